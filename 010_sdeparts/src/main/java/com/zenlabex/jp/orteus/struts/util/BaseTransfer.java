package com.zenlabex.jp.orteus.struts.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the transfers between action forms and logic data of one request. The hooks run
 * before (pre...) and after (...Option) the generated copies and copy nothing here.
 */
public abstract class BaseTransfer {

    public BaseTransfer(HttpServletRequest request) {
    }

    protected void preTransferInput(Object dest, Object src) {
    }

    protected void transferInputOption(Object dest, Object src) {
    }

    protected void preTransferOutput(Object dest, Object src) {
    }

    protected void transferOutputOption(Object dest, Object src) {
    }
}
