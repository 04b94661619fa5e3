/*
 * Servlet filter that passes a request on only once a pluggable authenticator accepts it. init
 * reads the forward URL and the authenticator class name, then loads, instantiates and initialises
 * that class. doFilter asks the authenticator whether the request is already authenticated and, if
 * not, tries to authenticate it. On a fresh success it stores the principal the authenticator
 * builds as a request attribute for later filters before continuing the chain. Rejected requests
 * go to the pre-authentication URL, and destroy releases the authenticator and clears the fields.
 */
package com.zenlabex.jp.sdeparts.util.login;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 認証をフィルタするためのメインのServlet Filter。<br>
 * 
 * 認証を行うモジュールを AuthenticatorIF インターフェースとして切り出し、
 * 認証形態に応じて，認証処理方法の異なる複数の認証モジュールを指定可能とする。<br>
 * 
 * 指定する認証モジュールは，WEB-INF/web.xmlで変更可能である<br>
 *
 */
public class AuthenticationFilter implements Filter {

	private static final Log LOG = LogFactory.getLog(AuthenticationFilter.class);

	/**
	 * ログ書き込み 。<br>
	 * 
	 * @param se 格納するServletException
	 */
	private void fatalLog(ServletException se ) {
		if (LOG.isFatalEnabled()) {
			LOG.fatal(se.getMessage(), se);
		}
	}

	/**
	 * 認証を行ったユーザの情報を保持する為のリクエスト属性のキー
	 */
	static final String PRINCIPAL_KEY = "login.principal";
	
	/**
	 * init sets these once and every request reads them. doFilter and destroy use authImpl
	 * directly, so they rely on init having completed.
	 */
	private ServletContext ctx = null;
	
	private AuthenticatorIF authImpl = null;
	
	private String preauthURL = null;

	/**
	 * このフィルタが、認証必要な対象内で一度だけ呼ばれるメソッド ( Filterインターフェース )
	 * @param config フィルタへの設定情報
	 * @throws javax.servlet.ServletException
	 */
	public void init( FilterConfig config ) throws ServletException {
		if (LOG.isDebugEnabled()) {
			LOG.debug("ENTERING - init");
		}
		
		if (config == null) {
			ServletException se = new ServletException("FilterConfig null"
					+ "\u306e\u305f\u3081\u3001\u51e6\u7406\u7d99\u7d9a\u3067\u304d\u307e" + "\u305b\u3093");
			fatalLog(se);
			throw se;
		}
		
		// The context is fetched first because both settings below are context-wide init
		// parameters, not this filter's own init parameters.
		ctx = config.getServletContext();
		if (ctx == null) {
			ServletException se = new ServletException("ServletContext null\u306e\u305f\u3081\u3001\u51e6\u7406\u7d99" + "\u7d9a\u3067\u304d\u307e\u305b\u3093");
			fatalLog(se);
			throw se;
		}

		
		// 認証前リダイレクトURL
		preauthURL = ctx.getInitParameter("url.authenticator.preauth");
		// A missing setting stops the filter from starting. The ServletException is logged at
		// fatal level and thrown out of init, the same as every other check here.
		if (preauthURL == null) {
			ServletException se = new ServletException("\u8a8d\u8a3c\u524d\u30ea" +
					"\u30c0\u30a4\u30ec\u30af\u30c8URL[url.authenticator.preauth]\u304c" + "\u5b9a\u7fa9\u3055\u308c\u3066\u3044\u307e\u305b\u3093");
			fatalLog(se);
			throw se;
		}
		if (LOG.isInfoEnabled()) {
			LOG.info(" preauthURL = " + preauthURL);
		}
		
		// 認証実装クラス
		String authenticatorClass = ctx.getInitParameter("authenticator.class");

		if (authenticatorClass == null) {
			ServletException se = new ServletException("\u8a8d\u8a3c\u5b9f\u88c5\u30af" +
					"\u30e9\u30b9[authenticator.class]\u304c\u5b9a\u7fa9\u3055\u308c\u3066\u3044\u307e\u305b\u3093");
			fatalLog(se);
			throw se;
		}
		if (LOG.isInfoEnabled()) {
			LOG.info(" AuthClass = " + authenticatorClass);
		}
		
		// 認証実装オブジェクトの生成
		newImplObject(config, authenticatorClass);
		
		if (LOG.isDebugEnabled()) {
			LOG.debug("EXITING - init");
		}
	}

