/*
 * Tree node of a menu. It holds an id, a label, an attribute map and a list of child Menu entries,
 * which are MenuItem leaves or nested MenuTree nodes. addMenu creates the list when it is first
 * needed. filter rebuilds the tree recursively, keeping only the children whose own filter returns
 * non-null, and returns null when nothing is kept, so empty branches drop out of their parent.
 * toString(String) writes the children as indented text, one space deeper per nested level.
 */
package com.zenlabex.jp.sdeparts.util.menu;

import com.zenlabex.jp.sdeparts.security.management.ResourceRoles;
import com.zenlabex.jp.sdeparts.security.management.UserRoles;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * メニューツリークラス
 * <p>
 * Composite Patternを適用してメニューツリーを実装したクラスです。
 */
public class MenuTree implements Menu {
private static final long serialVersionUID = 1064453203261272427L;
/**
 * 行区切り文字{@code "line.separator"}プロパティの値
 */
private static final String LINE_SEPARATOR =
    				System.getProperty("line.separator");

/*
 * このメニューのキーです。
 */
private java.lang.String id;
/*
 * この枝のラベルです。
 */
private java.lang.String label;
/*
 * メニュー格納用リストです。
 */
protected List menu;
/*
 * 属性を格納しておくマップです。
 */
private Map attribute = new HashMap();
/**
 * このメニューのIDを設定します。
 * @param id 設定するid
 */
public void setId(java.lang.String id) {
	this.id = id;
}
/**
 * IDを取得します。
 * @return the id id
 */
public java.lang.String getId() {
	return id;
}
/**
 * ラベルを設定します。
 * @param label 設定するラベル
 */
public void setLabel(java.lang.String label) {
	this.label = label;
}
/**
 * ラベルを取得します。
 * @return the label label
 */
public java.lang.String getLabel() {
	return label;
}
/**
 * (非 Javadoc)
 * @throws UnsupportedOperationException この操作はサポートしていません, これは常にエラーをスローします。
 * @see com.zenlabex.jp.sdeparts.util.menu.Menu#getResourceRoles()
 */
public ResourceRoles getResourceRoles() {
    // 未サポート
    throw new UnsupportedOperationException("サポートしていない操作をされました。");
}
/**
 * 自分のメニュータイプを返します。
 *
 * @return {@code MENU_TREE}
 */
public int getMenuType() {
	return MENU_TREE;
}
/**
 * 属性を設定します。
 * @param key 属性名のキー
 * @param value 属性値
 */
public void setAttribute( Serializable key, Serializable value) {
	attribute.put(key, value);
}
/**
 * 属性を取得します。
 * @param key 属性名のキー
 * @return 属性値
 */
public Serializable getAttribute( Serializable key ) {
	return (Serializable) attribute.get( key );
}
/* (non-Javadoc)
 * @see com.zenlabex.jp.sdeparts.util.menu.Menu#toString(java.lang.String)
 */
public String toString( String indentationString ) {
    // A null indentation is treated as "" so that concatenation below never prints "null".
    if (indentationString == null) {
    		indentationString = "";
    }
    MenuTree menuTree;
    String result = "";
    // With no child list the result is "". Only children are rendered here; a subtree's own id and
    // label line is written by its parent.
    if (this.menu != null) {
    		StringBuffer buffer = new StringBuffer();
    		for (Iterator i = this.menu.iterator() ; i.hasNext() ; ) {
           Menu listMenu = (Menu) i.next();
           switch (listMenu.getMenuType()) {
           		case MENU_ITEM: {
           			MenuItem item = (MenuItem) listMenu;
           			buffer.append(item.toString(indentationString));
           			break;
             }
              // For a child tree with id "t1" and label "Sales" at indentation "", this writes "
              // ----#t1,Sales" and a line separator, then that tree's children at indentation " ".
              case MENU_TREE: {
                menuTree = (MenuTree) listMenu;
                buffer.append(indentationString);
                buffer.append(" --");
          			buffer.append("--#");
                buffer.append(menuTree.getId());
                buffer.append(',');
                buffer.append(menuTree.getLabel());
                buffer.append(LINE_SEPARATOR);
                buffer.append(menuTree.toString(indentationString + ' '));
                break;
              }
              // Any type other than tree or item raises MenuRuntimeException naming the type
              // value.
              default: throw new MenuRuntimeException("メニュー種別[" + listMenu.getMenuType() + "]が不正です");
              }
            }
            result = buffer.toString();
        }
        return result;
}
/**
 * リストメニューの設定を行います。
 * @param menu 設定するメニューリスト
 */
public void setMenu(List menu) {
	// The list reference is stored as given, and addMenu later appends to that same list.
	this.menu = menu;
}
/**
 * リストメニューの取得を行います。
 * @return the menu menu
 */
public List getMenu() {
	return this.menu;
}
/**
 * リストメニューに追加を行います。
 * @param addedMenu 追加するメニューリスト
 * @return リストメニュー
 */
public List addMenu(Menu addedMenu) {
	// The list is created on first add. The returned value is the live list, not a copy.
	if ( menu == null ) {
		menu = new ArrayList();
    }
	menu.add(addedMenu);
	return menu;
}
/**
 * リストメニューのフィルタメソッドです。
 * @param userRoles ユーザーの持つ権限
 * @return メニューツリーもしくはnull
 * @see com.zenlabex.jp.sdeparts.util.menu.Menu#filter(com.zenlabex.jp.sdeparts.
 * 	security.management.UserRoles)
 */
public Menu filter(UserRoles userRoles){
        // A tree with no list filters to null, the same result as a tree whose children are all
        // rejected.
        if (this.menu == null) {
            return null;
        }
        // Filtering never changes this tree. Kept items are the items themselves, and kept
        // subtrees are new filtered trees.
        MenuTree myMenuTree = new MenuTree();
        for (Iterator i = this.menu.iterator(); i.hasNext();) {
            Menu next = (Menu) i.next();
            Menu filteredMenu = next.filter(userRoles);
            if (filteredMenu != null) {
                // myMenuTree.menuにfilteredMenuを補完
                myMenuTree.addMenu(filteredMenu);
            }
        }
        // No kept child means null, so the parent loop leaves this branch out.
        if (myMenuTree.getMenu() == null) {
            return null;
        } else if (myMenuTree.getMenu().size() == 0) {
            return null;
        }
        // idをセットします
        myMenuTree.setId(this.getId());
        // labelをセットします
        myMenuTree.setLabel(this.getLabel());
        // Only id and label are carried over; the new tree starts with an empty attribute map.
        return myMenuTree;
}
}
