/*
 * Builds the signed-in user's information and decides whether that user may open the requested
 * path. init must run first: it stores the servlet context and the "menu.url" init parameter, and
 * getNextForward returns that value. createAuthedUserInfo treats the principal as a user id and
 * looks the user up through a logic bean fetched from ObjectFactory. It then builds the user's
 * roles and wraps both, with the client address, in an SdepUserInfoImpl. doAuthorize uses the
 * second path segment of the request URI as the role it must check against that object. Lookup and
 * role-building failures are logged and rethrown as AuthException.
 */
package com.zenlabex.jp.sdeparts.util.login.impl.pr;

import com.zenlabex.jp.sdeparts.security.management.ResourceRoles;
import com.zenlabex.jp.sdeparts.security.management.Role;
import com.zenlabex.jp.sdeparts.security.management.RolesBuilderException;
import com.zenlabex.jp.sdeparts.security.management.UserRoles;
import com.zenlabex.jp.sdeparts.security.management.userroles.info.pr.UserRolesBuilderImpl;
import com.zenlabex.jp.sdeparts.util.login.AuthorizatorIF;
import com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed.IIMPLLogicBean;
import com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed.IMPLLogicData;
import com.zenlabex.jp.sdeparts.util.userinfo.SdepUserInfo;
import com.zenlabex.jp.sdeparts.util.userinfo.impl.SdepUserInfoImpl;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicRuntimeException;
import com.zenlabex.jp.systemdirector.ent.apfrw.TransactionException;
import com.zenlabex.jp.systemdirector.ent.apfrw.factory.ObjectFactory;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 認可主体クラス
 * <p>
 * 認可主体クラスです。
 * @see AuthorizatorIF
 */
public class AuthorizatorImpl implements AuthorizatorIF {

	/**
	 * ロガーの生成を行います
	 */
	private static final Log LOG = LogFactory.getLog(AuthorizatorImpl.class);

	/**
	 * ユーザー情報Attribute名です。
	 */
	private static final String IPADDRESS_KEY = "ipAddress";

	/**
	 * Login URLキーです。
	 */
	private static final String LOGIN_KEY = "sdep.login";

	/**
	 * メニューURLキーです。
	 */
	private static final String MNEU_URL_KEY = "menu.url";

	/**
	 * menu.urlの値を保持します。
	 */
	private String menuUrl;

	/**
	 * サーブレットコンテキストを保持します。
	 */
	private ServletContext ctx = null;

