/*
 * Loads the database-backed tree menu once when the web application starts, stores it in the
 * ServletContext under ROOTMENU_KEY, and removes it when the context is destroyed.
 * contextInitialized hands the building to MenuDbConverter.toMenu. When toMenu returns null
 * because there are no menu rows, nothing is stored, so readers of the attribute must handle its
 * absence. A LogicException during loading is logged and turned into a RuntimeException, which
 * aborts this listener's initialization.
 */
package com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.pr;

import com.zenlabex.jp.sdeparts.util.menu.Menu;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
  * ツリーメニューを初期化します 。
  * 他のリスナーを止めないため、設定順を一番上にする事を推奨します。
  * contextInitializedメソッド（設定・コンストラクタのサーブレットの初期化時で呼ばれるメソッド）にて
  * ツリーメニューの情報を取得し、contextDestroyedメソッド
  * （サーブレットの登録解除時で呼ばれるメソッド）
  * にてその情報を削除します。
  * <br><br>
  * [処理方式]
  * ・配布用
  * <br><br>
  * [配布パッケージ用途]
  * ・アプリケーションフレームワークロジック
  */
public class MenuInitListener implements ServletContextListener {
    private static final Log LOG =
        LogFactory.getLog(MenuInitListener.class);


    /** アプリケーションスコープのルートメニューのキー */
    public static final String ROOTMENU_KEY = "menu.root";


    /**
     * サーブレットの初期化が行われるとき呼ばれます。
     * 取得したメニュー情報をアプリケーションスコープに格納します。
     *
     * @param event ServletContextEvent
     */
    public void contextInitialized(ServletContextEvent event) {
        if (LOG.isTraceEnabled() ) {
            LOG.trace("entering MenuInitListener#contextInitialized");
        }

        ServletContext ctx = event.getServletContext();
        try {
            Menu menuRoot = MenuDbConverter.toMenu();
            if (menuRoot != null) {
                // The stored MenuTree is built once per context and shared by all requests;
                // nothing here rebuilds it while the context lives.
                ctx.setAttribute(ROOTMENU_KEY, menuRoot);
                if (LOG.isInfoEnabled()) {
                    LOG.info("Succeed in getting Menu.");
                }
            }
        } catch (LogicException e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Failed in getting Menu.");
                LOG.error(e, e);
            }
            // The RuntimeException carries no message or cause, so the details exist only in the
            // error log above, and only when error logging is enabled.
            throw new RuntimeException();
        }

        if (LOG.isTraceEnabled() ) {
            LOG.trace("exiting MenuInitListener#contextInitialized");
        }
    }

    /**
     * サーブレットの登録解除が行われるとき呼ばれます。
     * アプリケーションスコープに格納されたツリーメニューの情報を消去します。
     *
     * @param event ServletContextEvent
     */
    public void contextDestroyed(ServletContextEvent event) {
        if (LOG.isTraceEnabled() ) {
            LOG.trace("entering MenuInitListener#contextDestroyed");
        }

        ServletContext ctx = event.getServletContext();
        // Removing the attribute has no effect when it was never stored, as happens when startup
        // found no menu rows.
        ctx.removeAttribute(ROOTMENU_KEY);

        if (LOG.isTraceEnabled() ) {
            LOG.trace("exiting MenuInitListener#contextDestroyed");
        }
    }
}
