package com.zenlabex.jp.bmc.p2jrc.graphics;

/**
 * Maps VGA screen mode numbers to text or graphic screen modes.
 */
public class ScreenModes {

    // Constant declarations
    public static final int POOL_SIZE = 5;
    /**
     * Up to five instances are kept for reuse, handed out last in, first out.
     */
    protected static ScreenModes[] s_pool = new ScreenModes[POOL_SIZE];
    protected static int s_poolCount = 0;

    public static final int INVALID_MODE = -1;
    public static final int MODE_0_SCREEN_80x25_FONT_8x16 = 0x00;
    public static final int MODE_1_SCREEN_40x25_FONT_8x16 = 0x01;
    public static final int MODE_2_SCREEN_80x25_FONT_8x16 = 0x02;
    public static final int MODE_3_SCREEN_80x25_FONT_8x16 = 0x03;
    public static final int MODE_7_SCREEN_80x25_FONT_8x16 = 0x07;
    // 132 col X 43 lines at 8x16 = 1056x688
    public static final int MODE_10A_SCREEN_132x43_FONT_8x16 = 0x10A;
    public static final short DEFAULT_SCREEN_WIDTH = (short) 640;
    public static final short DEFAULT_SCREEN_HEIGHT = 480;
    public static final short DEFAULT_BPP = 16;
    public static final byte STANDBY_COLOR = (byte) 0x00;

    protected ScreenModes() {
    }

    /**
     * Takes an instance from the pool, or creates one if the pool is empty
     * 
     * @return a pooled or new instance
     */
    public static ScreenModes getInstance() {
        synchronized (ScreenModes.class) {
            ScreenModes graphics = null;
            // An empty pool yields a new instance; otherwise the top slot is taken and cleared.
            if (s_poolCount == 0) {
                graphics = new ScreenModes();
            } else {
                s_poolCount--;
                graphics = s_pool[s_poolCount];
                s_pool[s_poolCount] = null;
            }
            return graphics;
        }
    }

    public void recycle() {
        synchronized (ScreenModes.class) {
            // Once five are pooled, further recycled instances are simply dropped.
            if (s_poolCount < POOL_SIZE) {
                s_pool[s_poolCount] = this;
                s_poolCount++;
            }
        }
    }

    /**
     * This method looks up VGA number to get an appropriate screen mode
     * 
     * @param screen_id
     *            VGA screen identifier
     * @param bpp
     *            bpp value
     * @param width
     * @param height
     * @return appropriate screen mode
     */
    public ScreenMode getScreenMode(int screen_id, int bpp, int width,
            int height) {
        ScreenMode screen_mode = null;
        switch (screen_id) {
            // Ignores the given bpp and size and always gives a 640x480, 16 bpp graphic mode.
            case INVALID_MODE:
                screen_mode = GraphicMode.getInstance(DEFAULT_BPP,
                        DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
                break;
            case MODE_0_SCREEN_80x25_FONT_8x16:
            case MODE_2_SCREEN_80x25_FONT_8x16:
            case MODE_3_SCREEN_80x25_FONT_8x16:
            case MODE_7_SCREEN_80x25_FONT_8x16:
                // Text modes ignore bpp, width and height; the size comes from the columns, rows
                // and 8x16 font.
                screen_mode = TextMode.getInstance(80, 25, 8, 16);
                break;
            case MODE_1_SCREEN_40x25_FONT_8x16:
                screen_mode = TextMode.getInstance(40, 25, 8, 16);
                break;
            case MODE_10A_SCREEN_132x43_FONT_8x16:
                screen_mode = TextMode.getInstance(132, 43, 8, 16);
                break;
            default:
                screen_mode = GraphicMode.getInstance(bpp, width, height);
                break;
        }
        // The original id is stored, so an invalid mode keeps -1 as its screen number.
        screen_mode.setScreenNumber(screen_id);
        return screen_mode;
    }
}
