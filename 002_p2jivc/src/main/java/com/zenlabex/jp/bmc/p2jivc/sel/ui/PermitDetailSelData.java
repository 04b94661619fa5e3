package com.zenlabex.jp.bmc.p2jivc.sel.ui;

/**
 * The Class PermitDetailSelData.
 */
public  class PermitDetailSelData {
    
    /** The show detail sel data. */
    private static boolean showDetailSelData = false;

    /**
     * Enable detail sel data.
     */
    public static void enableDetailSelData(){
	// Static, so the flag is shared by the whole process; SelClient clears it before a reload and
	// sets it only once valid SEL data has arrived.
	showDetailSelData = true;
    }

    /**
     * Disable detail sel data.
     */
    public static void disableDetailSelData(){
	showDetailSelData = false;
    }

    /**
     * Gets whether detail sel data may be shown.
     *
     * @return true, if detail sel data is enabled
     */
    public static boolean getDetailSelData(){
	return showDetailSelData;
    }

}
