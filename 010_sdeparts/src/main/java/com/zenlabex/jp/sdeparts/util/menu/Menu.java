package com.zenlabex.jp.sdeparts.util.menu;

import com.zenlabex.jp.sdeparts.security.management.ResourceRoles;
import com.zenlabex.jp.sdeparts.security.management.UserRoles;

import java.io.Serializable;

/**
 * メニューインタフェース
 * <p>
 * メニューインタフェースです。
 */
public interface Menu extends Serializable {
/**
 * メニューツリーなら{@code MENU_TREE}。
 */
public static final int MENU_TREE = 1;
/**
 * メニューアイテムなら{@code MENU_ITEM}。
 */
public static final int MENU_ITEM = 2;
/**
 * 定義されていないメニュータイプは{@code MENU_UNKNOWN}
 */
public static final int MENU_UNKNOWN = 0;
/**
 * メニュータイプを取得します。
 * @return メニュータイプ {@code MENU_TREE}/{@code MENU_ITEM}/
 */
public int getMenuType();
/**
 * toStringを作るメソッドです。
 * @param indentationString インデントに使う文字列
 * @return 文字列
 */
public java.lang.String toString(java.lang.String indentationString);
/**
 * {@code ResourceRoles}を取得します。
 * @return ResourceRoles
 */
public ResourceRoles getResourceRoles();
/**
 * 属性を設定します。
 * @param key 属性名のキー
 * @param value 属性値
 */
public void setAttribute( Serializable key, Serializable value);
/**
 * 属性を取得します。
 * @param key 属性名のキー
 * @return 属性値
 */
public Serializable getAttribute( Serializable key );
/**
 * UserRolesで指定された権限でメニューをフィルタします。
 * @param userRoles フィルタに使うUserRoles
 * @return フィルタ結果のメニューもしくはnull
 */
public Menu filter(UserRoles userRoles);
}
