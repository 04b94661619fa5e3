/*
 * Decides for a servlet filter whether a request is already logged in and, if not, checks a
 * submitted user ID and password. isAuthenticated looks for SdepUserInfo in the existing HTTP
 * session under SESSION_USERINFO_KEY, and removes it when the request URI ends with the login key
 * so that opening the login screen starts a new login. doAuthenticate reads the USER_ID and
 * PASSWORD request parameters, validates them through inputValidation and checkStr, hashes the
 * password with SHA-1 through MessageDigestHelper, and asks the logic bean "Login_IMPL" from
 * ObjectFactory for a matching user. Failure reasons go to the view as the request attribute
 * ERR_FLG, holding one of the codes "0" to "4".
 */
package com.zenlabex.jp.sdeparts.util.login.impl.pr;

import com.zenlabex.jp.sac.util.stringcheck.StringCheck;
import com.zenlabex.jp.sdeparts.security.hash.MessageDigestHelper;
import com.zenlabex.jp.sdeparts.util.login.AuthenticatorIF;
import com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed.IIMPLLogicBean;
import com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed.IMPLLogicData;
import com.zenlabex.jp.sdeparts.util.userinfo.SdepUserInfo;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicRuntimeException;
import com.zenlabex.jp.systemdirector.ent.apfrw.TransactionException;
import com.zenlabex.jp.systemdirector.ent.apfrw.factory.ObjectFactory;

import java.io.Serializable;
import java.security.NoSuchAlgorithmException;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*****************************************************************
 ** ＜システムの概要＞
 ** 認証 プログラム
 ** フィルターにて、認証の判定を行う。<br>
 ** フィルター　－＞　認証クラス　－＞　認証ロジック　－＞認証DAO　の順を取る。<br>
 **
 ** 認証クラス
 ** 認証を判定を行う
 *****************************************************************/
public class AuthenticatorImpl implements AuthenticatorIF {

    /***
     * 本クラス用のログです。
     */
    public static final Log LOG = LogFactory.getLog(AuthenticatorImpl.class);

    /***
     * セッションに設定するユーザIDのキー値です。
     */
    public static final String SESSION_USERINFO_KEY = "authfw.userinfo";

    /***
     * ユーザーIDのkey値。
     */
    public static final String USER_ID = "USER_ID";

    /***
     * パスワードのKey値。
     */
    public static final String PASSWORD = "PASSWORD";

    /***
     * パスワードのハッシュアルゴリズム。
     */
    public static final String HASH_ALGOLISM = "SHA-1";

    /***
     * 認証時のユーザーID( パスワード) は入力されていない。
     */
    public static final String USERID_PASS_ERR_KBN = "0";

    /***
     * 認証時のユーザーID は入力されていない。
     */
    public static final String USERID_ERR_KBN = "1";

    /***
     * 認証時パスワードは入力されていない。
     */
    public static final String PASS_ERR_KBN = "2";

    /***
     * 認証正歯ではない。
     */
    public static final String AUTH_ERR_KBN = "3";

    /***
     * 入力文字列のチェックでエラーとなったときのエラー区分。
     */
    public static final String STR_ERR_KBN = "4";

    /***
     * ErrMsgを設置のキー値です。
     */
    public static final String ERR_FLG = "errFlg";

    /**
     * ログイン画面のキー値です。
     */
    private static final String LOGIN_KEY = "sdep.login";

    /***
     * 本例外のメッセージ定数です。
     */
    public static final String REQUEST_NULL_MSG = "AuthRuntimeException Error#request is null!";

    /***
     * 付け入力を禁止の記号定数です。
     */
    public static final String PROHIBITION_CHAR = "\\,*,%,&,<,>,\",\'";

    /***
     * 文字列の長さの値の定数です。
     */
    public static final long STRING_NUM = 20;

    /***
     * 未使用です。
     *
     * @param config
     *            フィルターコンフィグ
     * @throws javax.servlet.ServletException サーブレット例外
     */
    public void init(FilterConfig config) throws ServletException {

    }

