/*
 * Contract for the authorizer that AuthorizationFilter loads by class name. createAuthedUserInfo
 * must not return null, getNextForward is called only when user info is first created, and
 * doAuthorize runs on every request.
 */
package com.zenlabex.jp.sdeparts.util.login;

import java.io.Serializable;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

public interface AuthorizatorIF {
	
	public void init( FilterConfig config ) throws ServletException;
	
	public boolean doAuthorize( Serializable userInfo, HttpServletRequest httpreq ) throws ServletException;
	
	public Serializable createAuthedUserInfo( Serializable principal, HttpServletRequest httpreq ) throws ServletException;
	
	public String getNextForward( HttpServletRequest httpreq ) throws ServletException;
	
	public void destroy();
}
