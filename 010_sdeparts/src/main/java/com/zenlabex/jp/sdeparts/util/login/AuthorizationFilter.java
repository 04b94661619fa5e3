/*
 * Servlet filter that decides, request by request, whether an authenticated user may proceed,
 * using a pluggable authorizer. It takes and removes the principal that AuthenticationFilter left
 * as a request attribute. When the session holds no user info yet, it asks the authorizer to build
 * one from that principal, caches it in the session under authfw.userinfo, and asks once for an
 * alternative forward target. Each request is then checked against the cached user info. Allowed
 * requests continue down the chain or go to that target, and refused ones are forwarded to the
 * no-authorization URL.
 */
package com.zenlabex.jp.sdeparts.util.login;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 認証済のユーザの認可判定をフィルタするためのServlet Filter。<br>
 * 
 * この認可フィルタは、認証済のユーザのみに対して認可された処理を実行させたり、
 * バリエーションとして、認証済のユーザに対して、ログイン直後の最初の画面を
 * ユーザ毎に切替えてログイン後画面へフォワードさせる制御等のモジュールとして働く。<br>
 * 
 * AuthorizationFilterより前にAuthenticationFilterが適用されていることを想定している<br>
 * 
 * 認可を行う実装モジュールは AuthorizatorIF インターフェースとして切り出し、
 * 認可処理方法の異なる複数の認可モジュールを指定可能とする。<br>
 * 
 * 指定する認可モジュールは、WEB-INF/web.xmlで変更可能である<br>
 * 
 * <br>
 */
public class AuthorizationFilter implements Filter {

	private static final Log LOG = LogFactory.getLog(AuthorizationFilter.class);

	/**
	 * ログ書き込み 。<br>
	 * 
	 * @param se 格納するServletException
	 */
	private void fatalLog( ServletException se ) {
		if( LOG.isFatalEnabled() ) {
			LOG.fatal(se.getMessage(), se);
		}
	}

	/**
	 * init sets these from context init parameters. doFilter and destroy rely on init having
	 * completed.
	 */
	private ServletContext			ctx			= null;
	private AuthorizatorIF			authImpl	= null;
	private String					noauthURL	= null;

	/**
	 * このフィルタが、認可判定必要な対象内で一度だけ呼ばれるメソッド（Filterインターフェース）
	 * 
	 * @param config フィルタへの設定情報
	 * @throws javax.servlet.ServletException
	 */
	public void init( FilterConfig config ) throws ServletException {
		if( LOG.isDebugEnabled() ) {
			LOG.debug("ENTERING - init");
		}
		
		if (config == null) {
			ServletException se = new ServletException("FilterConfig null"
					+ "\u306e\u305f\u3081\u3001\u51e6\u7406\u7d99\u7d9a\u3067\u304d\u307e" + "\u305b\u3093");
			fatalLog(se);
			throw se;
		}
		// Both settings below are context-wide init parameters, so the context is needed first. A
		// missing value aborts init with a logged ServletException.
		this.ctx = config.getServletContext();
		if (ctx == null) {
			ServletException se = new ServletException("ServletContext null\u306e\u305f\u3081\u3001\u51e6\u7406\u7d99" + "\u7d9a\u3067\u304d\u307e\u305b\u3093");
			fatalLog(se);
			throw se;
		}

		
		// 認可失敗時の遷移先URL
		this.noauthURL = ctx.getInitParameter("url.authorizator.noauth");
		if( noauthURL == null ) {
			ServletException se = new ServletException("\u8a8d\u53ef\u5931\u6557\u30ea" +
					"\u30c0\u30a4\u30ec\u30af\u30c8URL[url.authorizator.noauth]\u304c" + "\u5b9a\u7fa9\u3055\u308c\u3066\u3044\u307e\u305b\u3093");
			fatalLog(se);
			throw se;
		}
		if( LOG.isInfoEnabled() ) {
			LOG.info(" noauthURL = " + noauthURL);
		}
		
		// 認可実装クラス
		String authorizatorClass = ctx.getInitParameter("authorizator.class");

		if( authorizatorClass == null ) {
			ServletException se = new ServletException("\u8a8d\u53ef\u5b9f\u88c5\u30af" +
					"\u30e9\u30b9[authorizator.class]\u304c\u5b9a\u7fa9\u3055\u308c\u3066\u3044\u307e\u305b\u3093");
			fatalLog(se);
			throw se;
		}
		if( LOG.isDebugEnabled() ) {
			LOG.debug(" AuthClass = " + authorizatorClass);
		}
		
		// 認可実装オブジェクトの生成
		newImplObject(config, authorizatorClass);
		
		if (LOG.isDebugEnabled()) {
			LOG.debug("EXITING - init");
		}
	}

	/**
	 * 認可実装オブジェクトの生成
	 * 
	 * @param config フィルタへの設定情報
	 * @param authorizatorClass 認可実装クラス名
	 * @throws javax.servlet.ServletException
	 */
	private void newImplObject( FilterConfig config, String authorizatorClass ) throws ServletException {
		try {
			// コンテキストクラスローダを優先し、無い場合は自クラスのクラスローダを使う
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			// The context class loader is used first, and this class's loader only when the thread
			// has none. Failures of newInstance are wrapped in logged ServletExceptions, while one
			// from the authorizer's init propagates unchanged.
			if (classLoader == null) {
				classLoader = AuthorizationFilter.class.getClassLoader();
			}
			
			// クラスロード
			Class authClass = classLoader.loadClass(authorizatorClass);
			// 生成
			this.authImpl = (AuthorizatorIF) authClass.newInstance();
			// 初期化
			authImpl.init(config);
		} catch (ClassNotFoundException e) {
			ServletException se =
					new ServletException("No auth-class is found["
								+ authorizatorClass + "] in CLASSPATH", e);
			fatalLog(se);
			throw se;
		} catch( InstantiationException e ) {
			ServletException se = new ServletException("Instantiation failed", e);
			fatalLog(se);
			throw se;
		} catch( IllegalAccessException e ) {
			ServletException se = new ServletException("Illegal Access", e);
			fatalLog(se);
			throw se;
		} catch( ExceptionInInitializerError e ) {
			ServletException se = new ServletException("Initialization Error", e);
			fatalLog(se);
			throw se;
		}
	}

