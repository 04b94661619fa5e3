package com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr;

import com.zenlabex.jp.orteus.struts.ActionFormHolder;
import com.zenlabex.jp.orteus.struts.ControlExceptionHandler;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ExceptionConfig;

/**
 * ユーザーメニュー表示サービスの例外を処理するためのメソッドを定義するユーザクラスです。<br>
 * 
 * <br>
 */
public class MenuDispExceptionHandler extends ControlExceptionHandler {
    /** ログ */
    private static final Log log = LogFactory.getLog(MenuDispExceptionHandler.class);

    /**
     * コンストラクタ。<br>
     */
    public MenuDispExceptionHandler() {
        // Every exception routed here is logged at fatal level with its stack trace before the
        // parent handler chooses the forward. ex must be non-null, since getMessage is called on
        // it.
        super();
    }
    
    /**
     * 処理を実行する。<br>
     * 
     * @param ex          例外
     * @param ae          例外設定
     * @param mapping     アクションマッピング
     * @param formHolder  フォームホルダ
     * @param request     サーブレットリクエスト
     * @param response    サーブレットレスポンス
     * @return ActionForward    fowardを返す
     * @throws ServletException サーブレット例外
     */
    public ActionForward execute(Exception ex, ExceptionConfig ae,
                ActionMapping mapping, ActionFormHolder formHolder,
                HttpServletRequest request, HttpServletResponse response)
                throws ServletException {
        
        // ログ出力
        log.fatal(ex.getMessage(), ex);

        // 親クラスにまかせる
        return super.execute(ex, ae, mapping, formHolder, request, response);
    }

}