	/**
	 * 認証実装オブジェクトの生成
	 * @param config フィルタへの設定情報
	 * @param authenticatorClass 認証実装クラス名
	 * @throws javax.servlet.ServletException
	 */
	private void newImplObject( FilterConfig config, String authenticatorClass ) throws ServletException {
		
		try {
			// コンテキストクラスローダを優先し、無い場合は自クラスのクラスローダを使う
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			// The thread's context class loader is preferred, and this class's own loader is used
			// only when the thread has none.
			if (classLoader == null) {
				classLoader = AuthenticationFilter.class.getClassLoader();
			}
			
			// newInstance needs an accessible no-argument constructor. Its failures and
			// static-initialiser errors are each wrapped in a logged ServletException, while a
			// ServletException from the authenticator's own init passes through unchanged.
			Class authClass = classLoader.loadClass(authenticatorClass);
			// 生成
			authImpl = (AuthenticatorIF) authClass.newInstance();
			// 初期化
			authImpl.init(config);
		} catch (ClassNotFoundException e) {
			ServletException se =
					new ServletException("\u8a8d\u8a3c\u5b9f\u88c5\u30af\u30e9\u30b9[" +
										authenticatorClass + "] \u304c CLASSPATH \u4e0a\u306b\u3042\u308a\u307e\u305b\u3093", e);
			fatalLog(se);
			throw se;
		} catch (InstantiationException e) {
			ServletException se = new ServletException("Instantiation failed", e);
			fatalLog(se);
			throw se;
		} catch (IllegalAccessException e) {
			ServletException se = new ServletException("Illegal Access", e);
			fatalLog(se);
			throw se;
		} catch (ExceptionInInitializerError e) {
			ServletException se = new ServletException("Initialization Error", e);
			fatalLog(se);
			throw se;
		}
	}

	/**
	 * このフィルタ実装クラス によって filter される URL リソースに対するリクエストのたびに呼ばれるメソッド ( Filterインターフェース ) 
	 * @param request リクエスト
	 * @param response レスポンス
	 * @param chain FilterChain
	 * @throws java.io.IOException
	 * @throws javax.servlet.ServletException
	 * @throws java.lang.IllegalStateException
	 */
	public void doFilter( ServletRequest request, ServletResponse response, 
									FilterChain chain ) throws IOException, ServletException, IllegalStateException {
		if (LOG.isDebugEnabled()) {
			LOG.debug("ENTERING - doFilter");
		}
		

		// 認証フレームワークの実装はHTTPありきなのでチェック
		if (request instanceof HttpServletRequest) {
			
			HttpServletRequest httpreq = (HttpServletRequest) request;
			
			// There are three outcomes. A request that is already authenticated continues with no
			// principal attribute set. One authenticated now continues with the attribute. Any
			// other request is forwarded and never reaches the rest of the chain.
			if( authImpl.isAuthenticated(httpreq) ) {
				// 認証済
				chain.doFilter(request, response);
			}
			else if( authImpl.doAuthenticate(httpreq) ) {
				// 今回認証成功時、
				// 認証実装モジュールから認証ユーザのプリンシパルを取得
				Object principal = authImpl.createPrincipalData(httpreq, ctx);
				// A null principal is not stored, so the authorization filter then finds no
				// attribute on this request.
				if (principal != null) {
					httpreq.setAttribute(PRINCIPAL_KEY, principal);
				}
				if (LOG.isTraceEnabled()) {
					LOG.trace(" set attribute[" + PRINCIPAL_KEY + "], " + "value=[" + principal + ']');
				}
				

				// サーブレットチェインの次のフィルタへ
				chain.doFilter(request, response);
			}
			else {
				// アクセス拒否されたので、認証前画面へフォワードする
				RequestDispatcher rd = ctx.getRequestDispatcher(preauthURL);
				// The dispatcher comes from the servlet context, so preauthURL is resolved as a
				// path relative to the context root.
				rd.forward(request, response);
			}
			
			if (LOG.isDebugEnabled()) {
				LOG.debug("EXITING - doFilter");
			}
		} 
		else {
			// Requests that are not HTTP are refused instead of being passed through.
			ServletException se = new ServletException( "IllegalRequest( no HttpServletRequest ) has been sent" );
			fatalLog(se);
			throw se;
		}
	}

	/**
	 * このフィルタ実装クラスが配備中止される時 ( Web アプリケーションからの除去や仮想マシンの停止 ) に呼ばれるメソッド ( Filterインターフェース ) 
	 */
	public void destroy() {
		if (LOG.isDebugEnabled()) {
			LOG.debug("ENTERING - destroy");
		}

		// 認証実装クラスの破棄
		authImpl.destroy();
		
		// Once these are cleared, the filter cannot serve requests until init runs again.
		authImpl = null;
		ctx = null;
		preauthURL = null;
		
		if (LOG.isDebugEnabled()) {
			LOG.debug("EXITING - destroy");
		}
	}
}
