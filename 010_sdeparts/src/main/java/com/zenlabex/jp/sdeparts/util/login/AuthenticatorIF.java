/*
 * Contract for the authenticator that AuthenticationFilter loads by class name. init runs once;
 * then, per request, isAuthenticated, doAuthenticate if that fails, and createPrincipalData after
 * success; destroy runs at shutdown.
 */
package com.zenlabex.jp.sdeparts.util.login;

import java.io.Serializable;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

public interface AuthenticatorIF {

	public void init(FilterConfig config) throws ServletException;
	
	public boolean isAuthenticated(HttpServletRequest httpreq) throws ServletException;

	public boolean doAuthenticate(HttpServletRequest httpreq) throws ServletException;
	
	public Serializable createPrincipalData(HttpServletRequest request, ServletContext ctx) throws ServletException; 

	public void destroy();

}
