package com.zenlabex.jp.bmc.p2jivc.ipmi.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;

/**
 * Differs from GuiMediator only by setting mediatorKey to MEDIATOR_KEY when constructed.
 */
public class IpmiMediator extends GuiMediator {
    
    /**
     * IpmiMediator
     * the unique key
     */
    public static final String MEDIATOR_KEY = "IPMI Mediator";
    // SEL reload action name
    public static final String SEL_RELOAD_NAME = "ipmi_reload";
    
    /**
     * IpmiMediator<BR>
     * constructor
     */
    public IpmiMediator(){
        mediatorKey = MEDIATOR_KEY; 
    }
}
