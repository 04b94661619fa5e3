package com.zenlabex.jp.orteus.struts;

import java.io.Serializable;

/**
 * Base of the screen contexts, which the event actions of one screen share in the session.
 */
public class BaseActionContext implements Serializable {

    /**
     * Clears the context's values; this base holds none.
     */
    public void clear() {
    }
}
