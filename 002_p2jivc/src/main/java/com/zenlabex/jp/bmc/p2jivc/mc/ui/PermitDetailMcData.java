package com.zenlabex.jp.bmc.p2jivc.mc.ui;

/**
 * This class provides  a API to  get/set a flag for  detailed MC data
 * information.
 */
public class PermitDetailMcData {
    /**
     * A static flag shared by every McUI. It starts false, so the detail area is not filled until
     * enableDetailMcData is called.
     */
    private static boolean showDetailMcData = false;

    /**
     * Enables a flag for the detailed MC data.
     */
    public static void enableDetailMcData() {
        showDetailMcData = true;
    }

    /**
     * Disables a flag for the detailed MC data.
     */
    public static void disableDetailMcData() {
        showDetailMcData = false;
    }

    /**
     * Gets a flag for the detailed MC data information.
     *
     * @return A permission for the detailed MC data information
     * (A return value true -> Enable, false -> Disable)
     */
    public static boolean getDetailMcData() {
        return showDetailMcData;
    }
}
