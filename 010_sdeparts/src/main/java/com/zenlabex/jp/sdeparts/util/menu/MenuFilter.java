/*
 * Filters a whole menu tree by a user's roles. A null tree or null roles raises
 * MenuRuntimeException before any filtering starts.
 */
package com.zenlabex.jp.sdeparts.util.menu;

import com.zenlabex.jp.sdeparts.security.management.UserRoles;

/**
 * メニューをフィルタするユーティリティークラス
 * <p>
 * ユーザーごとにメニューをフィルタします。
 */
public class MenuFilter {
/**
 * 引数のメニューツリーをフィルターして返却します。
 * @param listMenu メニューツリー
 * @param userRoles ユーザーに割り当てられたロールと権限のマッピング
 * @return フィルター結果のメニューツリー
 * @throws MenuRuntimeException フィルタ処理で発生したエラー{@code MenuRuntimeException}
 */
public MenuTree filter(MenuTree listMenu, UserRoles userRoles)
                                                  throws MenuRuntimeException {
        if (listMenu == null) {
            throw new MenuRuntimeException("引数が不正です。");
        }
        if (userRoles == null) {
            throw new MenuRuntimeException("引数が不正です。");
        }
        // ユーザーの権限でメニューをフィルタします
        MenuTree myMenu = (MenuTree) listMenu.filter(userRoles);
        // MenuTree.filter returns null when no entry is accessible. Replacing it with an empty
        // tree means callers never receive null.
        if (myMenu == null) {
            myMenu = new MenuTree();
        }
        return myMenu;
}
}
