package com.zenlabex.jp.eem.tomcat;

import com.zenlabex.jp.eem.api.internal.AppMain;

import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * An initializer and finalizer of resources.
 */
class ResourceManager {

    /** A state constant. */
    private static final byte STATE_INIT = 1;
    /** A state constant. */
    private static final byte STATE_FINI = 2;

    /** Log. */
    private final Log log = LogFactory.getLog(getClass());

    /**
     * Singleton instance holder class.
     */
    private static final class ResourceManagerHolder {
        /** Singleton instance. */
        private static final ResourceManager instance = new ResourceManager();
    }

    /**
     * Returns the singleton instance of {@link ResourceManager}.
     * @return the singleton instance of {@link ResourceManager}
     */
    static ResourceManager getInstance() {
        return ResourceManagerHolder.instance;
    }

    /**
     * The constructor.
     */
    private ResourceManager() {
    }

    /** State of this instance. */
    private byte state;

    /**
     * Initializes all internal resources.
     */
    void initialize() {
        synchronized (this) {
            // A state of 0 means initialize() has never run; any later call, even after destroy(),
            // returns here, so initialization happens at most once.
            if (state != 0) {
                return;
            }
            // The state is marked inside the lock before the API call, so a concurrent second
            // caller returns instead of initializing the API twice.
            state = STATE_INIT;
        }
        initializeApi();
    }

    /**
     * Finalizes all internal resources.
     */
    void destroy() {
        synchronized (this) {
            // Proceeds only when INIT is set and FINI is not: state 1 proceeds, while 0 (never
            // initialized) and 3 (already destroyed) return.
            if ((state & (STATE_INIT | STATE_FINI)) != STATE_INIT) {
                return;
            }
            // FINI is ORed in and INIT is kept, so the state becomes 3 and both initialize() and
            // destroy() become no-ops.
            state |= STATE_FINI;
        }
        destroyApi();
    }

    /**
     * Initialize EEM Java API library.
     */
    private void initializeApi() {
        AppMain.getInstance().initialize();
        log.info("EEM Java API library has been initialized.");
    }

    /**
     * Finalize EEM Java API library.
     */
    private void destroyApi() {
        AppMain.getInstance().destroy();
        log.info("EEM Java API library has been destroyed.");
    }
}
