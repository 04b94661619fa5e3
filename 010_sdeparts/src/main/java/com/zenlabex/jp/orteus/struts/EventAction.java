package com.zenlabex.jp.orteus.struts;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.util.ModuleUtils;

/**
 * The action of one screen event, which a {@link ControlAction} picks by the event's name and
 * runs through its steps. A step that returns a forward replaces the one the request had; the
 * steps here return null.
 */
public abstract class EventAction extends Action {

    /**
     * The event itself: fills the holder's next form and returns where to go.
     */
    public abstract ActionForward execute(ActionMapping mapping, ActionFormHolder formHolder,
            HttpServletRequest request, HttpServletResponse response) throws Exception;

    /**
     * Runs before the next form is made.
     */
    protected ActionForward initializeContext(ActionMapping mapping, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        return null;
    }

    /**
     * Runs on a new next form.
     */
    protected void initializeForm(HttpServletRequest request, ActionMapping mapping, ActionForm form)
            throws Exception {
    }

    /**
     * Runs when the previous form failed validation; the input page of the mapping is shown.
     */
    protected ActionForward onValidationError(ActionMapping mapping, ActionFormHolder formHolder,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        return mapping.getInputForward();
    }

    /**
     * Runs when a page is submitted again, its transaction token used up.
     */
    protected ActionForward onTransactionTokenError(ActionMapping mapping, ActionFormHolder formHolder,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        return null;
    }

    /**
     * Runs after the event on the first submit of a page.
     */
    protected ActionForward preExecute(ActionMapping mapping, ActionFormHolder formHolder,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        return null;
    }

    /**
     * Runs after the event on a second or later submit of a page.
     */
    protected ActionForward subsequentExecute(ActionMapping mapping, ActionFormHolder formHolder,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        return null;
    }

    /**
     * Runs after the event on every submit.
     */
    protected ActionForward postExecute(ActionMapping mapping, ActionFormHolder formHolder,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        return null;
    }

    /**
     * Runs last, once the forward of the request is settled.
     */
    protected ActionForward disposeContext(ActionMapping mapping, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        return null;
    }

    /**
     * The screen context of the given class in the session, made on first use.
     */
    protected BaseActionContext getActionContext(HttpServletRequest request, String className)
            throws Exception {
        HttpSession session = request.getSession();
        BaseActionContext context = (BaseActionContext) session.getAttribute(className);
        if (context == null) {
            context = (BaseActionContext) Class.forName(className).getDeclaredConstructor().newInstance();
            session.setAttribute(className, context);
        }
        return context;
    }

    /**
     * Drops the messages the request carries.
     */
    protected void clearRequestContext(HttpServletRequest request) {
        request.removeAttribute(Globals.ERROR_KEY);
        request.removeAttribute(Globals.MESSAGE_KEY);
    }

    /**
     * A new form of the action mapped at path (in the request's module).
     */
    protected ActionForm createActionForm(HttpServletRequest request, String path) {
        ModuleConfig module = ModuleUtils.getInstance().getModuleConfig(request);
        FormBeanConfig config = module.findFormBeanConfig(module.findActionConfig(path).getName());
        try {
            return config.createActionForm(getServlet());
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the form of " + path, e);
        }
    }

    /**
     * Adds the error message key to the request's errors.
     */
    protected void addError(HttpServletRequest request, String property, String key) {
        ActionMessages errors = getErrors(request);
        errors.add(property, new ActionMessage(key));
        saveErrors(request, errors);
    }
}