    /***
     * ユーザ認証されているか判定します。
     *
     * @param request
     *            リク_エスト
     * @return boolean true=認証済み/false=未認証
     * @throws javax.servlet.ServletException サーブレット例外
     */
    public boolean isAuthenticated(HttpServletRequest request) throws ServletException {
        if (LOG.isTraceEnabled()) {
            LOG.trace("Entering AuthenticatorImpl#isAuthenticated");
        }
        // A null request is rejected with AuthException after logging REQUEST_NULL_MSG, rather
        // than failing later on getSession.
        if (request == null) {
            if (LOG.isErrorEnabled()) {
                LOG.error(REQUEST_NULL_MSG);
            }
            throw new AuthException();
        }
        // セッションの取得
        HttpSession session = request.getSession(false);

        // ユーザ情報を取得
        SdepUserInfo userInfo = null;
        // getSession(false) never creates a session, so a request without one has no user info and
        // is treated as not logged in.
        if (null != session) {
            userInfo = (SdepUserInfo) session.getAttribute(SESSION_USERINFO_KEY);
        }

        // リク_エスト URLがログイン認証画面の場合（再ログイン対応）
        if (null != userInfo && request.getRequestURI().endsWith(LOGIN_KEY)) {
            //ログアウト
            session.removeAttribute(SESSION_USERINFO_KEY);
            if (LOG.isTraceEnabled()) {
                LOG.trace("Exiting AuthenticatorImpl#isAuthenticated");
            }
            // A logged-in user who requests a URI ending in "sdep.login" loses the session entry
            // and is reported as unauthenticated, so the filter shows the login screen again.
            return false;
        }

        // All three conditions must hold; a stored SdepUserInfo whose getUserId() is null still
        // counts as not logged in.
        if (LOG.isTraceEnabled()) {
            LOG.trace("Exiting AuthenticatorImpl#isAuthenticated");
        }
        // ユーザ情報が存在すれば認証済
        return (null != session && null != userInfo && null != userInfo.getUserId());
    }

    /** ユーザ認証を行います。
     *
     * @param  request  リク_エスト
     *
     * @return boolean 成功 = true 失敗 = false
     *
     * @throws javax.servlet.ServletException サーブレット例外
     */
    public boolean doAuthenticate(HttpServletRequest request) throws ServletException {
        if (LOG.isTraceEnabled()) {
            LOG.trace("Entering AuthenticatorImpl#doAuthenticate");
        }
        boolean ret = false;
        if (request == null) {
            if (LOG.isErrorEnabled()) {
                LOG.error(REQUEST_NULL_MSG);
            }
            throw new AuthException();
        }
        // セッションの取得
        HttpSession session = request.getSession(false);
        // Without an existing session, login fails at once with no ERR_FLG set and no session
        // created.
        if (null == session) {
            if (LOG.isTraceEnabled()) {
                LOG.trace("Exiting AuthenticatorImpl#doAuthenticate");
            }
            return false;
        }
        // ユーザID・パスワード
        String userId = request.getParameter(USER_ID);
        String password = request.getParameter(PASSWORD);
        // 入力チェック
        if (inputValidation(userId, password, request)) {
            if (LOG.isTraceEnabled()) {
                LOG.trace("Exiting AuthenticatorImpl#doAuthenticate");
            }
            // A true result means an error. ERR_FLG has already been set for blank or badly formed
            // input, but not when a parameter is missing altogether, such as on a first request
            // that carries no form values.
            return ret;
        }

        // 認証DAOデータの生成
        IMPLLogicData data = new IMPLLogicData();
        // SHA-1ハッシュ値化
        String hashPassword = getHashPassword(password);
        // データの設定
        data.setIN_USER_ID(userId);
        // The logic bean receives the hex digest from getHashPassword, never the raw password.
        data.setIN_PASSWORD(hashPassword);
        // 認証
        IMPLLogicData resultAuth = getResultAuth(data);
        // Success rests only on the returned data having a non-null USER_ID; otherwise the view
        // gets AUTH_ERR_KBN "3".
        if (resultAuth.getUSER_ID() != null) {
            ret = true;
        } else {
            // 認証エラー
            request.setAttribute(ERR_FLG, AUTH_ERR_KBN);
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("Exiting AuthenticatorImpl#doAuthenticate");
        }
        return ret;
    }

