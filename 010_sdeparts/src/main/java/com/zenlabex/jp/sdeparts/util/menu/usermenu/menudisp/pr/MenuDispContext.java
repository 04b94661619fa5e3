/*
 * Carries context between the stateless logic services of the user menu display. It adds nothing
 * to its base class; SDEPMenuStartAction calls clear at the start of each display.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr;

import com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.fixed.BaseMenuDispContext;

import java.io.Serializable;

/**
 * このクラスには、ユーザーメニュー表示サービスに対する「コンテキスト情報」を保持します。<br>
 * ロジックサービス間は、ステートレスとなるため、ロジックサービスごとに、「コンテキスト」を伝搬します。<br>
 * <br>
 * 例：共通領域のユーザーID など<br>
 *
 */
public class MenuDispContext extends BaseMenuDispContext implements Serializable {
    
    /**
     * コンストラクタ。<br>
     */
    public MenuDispContext() {
        super();
    }
    
    

    /**
     * 入力データをクリアする。<br>
     */
    public void clear() {
        super.clear();
    }
}