	/* (非 Javadoc)
	 * com.zenlabex.jp.sdeparts.util.login.AuthorizatorIF#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig config) throws ServletException {
		if (LOG.isTraceEnabled()) {
			LOG.trace("Entering AuthorizatorImpl#init");
		}

        if (config == null) {
            if(LOG.isErrorEnabled())
            {
    	        LOG.error("AuthException Error#config is null!");
            }
            throw new AuthException();
        }

        ctx = config.getServletContext();

        // If the init parameter is absent this is null, and getNextForward then returns null.
        menuUrl = ctx.getInitParameter(MNEU_URL_KEY);

		if (LOG.isTraceEnabled()) {
			LOG.trace("Exiting AuthorizatorImpl#init");
		}
	}

	/* (非 Javadoc)
	 * com.zenlabex.jp.sdeparts.util.login.AuthorizatorIF#createAuthedUserInfo(
	 * java.io.Serializable, javax.servlet.http.HttpServletRequest)
	 */
	public Serializable createAuthedUserInfo(Serializable principal, HttpServletRequest request)
					throws ServletException {

		if (LOG.isTraceEnabled()) {
			LOG.trace("Entering AuthorizatorImpl#createAuthedUserInfo");
		}

        // The request is checked before the principal because its remote address is stored on the
        // result below.
        if (request == null) {
            if(LOG.isErrorEnabled())
            {
    	        LOG.error("AuthException Error#request is null!");
            }
            throw new AuthException();
        }

        //認証情報の取得
        String userId = (String)principal;

        //認証情報の検査
        if (userId == null || userId.length() == 0) {
            if(LOG.isErrorEnabled())
            {
    	        LOG.error("AuthException Error#principal is illegal!");
            }
            throw new AuthException();
        }

        //検索条件の設定
        IMPLLogicData data = new IMPLLogicData();
        // The principal is cast to String before the emptiness check, so a null principal passes
        // the cast and is then rejected with an empty id. The id becomes the search condition that
        // getUserInfo hands to the logic bean.
        data.setIN_USER_ID(userId);

        // The user id, name and group below all come from this lookup result, not from the
        // principal.
        IMPLLogicData resultAuth = getUserInfo(data);

        // ユーザーの権限情報を取得します。
        UserRolesBuilderImpl userRolesImpl = new UserRolesBuilderImpl();
        UserRoles userRoles = null;
        try {
			// Roles are keyed by the id returned from the lookup, so the user must be found before
			// roles can be built.
			userRoles = userRolesImpl.buildUserRoles( resultAuth.getUSER_ID() );
		} catch ( RolesBuilderException e ) {
			// The RolesBuilderException is kept as the cause, logged at error level and rethrown,
			// so no user info is returned without roles.
			AuthException se = new AuthException("RolesBuilderException Error", e);
            if(LOG.isErrorEnabled())
            {
    	        LOG.error("An error occured in AuthenticatorImpl#createAuthedUserInfo", e);
            }
			throw se;
		}

		// DataオブジェクトからSdepUserInfoImplを作成します。
		SdepUserInfoImpl userInfo = new SdepUserInfoImpl(resultAuth.getUSER_ID(),resultAuth.getUSER_NAME(),null,resultAuth.getGROUP_NAME(),null,userRoles);

		// IPAddressを設定します。
		userInfo.setAttribute(IPADDRESS_KEY, request.getRemoteAddr());

		if (LOG.isTraceEnabled()) {
			LOG.trace("Exiting AuthorizatorImpl#createAuthedUserInfo");
		}

		// The result carries id, name, group, roles and the "ipAddress" attribute; the two other
		// constructor arguments are passed as null.
		return userInfo;
	}

	/* (非 Javadoc)
	 * com.zenlabex.jp.sdeparts.util.login.AuthorizatorIF#doAuthorize(
	 * java.io.Serializable, javax.servlet.http.HttpServletRequest)
	 */
	public boolean doAuthorize(Serializable userInfo, HttpServletRequest request)
    				throws ServletException {
		if (LOG.isTraceEnabled()) {
			LOG.trace("Entering AuthorizatorImpl#doAuthorize");
		}

		// Both arguments are required, and both are checked before the URI is parsed.
		if (request == null) {
            if(LOG.isErrorEnabled())
            {
    	        LOG.error("AuthException Error#request is null!");
            }
            throw new AuthException();
        }
		if (userInfo == null) {
            if(LOG.isErrorEnabled())
            {
    	        LOG.error("AuthException Error#userInfo is null!");
            }
            throw new AuthException();
        }

		// For "/app/sdep.login/x" the split gives ["", "app", "sdep.login", "x"], so uri[2] is the
		// segment after the first one. A URI such as "/app" gives only two elements, and uri[2]
		// then throws ArrayIndexOutOfBoundsException; web.xml maps the filters only to "/sdep.login"
		// and "*.do", whose URIs always have that segment.
		String[] uri = request.getRequestURI().split("/");

		// The login segment skips the role check, so the login path is always allowed. For
		// "/app/sdep.login", uri[2] is "sdep.login" and the method returns true.
		if (uri[2].equals(LOGIN_KEY)) {
			if (LOG.isTraceEnabled()) {
				LOG.trace("Exiting AuthorizatorImpl#doAuthorize");
			}
			return true;
		}

		// userInfo must be the SdepUserInfoImpl built by createAuthedUserInfo; any other
		// Serializable fails this cast with ClassCastException.
		SdepUserInfo sdepUserInfo = (SdepUserInfoImpl)userInfo;

		// アクセスするユーザーIDを取得します。
		String userId = sdepUserInfo.getUserId();
		// アクセスするリソースを設定します。
		Role role = new Role(uri[2]);
		// The path segment becomes the one role the resource needs. For "/app/order.do" the
		// required role is Role("order.do"), and isValidAccess compares it with the roles held in
		// the user info.
		Set roleSet = new HashSet(Arrays.asList(role));
		ResourceRoles resourceRoles = new ResourceRoles(userId, null, roleSet);
		// アクセス権限があるかどうかをチェックします。
		boolean ret = resourceRoles.isValidAccess(sdepUserInfo.getUserRoles());

		if (LOG.isTraceEnabled()) {
			LOG.trace("Exiting AuthorizatorImpl#doAuthorize");
		}

		return ret;
	}