    /***
     * ログインさせるユーザ情報を生成します。
     *
     * @param request
     *            リク_エスト
     * @param ctx
     *            サーブレットコンテキスト
     * @return Serializable ユ―ザIDか設定をする。
     * @throws javax.servlet.ServletException サーブレット例外
     */
    public Serializable createPrincipalData(HttpServletRequest request, ServletContext ctx)
            throws ServletException {
        if (LOG.isTraceEnabled()) {
            LOG.trace("Entering AuthenticatorImpl#createPrincipalData");
        }
        String param = null;
        // Returns the USER_ID parameter as the principal. A null request and a missing parameter
        // both throw AuthException, and both log the request-null message.
        if (request != null && request.getParameter(USER_ID) != null) {
            param = request.getParameter(USER_ID);
            if (LOG.isTraceEnabled()) {
                LOG.trace("Exiting AuthenticatorImpl#createPrincipalData");
            }
            return param;
        } else {
            if (LOG.isErrorEnabled()) {
                LOG.error(REQUEST_NULL_MSG);
            }
            throw new AuthException();
        }
    }

    /***
     * 未使用です。
     */
    public void destroy() {
    }

    /***
     * 認証ロジックより認証情報の結果を取得します。
     *
     * @param data
     *            　認証データ
     * @return IMPLLogicDataリターン値
     * @throws javax.servlet.ServletException サーブレット例外
     */
    private IMPLLogicData getResultAuth(IMPLLogicData data) throws ServletException {
        if (LOG.isTraceEnabled()) {
            LOG.trace("Entering AuthenticatorImpl#getResultAuth");
        }
        // The bean is looked up on every call by the id "Login_IMPL", using the context class
        // loader or this class's own loader.
        IIMPLLogicBean bean = (IIMPLLogicBean) ObjectFactory.getObject("Login_IMPL",
                getClassLoader());
        try {
            IMPLLogicData ret = bean.selectAuth(data);
            if (LOG.isTraceEnabled()) {
                LOG.trace("Exiting AuthenticatorImpl#getResultAuth");
            }
            return ret;
        } catch (LogicRuntimeException e) {

            AuthException se = new AuthException("AuthException Error", e);
            if (LOG.isErrorEnabled()) {
                LOG.error("An error occured in AuthenticatorImpl#getResultAuth", e);
            }
            throw se;
        } catch (TransactionException e) {

            AuthException se = new AuthException("AuthException Error", e);
            if (LOG.isErrorEnabled()) {
                LOG.error("An error occured in AuthenticatorImpl#getResultAuth", e);
            }
            throw se;
        } catch (LogicException e) {
            AuthException se = new AuthException("AuthException Error", e);
            if (LOG.isErrorEnabled()) {
                LOG.error("An error occured in AuthenticatorImpl#getResultAuth", e);
            }
            throw se;
        }
    }

    /***
     * 　SHA-1のハッシュ値化する。
     *
     * @param password
     *            パスワード
     * @return String ハッシュ値化したパスワード
     * @throws javax.servlet.ServletException サーブレット例外
     */
    private String getHashPassword(String password) throws ServletException {
        if (LOG.isTraceEnabled()) {
            LOG.trace("Entering AuthenticatorImpl#getHashPassword");
        }
        // A null password yields an empty string rather than a digest; doAuthenticate never passes
        // null here, because inputValidation rejects it first.
        String hashPassword = "";
        if (password != null) {
            try {
                // A new helper is built for each call with HASH_ALGOLISM "SHA-1"; if the algorithm
                // is unavailable, the NoSuchAlgorithmException is wrapped in AuthException.
                MessageDigestHelper msgDHelper = new MessageDigestHelper(HASH_ALGOLISM);
                hashPassword = msgDHelper.digestHex(password);
            } catch (NoSuchAlgorithmException e) {
                AuthException se = new AuthException("AuthException Error", e);
                if (LOG.isErrorEnabled()) {
                    LOG.error("An error occured in AuthenticatorImpl#doAuthenticate", e);
                }
                throw se;
            }
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("Exiting AuthenticatorImpl#getHashPassword");
        }
        return hashPassword;
    }

