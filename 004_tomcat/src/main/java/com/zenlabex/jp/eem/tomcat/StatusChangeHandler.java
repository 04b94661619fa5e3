package com.zenlabex.jp.eem.tomcat;

import org.apache.catalina.Lifecycle;
import org.apache.catalina.LifecycleEvent;
import org.apache.catalina.LifecycleListener;
import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * This handler catches Tomcat status change events and initializes or
 * destroys the internal resources.
 */
public class StatusChangeHandler implements LifecycleListener {

    /**
     * Initializes the resources before Tomcat is initialized and destroys
     * them after Tomcat service stopped.
     */
    @Override
    public void lifecycleEvent(LifecycleEvent event) {
        String type = event.getType();
        Log log = LogFactory.getLog(getClass());
        if (log.isDebugEnabled()) {
            log.debug("Received " + type + " event.");
        }

        // Repeated events from several components are harmless, because ResourceManager ignores
        // every call after the first.
        if (Lifecycle.BEFORE_INIT_EVENT.equals(type)) {
            ResourceManager.getInstance().initialize();
        } else if (Lifecycle.AFTER_STOP_EVENT.equals(type)) {
            ResourceManager.getInstance().destroy();
        }
    }
}
