package com.zenlabex.jp.bmc.p2jrc.keyboard;

import com.zenlabex.jp.bmc.p2jrc.resmgr.AbstractResourceMgr;

/**
 * Provides a delegation to ResourceManager for getting common keyboard resources which are
 * used for keyboard functionality, such as names of non-US keyboards.
 */
public class KeyboardGeneralResMgr extends AbstractResourceMgr {

    /**
     * Constructs and initializes an ResourceManager object.
     *
     * @param resource_file the name of the file that contains resources.
     */
    public KeyboardGeneralResMgr(String resource_file) {
        // The resource file name is passed unchanged to AbstractResourceMgr.
        super(resource_file);
    }

}
