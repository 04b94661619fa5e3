package com.zenlabex.jp.orteus.struts;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.config.ExceptionConfig;

/**
 * The exception handler of a {@link ControlAction}'s screen: Struts' handling (the configured
 * message key as an error, and the configured path or the mapping's input), with the forms of
 * the request.
 */
public class ControlExceptionHandler extends ExceptionHandler {

    public ActionForward execute(Exception ex, ExceptionConfig ae, ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws ServletException {
        return execute(ex, ae, mapping, new ActionFormHolder(form), request, response);
    }

    public ActionForward execute(Exception ex, ExceptionConfig ae, ActionMapping mapping, ActionFormHolder formHolder,
            HttpServletRequest request, HttpServletResponse response) throws ServletException {
        return super.execute(ex, ae, mapping, formHolder.getPreviousForm(), request, response);
    }
}
