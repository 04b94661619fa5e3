package com.zenlabex.jp.orteus.struts;

import org.apache.struts.action.ActionForm;

/**
 * The forms of one request: the previous form, filled by Struts from the request, and the next
 * form, which the page shown after the request displays.
 */
public class ActionFormHolder {

    private final ActionForm previousForm;
    private ActionForm nextForm = null;

    public ActionFormHolder(ActionForm previousForm) {
        this.previousForm = previousForm;
    }

    public ActionForm getPreviousForm() {
        return previousForm;
    }

    public ActionForm getNextForm() {
        return nextForm;
    }

    public void setNextForm(ActionForm nextForm) {
        this.nextForm = nextForm;
    }
}