	/**
	 * このフィルタ実装クラス によって filter される URL リソースに対するリクエストのたびに呼ばれるメソッド（Filterインターフェース）
	 * 
	 * @param request リクエスト
	 * @param response レスポンス
	 * @param chain FilterChain
	 * @throws java.io.IOException
	 * @throws javax.servlet.ServletException
	 * @throws java.lang.IllegalStateException
	 */
	public void doFilter( ServletRequest request, ServletResponse response, FilterChain chain ) throws IOException, ServletException, IllegalStateException {
		if( LOG.isDebugEnabled() ) {
			LOG.debug("ENTERING - doFilter");
		}

		// The attribute is read before the HTTP check and removed when present, so later filters
		// and the target never see it. AuthenticationFilter sets it only on the request where it
		// has just authenticated the user, so the principal passed to createAuthedUserInfo can be
		// null.
		Serializable principal = (Serializable) request.getAttribute(AuthenticationFilter.PRINCIPAL_KEY);
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder()
			.append(" principal = [").append(principal)
			.append("], key = [").append(AuthenticationFilter.PRINCIPAL_KEY)
			.append(']').toString());
		}
		if (principal != null) {
			request.removeAttribute(AuthenticationFilter.PRINCIPAL_KEY);
		}

		// 認可フレームワークの実装はHTTPありきなのでチェック
		if( request instanceof HttpServletRequest ) {
			
			HttpServletRequest httpreq = (HttpServletRequest) request;
			
			// getSession(false) avoids creating a session just to look up user info. A session is
			// created only below, when new user info has to be stored.
			HttpSession session = httpreq.getSession(false);
			Serializable userInfo = (session == null) ? null : (Serializable) session.getAttribute("authfw.userinfo");
			String nextForward = null;
			
			// Later requests in the same session find the cached user info and skip both creation
			// and getNextForward, so nextForward stays null for them.
			if (userInfo == null) {
				
				// ユーザ情報生成
				userInfo = authImpl.createAuthedUserInfo(principal, httpreq);
				// Null is rejected here, so any user info stored in the session is non-null.
				if(userInfo==null) {
					ServletException se =
							new ServletException("AuthedUserInfo" + "\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u306b\u3064\u3044\u3066null" + "\u306f\u8a31\u53ef\u3055\u308c\u307e\u305b\u3093");
					this.fatalLog(se);
					throw se;
				}
				
				// セッションにユーザ情報のセット
				if (session == null) {
					session = httpreq.getSession();
				}
				// Later requests read this cached value at the session lookup above.
				session.setAttribute("authfw.userinfo", userInfo);
				
				// 後のチェインとは異なる次の遷移先forwardURLがあれば取得する。
				nextForward = authImpl.getNextForward(httpreq);
			}
			
			// ユーザ情報を用いて要求された処理に対する認可を判断
			if (authImpl.doAuthorize(userInfo, httpreq)) {
				// The alternative target replaces the chain only on the request that created the
				// user info. A null target means the request continues normally.
				if (nextForward == null) {
					// サーブレットチェインの次のフィルタへ
					chain.doFilter(request, response);
				}
				else {
					this.forward(nextForward, request, response);
				}
			}
			else {
				// アクセス拒否されたので、アクセス拒否画面(エラー画面)へ遷移させる
				this.forward(noauthURL, request,response);
			}
			
			if (LOG.isDebugEnabled()) {
				LOG.debug("EXITING - doFilter");
			}
		} 
		else {
			// Requests that are not HTTP are refused with a ServletException.
			ServletException se = new ServletException( "IllegalRequest( no HttpServletRequest ) has been sent" );
			this.fatalLog(se);
			throw se;
		}
	}

	/**
	 * 画面遷移。<br>
	 * 
	 * @param nextForward 次の遷移先パス
	 * @param request リクエスト
	 * @param response レスポンス
	 * @throws IOException
	 * @throws ServletException
	 * @throws IllegalStateException
	 */
	private void forward( String nextForward, ServletRequest request, ServletResponse response ) throws IOException, ServletException, IllegalStateException {
		
		// 遷移
		RequestDispatcher rd = request.getRequestDispatcher(nextForward);
		// This uses the request's dispatcher, so a path without a leading slash is resolved
		// relative to the current request. AuthenticationFilter uses the context's dispatcher
		// instead.
		rd.forward(request, response);
	}
	
	/**
	 * このフィルタ実装クラスが配備中止される時（Web アプリケーションからの除去や仮想マシンの停止）に呼ばれるメソッド（Filterインターフェース）
	 */
	public void destroy() {
		if( LOG.isDebugEnabled() ) {
			LOG.debug("ENTERING - destroy");
		}

		// 認可実装クラスの破棄
		authImpl.destroy();
		
		// Once these are cleared, the filter cannot serve requests until init runs again.
		authImpl = null;
		ctx = null;
		
		if( LOG.isDebugEnabled() ) {
			LOG.debug("EXITING - destroy");
		}
	}
}