	/* (非 Javadoc)
	 * com.zenlabex.jp.sdeparts.util.login.AuthorizatorIF#getNextForward(javax.servlet.http.HttpServletRequest)
	 */
	public String getNextForward(HttpServletRequest request) throws ServletException {
		if (LOG.isTraceEnabled()) {
			LOG.trace("Entering AuthorizatorImpl#getNextForward");
		}

		// Only the request's presence is checked; nothing is read from it, and the answer is
		// always the menu URL stored by init.
		if (request == null) {
            if(LOG.isInfoEnabled())
            {
    	        LOG.info("AuthException Error#request is null!");
            }
            throw new AuthException();
        }

		if (LOG.isTraceEnabled()) {
			LOG.trace("Exiting AuthorizatorImpl#getNextForward");
		}

		return menuUrl;
	}

	/* (非 Javadoc)
	 * com.zenlabex.jp.sdeparts.util.login.AuthorizatorIF#destroy()
	 */
	public void destroy() {
		// do nothing now.
	}

    /**
     * ユーザーの情報を取得します。
     *
     * @param data 認証用Dtoです。
     *
     * @return ユーザーの情報を返します。
     * @throws ServletException サーブレットでエラーが発生した場合に発生します
     */
    private IMPLLogicData getUserInfo(IMPLLogicData data)
		    throws ServletException {
        if (LOG.isTraceEnabled()) {
            LOG.trace("Entering AuthorizatorImpl#getUserInfo");
        }

        // The bean is looked up under the fixed name "Login_IMPL", using the loader chosen by
        // getClassLoader, and cast to IIMPLLogicBean.
        IIMPLLogicBean bean = (IIMPLLogicBean) ObjectFactory.getObject(
                "Login_IMPL", getClassLoader());

        try {
            IMPLLogicData resultAuth = bean.selectUserInfo(data);

            if (LOG.isTraceEnabled()) {
                LOG.trace("Exiting AuthorizatorImpl#getUserInfo");
            }

            return resultAuth;
        } catch (LogicRuntimeException e) {
            AuthException se = new AuthException("AuthException Error", e);
            if(LOG.isErrorEnabled())
            {
            	LOG.error("An error occured in AuthorizatorImpl#getUserInfo", e);
            }
            throw se;
        } catch (TransactionException e) {
            AuthException se = new AuthException("AuthException Error", e);
            if(LOG.isErrorEnabled())
            {
            	LOG.error("An error occured in AuthenticatorImpl#getUserInfo", e);
            }
            throw se;
        } catch (LogicException e) {
            AuthException se = new AuthException("AuthException Error", e);
            if(LOG.isErrorEnabled())
            {
            	LOG.error("An error occured in AuthorizatorImpl#getUserInfo", e);
            }
            throw se;
        }
    }

    /**
     * 自身のクラスローダーを返却します。
     *
     * @return 自身のクラスローダーを返します。
     */
    private ClassLoader getClassLoader() {
        if (LOG.isTraceEnabled()) {
            LOG.trace("Entering AuthorizatorImpl#getClassLoader");
        }

        // クラスローダーの取得
        ClassLoader classLoader = Thread.currentThread()
                .getContextClassLoader();

        // The thread context loader may be null, for example on threads that never had one set. In
        // that case the loader that loaded this class is used.
        if (classLoader == null) {
            classLoader = AuthorizatorImpl.class.getClassLoader();
        }

        if (LOG.isTraceEnabled()) {
            LOG.trace("Exiting AuthorizatorImpl#getClassLoader");
        }

        return classLoader;
    }
}
