/*
 * Defines the user information the application keeps for a signed-in user, adding ids, roles and
 * keyed extra attributes to the framework UserInfo. It extends Serializable, so implementations
 * and their values must be serializable.
 */
package com.zenlabex.jp.sdeparts.util.userinfo;

import com.zenlabex.jp.sdeparts.security.management.UserRoles;
import com.zenlabex.jp.systemdirector.ent.apfrw.UserInfo;

import java.io.Serializable;

/**
 * SDEPUserInfo.
 * <br>
 */
public interface SdepUserInfo extends UserInfo, Serializable {
	
	/*--------------------------------------------------------------------
	 * super over ride
	 *-------------------------------------------------------------------*/
	public String getUserName();
	
	/*--------------------------------------------------------------------
	 * accessor
	 *-------------------------------------------------------------------*/
	public String getUserId() ;
	/**
	 * Names and ids are separate accessors; SdepUserInfoImpl reads the names from its base class
	 * and keeps the ids in its own fields.
	 */
	public String getGroupName();
	public String getGroupId() ;

	
	/*--------------------------------------------------------------------
	 * accessor
	 *-------------------------------------------------------------------*/
	public UserRoles getUserRoles() ;
	

	/*--------------------------------------------------------------------
	 * attribute accessor
	 *   キーに対応する追加属性を返す
	 *-------------------------------------------------------------------*/
	public Serializable getAttribute(String key);
}