    /***
     *入力チェックを実行します。
     *
     * @param userId
     *            ユーザID
     * @param password
     *            パスワード
     * @param request
     *            リク_エスト
     * @return boolean エラーを発生するときTRUE
     */
    private boolean inputValidation(String userId, String password, HttpServletRequest request) {
        if (LOG.isTraceEnabled()) {
            LOG.trace("Entering AuthenticatorImpl#inputValidation");
        }
        // A missing parameter ends validation without setting ERR_FLG, unlike the blank and
        // character checks below.
        if (userId == null || password == null) {
            if (LOG.isTraceEnabled()) {
                LOG.trace("Exiting AuthenticatorImpl#inputValidation");
            }
            return true;
        }
        // ブランクのチェック
        if (userId.length() == 0 || password.length() == 0) {
            // Reached only when at least one value is empty, so setMessageErr always sets one of
            // the codes "0", "1" or "2".
            setMessageErr(userId, password, request);
            if (LOG.isTraceEnabled()) {
                LOG.trace("Exiting AuthenticatorImpl#inputValidation");
            }
            return true;
        }
        // 文字列のチェック
        if (!checkStr(userId, password)) {
            // Any failed character, alphanumeric or length check on either value gives the single
            // code STR_ERR_KBN "4", with no detail about which check failed.
            request.setAttribute(ERR_FLG, STR_ERR_KBN);
            if (LOG.isTraceEnabled()) {
                LOG.trace("Exiting AuthenticatorImpl#inputValidation");
            }
            return true;
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("Exiting AuthenticatorImpl#inputValidation");
        }
        // False means the input may be sent on for authentication.
        return false;
    }

    /***
     *　入力文字列のチェックを実行します。
     *
     * @param userId
     *            ユーザID
     * @param password
     *            パスワード
     * @return boolean 文字のチェック結果
     */
    private boolean checkStr(String userId, String password) {
        if (LOG.isTraceEnabled()) {
            LOG.trace("Entering AuthenticatorImpl#checkStr");
        }
        // userIDのチェック
        boolean ret = true;
        // For the user ID, the checks run in order (prohibited characters from PROHIBITION_CHAR,
        // alphanumeric, then length against STRING_NUM 20), and the else-if chain stops at the
        // first failure. The numeric arguments are passed to StringCheck unchanged.
        if (!StringCheck.checkCharacter(userId, PROHIBITION_CHAR, 10062)) {
            ret = false;
        } else if (!StringCheck.checkAlphaNumeric(userId, 10011,
                10023, "")) {
            ret = false;
        } else if (!StringCheck.checkStringLength(userId, STRING_NUM, 10072)) {
            ret = false;
        }
        // パスワードのチェック
        if (!StringCheck.checkCharacter(password, PROHIBITION_CHAR, 10062)) {
            ret = false;
        } else if (!StringCheck.checkAlphaNumeric(password, 10011,
                10023, "")) {
            // The password checks run even when the user ID has already failed, and ret stays
            // false once set, so a valid user ID with a password containing "%" still returns
            // false.
            ret = false;
        } else if (!StringCheck.checkStringLength(password, STRING_NUM, 10072)) {
            ret = false;
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("Exiting AuthenticatorImpl#checkStr");
        }
        return ret;
    }

    /***
     * チェック結果を受けるときのエラー文字列を提供します。
     *
     * @param userId
     *            ユーザID
     * @param password
     *            パスワード
     * @param request
     *            リク_エスト
     */
    private void setMessageErr(String userId, String password, HttpServletRequest request) {
        if (LOG.isTraceEnabled()) {
            LOG.trace("Entering AuthenticatorImpl#setMessageErr");
        }
        // Both empty gives "0", only the user ID empty gives "1", and only the password empty
        // gives "2". The empty-both case must be tested first, or "1" would mask it.
        if (userId.length() == 0 && password.length() == 0) {
            request.setAttribute(ERR_FLG, USERID_PASS_ERR_KBN);
        } else {
            if (userId.length() == 0) {
                request.setAttribute(ERR_FLG, USERID_ERR_KBN);
            } else if (password.length() == 0) {
                request.setAttribute(ERR_FLG, PASS_ERR_KBN);
            }
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("Exiting AuthenticatorImpl#setMessageErr");
        }
    }

    /**
     * クラスローダを取得します。
     *
     * @return ClassLoader クラスローダ
     */
    private ClassLoader getClassLoader() {
        if (LOG.isTraceEnabled()) {
            LOG.trace("Entering AuthenticatorImpl#getClassLoader");
        }
        // The thread's context loader is preferred, and this class's own loader is used only when
        // the thread has none set.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        if (classLoader == null) {
            classLoader = AuthenticatorImpl.class.getClassLoader();
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("Exiting AuthenticatorImpl#getClassLoader");
        }
        return classLoader;
    }
}
