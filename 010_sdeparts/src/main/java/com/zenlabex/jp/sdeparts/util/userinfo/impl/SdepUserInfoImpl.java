/*
 * Implements SdepUserInfo by passing the user name, group name and locale to the framework
 * UserInfoImpl. It keeps the user id, group id, roles and a key-to-value map of extra attributes
 * in its own fields. The name getters read back from the base class, while the id, role and
 * attribute getters return the local fields. Attributes can only be added through setAttribute,
 * which accepts Serializable values only.
 */
package com.zenlabex.jp.sdeparts.util.userinfo.impl;

import com.zenlabex.jp.sdeparts.security.management.UserRoles;
import com.zenlabex.jp.sdeparts.util.userinfo.SdepUserInfo;
import com.zenlabex.jp.systemdirector.ent.apfrw.userinfo.UserInfoImpl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * ユーザ情報.
 * <br>
 * ユーザ名・グループ名は継承元のUserInfoImplで保持し（ロケールは保持しない）、
 * ユーザID・グループID・ロール・追加属性をこのクラスで保持する。
 * <br>
 */

public class SdepUserInfoImpl extends UserInfoImpl implements SdepUserInfo {

  /**
   * Fixed so that serialized instances stay readable as long as the serialized fields do not
   * change.
   */
  private static final long serialVersionUID = -116263514487822697L;
	
	/*--------------------------------------------------------------------
	 * members
	 *-------------------------------------------------------------------*/
	private String userId;
	private String groupId;
	private UserRoles userRoles;

	/*--------------------------------------------------------------------
	 * attribute accessor object
	 *  追加属性をキーごとに保持する
	 *-------------------------------------------------------------------*/
	private Map attribute = new HashMap();

	/*--------------------------------------------------------------------
	 * 	constructor
	 *-------------------------------------------------------------------*/
	public SdepUserInfoImpl(String userId, String userName, String groupId, String groupName, Locale locale, UserRoles userRoles) {
		// Name and group name are stored in the base class. GetUserName and getGroupName
		// read them back through getName and getGroup.
		super(userName, groupName, locale);
		this.userId = userId;
		this.groupId = groupId;
		// The roles object is stored as passed and returned by getUserRoles without a copy.
		this.userRoles = userRoles;
	}

	/*--------------------------------------------------------------------
	 * super override
	 *-------------------------------------------------------------------*/
	 public String getUserName() {
	   	// Delegates to getName on the base class, where the constructor stored userName.
	   	return super.getName();
	 }
	 
		/*--------------------------------------------------------------------
		 * accessor
		 *-------------------------------------------------------------------*/
		public String getUserId() {
			return this.userId;
		}

		public String getGroupId() {
			return this.groupId;
		}
	 

		public String getGroupName() {
			// Reads back the groupName the constructor passed to the base class.
			return super.getGroup();
		}
	 

		/*--------------------------------------------------------------------
		 * accessor
		 *-------------------------------------------------------------------*/
		public UserRoles getUserRoles() {
			return userRoles;
		}
	 
	 
		/*--------------------------------------------------------------------
		 * attribute accessor
		 *   追加属性の取得・設定
		 *-------------------------------------------------------------------*/
		public Serializable getAttribute(String key) {
			// Returns null for a key that was never set; the cast cannot fail, since setAttribute
			// is the only writer and takes Serializable values only.
			return (Serializable)attribute.get(key);
		}
		
		public void setAttribute(String key, Serializable value) {
			// Setting an existing key replaces its earlier value.
			attribute.put(key, value);
		}

}
