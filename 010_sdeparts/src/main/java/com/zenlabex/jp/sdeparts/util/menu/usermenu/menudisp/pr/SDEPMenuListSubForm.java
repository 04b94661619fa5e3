/*
 * One row of the menu screen's message list. SDEPMenuStartAction fills either one instance
 * carrying a no-data message or rows produced by MenuDispMappingTransfer.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr;

import com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.fixed.BaseSDEPMenuListSubForm;

import java.io.Serializable;

/**
 * ユーザーメニュー表示サービスの画面に対するActionFormです。<br>
 * みんなの伝言板
 *<br>
 * <br>
 */
public class SDEPMenuListSubForm extends BaseSDEPMenuListSubForm implements Serializable {
       
    
    /**
     * コンストラクタ。<br>
     */
    public SDEPMenuListSubForm() {
        super();  
    }
    

}
