/*
 * Base for display modes that holds bits per pixel, the screen size in pixels and a screen number.
 * Palette and attribute tables are static, so every mode instance reads and writes the same ones.
 * setPalette updates both tables and sets a shared flag, and getColorModel builds an indexed
 * colour model from the current table. Most text, cursor, blink and swap hooks here do nothing or
 * return 0/false, and subclasses must supply recycle.
 */
package com.zenlabex.jp.bmc.p2jrc.graphics;

import com.zenlabex.jp.bmc.p2jrc.mahogany.DesktopWindow;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Attribute;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Palette;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

/**
 * The class ScreenMode declares screen properties and behavior of the display
 * mode.<br>
 */
public abstract class ScreenMode {

    // Screen mode flag
    protected static boolean s_isValidPalette = false;
    // Constants of ScreenMode
    public static final int NIBBLE_MASK = 0x0F;
    /**
     * The shift by 4 moves one nibble, and shifting by 1 divides by the two nibbles in a byte.
     */
    public static final int BITS_IN_NIBBLE = 4;
    public static final int NIBBLE_SHIFT = BITS_IN_NIBBLE;
    public static final int NIBBLES_IN_BYTE = 2;
    public static final int NIBBLE_DIVISOR_SHIFT = 1;
    public static final int BIT_MASK = 0x01;
    public static final int BIT_SIZE = 1;
    public static final int FONT_MAX_HEIGHT_SIZE = 32;
    /**
     * The colour counts are 2 to the power of the bpp: 2, 16 and 256.
     */
    public static final int BPP_1_COLOR_SIZE = 2;
    public static final int BPP_4_COLOR_SIZE = 16;
    public static final int BPP_8_COLOR_SIZE = 256;

    public static final byte INVALID_POSITION = (byte) 0xFF;
    
    /**
     * These are created once per class load and shared by all modes, so a palette set through one
     * mode shows in every other.
     */
    protected static PaletteMgr s_paletteMgr = new PaletteMgr();
    protected static AttributeMgr s_attributeMgr = new AttributeMgr();

    // members
    protected int m_bpp;
    protected int m_screenWidth;
    protected int m_screenHeight;
    protected int m_screenNumber;

    /**
     * The screen number is left at 0 until setScreenNumber is called.
     */
    protected ScreenMode(int bpp, int screen_width, int screen_height) {
        this.m_bpp = bpp;
        this.m_screenWidth = screen_width;
        this.m_screenHeight = screen_height;
    }

    public int getBpp() {
        return this.m_bpp;
    }

    public void setBpp(int bpp) {
        this.m_bpp = bpp;
    }

    public int getScreenWidth() {
        return this.m_screenWidth;
    }

    /**
     * In this class the pixel width and height are the same as the stored width and height.
     */
    public int getScreenWidthPixel() {
        return getScreenWidth();
    }

    public void setScreenWidth(int screen_width) {
        this.m_screenWidth = screen_width;
    }

    public int getScreenHeight() {
        return this.m_screenHeight;
    }

    public int getScreenHeightPixel() {
        return getScreenHeight();
    }

    public void setScreenHeight(int screen_height) {
        this.m_screenHeight = screen_height;
    }

    /**
     * 
     * @return screen size
     */
    public int getScreenArea() {
        // This is the pixel count, e.g. 640*480 = 307200, held in an int.
        int size = m_screenWidth * m_screenHeight;
        return size;
    }

    /**
     * In this class font sizes read as 0 and the setters ignore their input.
     */
    public int getFontWidth() {
        return 0;
    }

    public void setFontWidth(int font_width) {
    }

    public int getFontHeight() {
        return 0;
    }

    public void setFontHeight(int font_height) {
    }

    public void setBlitType(short bilt_type) {
    }

    public void clearPrevTextCursor(DesktopWindow desktop,
            byte[] screen_buffer) {
    }

    public void setTextCursor(int cursor_x, int cursor_y, int start_line,
            int stop_line, byte[] screen_buffer) {
    }

    public boolean setPalette(Palette[] palette, Attribute[] attributes,
            short palette_size, short attribute_size) {
        // update flag
        s_isValidPalette = true;

        // Both results are computed before they are combined, so the attributes are applied even
        // when the palette already changed. A null palette leaves the colours as they are.
        boolean palette_changed = s_paletteMgr.setPalette(palette,
                palette_size);
        boolean attrinutes_changed = s_attributeMgr.setAttributes(attributes,
                attribute_size);
        return (palette_changed || attrinutes_changed);
    }

    public int getScreenNumber() {
        return this.m_screenNumber;
    }

    public void setScreenNumber(int screen_number) {
        this.m_screenNumber = screen_number;
    }

    /**
     * 
     * @return array of reds
     */
    public byte[] getReds() {
        return s_paletteMgr.getReds();
    }

    /**
     * 
     * @return array of greens
     */

    public byte[] getGreens() {
        return s_paletteMgr.getGreens();
    }

    /**
     * 
     * @return array of blues
     */

    public byte[] getBlues() {
        return s_paletteMgr.getBlues();
    }

    /**
     * 
     * @return array of current attributes
     */
    public byte[] getAttributes() {
        return s_attributeMgr.getAttributes();
    }

    public void imageRect(int x, int y, int w, int h, int bytes_per_pixel,
            int stride, byte[] buffer, int offset, byte[] screen_buffer) {
    }

    public void toggleBlinkingText(byte[] screen_buffer) {
    }

    public boolean isBlinking() {
        return false;
    }

    public void setBlinking(boolean is_blnking) {
    }

    /**
     * Swaps the display between 2 offsets of the video surface
     * 
     * @param is_enabled
     *            <code>true</code> - enabled <br>
     *            <code>false</code> - disabled
     * @param primary_offset
     * @param seconday_offset
     * @param screen_buffer
     */
    public void dbeSwap(boolean is_enabled, int primary_offset,
            int seconday_offset, byte[] screen_buffer) {
    }

    /**
     * The colour model uses only the first getPaletteSize() entries of each array. With a size of
     * 16, for example, entries 16 to 255 are ignored. It is built fresh on each call from the
     * current shared table.
     */
    public ColorModel getColorModel() {
        // 8 bits per index
        IndexColorModel colorModel = new IndexColorModel(
                8, s_paletteMgr.getPaletteSize(),
                s_paletteMgr.getReds(), s_paletteMgr.getGreens(), 
                s_paletteMgr.getBlues());
        return colorModel;
    }
    
    /**
     * Recycle the graphics mode properly
     */
    public abstract void recycle();
    
    public void close() {
    }
}
