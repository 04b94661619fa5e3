/*
 * Adds nothing to BaseSDEPMenuForm and only gives the menu screen a concrete, serializable form
 * class.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr;

import com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.fixed.BaseSDEPMenuForm;

import java.io.Serializable;

/**
 * ユーザーメニュー表示サービスの画面に対するActionFormです。<br>
 */
public class SDEPMenuForm extends BaseSDEPMenuForm implements Serializable {

    /**
     * コンストラクタ。<br>
     */
    public SDEPMenuForm() {
        super();
    }
}
