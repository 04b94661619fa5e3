package com.zenlabex.jp.sdeparts.util.menu;

import com.zenlabex.jp.sdeparts.security.management.ResourceRoles;
import com.zenlabex.jp.sdeparts.security.management.UserRoles;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * メニューアイテムクラス
 * <p>
 * メニューツリーの構成要素です。
 */
public class MenuItem implements Menu {
/**
 * Changing this value makes previously serialized MenuItem instances unreadable.
 */
private static final long serialVersionUID = 3383493378581974623L;
	
/*
 * Menuのキーです。
 */
private java.lang.String id;
/*
 * URLです。
 */
private String url;
/*
 * メニューのラベルです。
 */
private String label;
/*
 * ロールと権限のマッピングを表す{@code ResourceRoles}です。
 */
private ResourceRoles resourceRoles;
/*
 * 属性を保持する{@code Map}です。
 */
private Map attribute = new HashMap();
/**
 * IDを設定します。
 * @param id 設定するID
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
 * URLを設定します。
 * @param url 設定するURL
 */
public void setUrl(String url) {
	this.url = url;
}
/**
 * URLを取得します。
 * @return the url url
 */
public String getUrl() {
	return url;
}
/**
 * ラベルを設定します。
 * @param label 設定するラベル名
 */
public void setLabel(String label) {
	this.label = label;
}
/**
 * ラベルを取得します。
 * @return the label label
 */
public String getLabel() {
	return label;
}
/**
 * ResourceRolesを設定します。
 * @param resourceRoles 設定するResourceRoles
 */
public void setResourceRoles(ResourceRoles resourceRoles) {
	this.resourceRoles = resourceRoles;
}
/**
 * ResourceRolesを取得します。
 * @return the resourceRoles resourceRoles
 */
public ResourceRoles getResourceRoles() {
	return resourceRoles;
}
/**
 * 自分のメニュータイプを返します。
 *
 * @return {@code MENU_ITEM}
 */
public int getMenuType() {
	return MENU_ITEM;
}
/**
 * 属性を設定します。
 * @param key 属性名のキー
 * @param value 属性値
 */
public void setAttribute( Serializable key, Serializable value) {
	// Backed by HashMap, so null keys and values are accepted, and a repeated key replaces the old
	// value.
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
    StringBuffer s = new StringBuffer();
    s.append(indentationString);
    // With indentation "  " and id "m1", url "/a", label "A", this gives "   +[m1,/a,A,<roles>]".
    // A null field prints as "null", and no line separator is added.
    s.append(" +[").append(getId()).append(',').append(getUrl()).append(',');
    s.append(getLabel()).append(',').append(getResourceRoles()).append(']');
    return s.toString();
}
/**
 * フィルタメソッドです。
 * @param userRoles ユーザーの権限リスト
 * @return リストメニュー
 * @see com.zenlabex.jp.sdeparts.util.menu.Menu#filter(com.zenlabex.jp.sdeparts.
 * security.management.UserRoles)
 */
public Menu filter(UserRoles userRoles) {
    // resourceRoles must be set before filtering; if it is null this throws NullPointerException.
    // A permitted item is returned as itself, so filtered trees share item instances with the
    // source tree.
    if (resourceRoles.isValidAccess(userRoles)) {
    	return this;
    } else {
    	return null;
    }
}
}
