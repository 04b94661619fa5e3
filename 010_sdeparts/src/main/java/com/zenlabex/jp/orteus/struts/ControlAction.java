package com.zenlabex.jp.orteus.struts;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The Struts action of one screen. It picks the screen's event action by the event name, the
 * request parameter that the mapping's "parameter" names ("event" if none), and runs it:
 * checkLogin, initialize (context, next form), checkTransactionToken, validation of the
 * previous form when canValidate, the event, then preExecute (first submit of the page) or the
 * event action's subsequentExecute (a page submitted again), postExecute, and the event
 * action's disposeContext. A step that returns a forward ends the steps before the event, or
 * replaces the event's forward after it. The next form then goes to the mapping's form
 * attribute, and a new transaction token is saved.
 */
public abstract class ControlAction extends Action {

    private static final String EVENT_ACTION_KEY = ControlAction.class.getName() + ".EVENT_ACTION";
    private static final String HOLDER_KEY = ControlAction.class.getName() + ".HOLDER";
    private static final String RESUBMIT_KEY = ControlAction.class.getName() + ".RESUBMIT";

    /**
     * @return event name to the event action's class name
     */
    protected abstract Map createActionClassNameMap();

    /**
     * @return the class name of the event action for an unknown or missing event
     */
    protected abstract String getUnspecifiedActionName();

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String parameter = mapping.getParameter() == null ? "event" : mapping.getParameter();
        String className = (String) createActionClassNameMap().get(request.getParameter(parameter));
        EventAction eventAction = (EventAction) Class.forName(
                className == null ? getUnspecifiedActionName() : className).getDeclaredConstructor().newInstance();
        eventAction.setServlet(getServlet());
        request.setAttribute(EVENT_ACTION_KEY, eventAction);
        ActionFormHolder holder = new ActionFormHolder(form);
        request.setAttribute(HOLDER_KEY, holder);

        ActionForward next = checkLogin(mapping, holder, request, response);
        if (next == null) {
            next = initialize(mapping, holder, request, response);
        }
        if (next == null) {
            next = checkTransactionToken(mapping, holder, request, response);
        }
        if (next == null && canValidate(mapping, holder, request, response)) {
            ActionErrors errors = form.validate(mapping, request);
            if (errors != null && !errors.isEmpty()) {
                saveErrors(request, errors);
                next = onValidationError(mapping, holder, request, response);
                processNextForm(mapping, request, response);
                return next;
            }
        }
        if (next == null) {
            next = execute(mapping, holder, request, response);
            ActionForward after = request.getAttribute(RESUBMIT_KEY) == null
                    ? preExecute(mapping, holder, request, response)
                    : eventAction.subsequentExecute(mapping, holder, request, response);
            next = after == null ? next : after;
            after = postExecute(mapping, holder, request, response);
            next = after == null ? next : after;
        }
        ActionForward after = eventAction.disposeContext(mapping, request, response);
        next = after == null ? next : after;
        processNextForm(mapping, request, response);
        saveToken(request);
        return next;
    }

    /**
     * The event action picked for the request.
     */
    protected EventAction getEventAction(HttpServletRequest request) {
        return (EventAction) request.getAttribute(EVENT_ACTION_KEY);
    }

    public ActionForward execute(ActionMapping mapping, ActionFormHolder holder, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        return getEventAction(request).execute(mapping, holder, request, response);
    }

    /**
     * A forward for a request that may not reach the screen; log-in is the filters' here, so none.
     */
    protected ActionForward checkLogin(ActionMapping mapping, ActionFormHolder holder, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        return null;
    }

    /**
     * The event action's context step, then a new next form of the mapping, which the event action
     * initializes.
     */
    protected ActionForward initialize(ActionMapping mapping, ActionFormHolder holder, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ActionForward next = getEventAction(request).initializeContext(mapping, request, response);
        if (mapping.getName() != null) {
            ActionForm form = getEventAction(request).createActionForm(request, mapping.getPath());
            holder.setNextForm(form);
            initializeForm(request, mapping, form);
        }
        return next;
    }

    protected void initializeForm(HttpServletRequest request, ActionMapping mapping, ActionForm form)
            throws Exception {
        getEventAction(request).initializeForm(request, mapping, form);
    }

    /**
     * A page sent with a used-up transaction token is a second submit: the event action's
     * onTransactionTokenError decides, and a null forward lets the request go on as such.
     */
    protected ActionForward checkTransactionToken(ActionMapping mapping, ActionFormHolder holder,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (request.getParameter(Globals.TOKEN_KEY) == null || isTokenValid(request, true)) {
            return null;
        }
        request.setAttribute(RESUBMIT_KEY, Boolean.TRUE);
        return onTransactionTokenError(mapping, holder, request, response);
    }

    protected ActionForward onTransactionTokenError(ActionMapping mapping, ActionFormHolder holder,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        return getEventAction(request).onTransactionTokenError(mapping, holder, request, response);
    }

    /**
     * Whether the previous form is validated: when the mapping says so.
     */
    protected boolean canValidate(ActionMapping mapping, ActionFormHolder holder, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        return mapping.getValidate() && holder.getPreviousForm() != null;
    }

    protected ActionForward onValidationError(ActionMapping mapping, ActionFormHolder holder,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        return getEventAction(request).onValidationError(mapping, holder, request, response);
    }

    protected ActionForward preExecute(ActionMapping mapping, ActionFormHolder holder, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        return getEventAction(request).preExecute(mapping, holder, request, response);
    }

    protected ActionForward postExecute(ActionMapping mapping, ActionFormHolder holder, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        return getEventAction(request).postExecute(mapping, holder, request, response);
    }

    /**
     * Puts the next form, if any, in the mapping's scope under its form attribute.
     */
    protected void processNextForm(ActionMapping mapping, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        ActionForm form = ((ActionFormHolder) request.getAttribute(HOLDER_KEY)).getNextForm();
        if (form == null || mapping.getAttribute() == null) {
            return;
        }
        if ("session".equals(mapping.getScope())) {
            request.getSession().setAttribute(mapping.getAttribute(), form);
        } else {
            request.setAttribute(mapping.getAttribute(), form);
        }
    }
}
