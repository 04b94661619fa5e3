/*
 * Converts between the menu form classes and MessageInfoSelectMessageSubData. Both conversion
 * hooks only call the base implementation, so field mapping is entirely the base class's
 * behaviour. Code added after a super call would run after the base mapping. SDEPMenuStartAction
 * creates one instance per request and calls transferOutputList on the service result.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr;

import com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.fixed.BaseMenuDispMappingTransfer;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed.MessageInfoSelectMessageSubData;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * ユーザーメニュー表示サービスの、Struts FormとBeanの相互型変換を行うクラスです。<br>
 * <br>
 */
public class MenuDispMappingTransfer extends BaseMenuDispMappingTransfer
                                        implements Serializable {

    /**
     * コンストラクタ。<br>
     *
     * @param request HttpServletRequest
     */
    public MenuDispMappingTransfer(HttpServletRequest request) {
        // The request is handed to the base class.
        super(request);
    }

    /**
     * 入力項目を変換する。<br>
     * 
     * @param dest MessageInfoSelectMessageSubData
     * @param src  SDEPMenuForm
     */
    protected void transferInputOption(MessageInfoSelectMessageSubData dest,
                                    SDEPMenuForm src){
        super.transferInputOption(dest, src);
    }

    /**
     * 出力項目を変換する。<br>
     * 
     * @param dest SDEPMenuListSubForm
     * @param src  MessageInfoSelectMessageSubData
     */
    protected void transferOutputOption(SDEPMenuListSubForm dest,
                                MessageInfoSelectMessageSubData src){
        super.transferOutputOption(dest, src);
    }


}
