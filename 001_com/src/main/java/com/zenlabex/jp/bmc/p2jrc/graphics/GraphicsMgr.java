package com.zenlabex.jp.bmc.p2jrc.graphics;

import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahogany.CConn;
import com.zenlabex.jp.bmc.p2jrc.mahogany.DesktopWindow;
import com.zenlabex.jp.bmc.p2jrc.mahogany.PixelBufferImage;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Attribute;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.BiltType;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Palette;

/**
 * A class GraphicsMgr handles the pixel graphics encoding on BitBlt messages.
 */
public final class GraphicsMgr {

    // Constant declarations
    protected static LogWriter s_log = new LogWriter(
            GraphicsMgr.class.getName());

    // BPP values
    public static final short BPP_4 = 4;
    public static final short BPP_8 = 8;
    public static final short BPP_15 = 15; // 5-bits for each of RGB + X
    public static final short BPP_16 = 16;
    public static final short BPP_24 = 24;
    public static final short BPP_32 = 32;

    // Bit mask values
    public static final int RED_MASK = 0x00FF0000;
    public static final int GREEN_MASK = 0x0000FF00;
    public static final int BLUE_MASK = 0x000000FF;

    public static final int DEFAULT_PALETTE_SIZE = 256;
    public static final int MAX_ATTRIBUTE_SIZE = 64;

    // RGB mask for the 16-bit pixel mode
    public static final int RGB565_RED_MASK = 0xF800;
    /**
     * Together with the red mask above: top 5 bits red, middle 6 bits green, low 5 bits blue of a
     * 16-bit pixel.
     */
    public static final int RGB565_GREEN_MASK = 0x07E0;
    public static final int RGB565_BLUE_MASK = 0x001F;

    // RGB mask for the 15-bit pixel mode (16-bit pixel with X LSB)
    public static final int RGB555_RED_MASK = 0x7C00;
    /**
     * Together with the red mask above: 5 bits per channel from bit 0 up, so bit 15 is the one
     * left out.
     */
    public static final int RGB555_GREEN_MASK = 0x03E0;
    public static final int RGB555_BLUE_MASK = 0x001F;

    public static final int SINGLE_TRIPLET = 1;
    public static final int SINGLE_REPEATER = 0;
    public static final int TRIPLET_REPEAT_AMT = 3;
    public static final int SINGLE_REPEAT_AMT = 1;
    public static final int BYTE_SHIFT = 3;
    /**
     * (short) 0xFFFF is -1, which equals ScreenModes.INVALID_MODE once widened to int.
     */
    public static final short INVALID_VESA_MODE = (short) 0xFFFF;

    protected static GraphicsMgr s_graphicsMgr = null;

    // members
    protected DesktopWindow m_desktop;
    protected PixelBufferImage m_imageRender;
    protected CConn m_cconn;

    private int m_raw_size;
    private int m_prev_raw_size;
    private int m_cursor_x;
    private int m_cursor_y;
    private int m_count;
    /**
     * While zoomed, updates of this many raw bytes or fewer may be skipped once flagged as
     * repeated; see enhanceBitBlt.
     */
    private int MIN_RAW_SIZE = 8192;
    /**
     * setRepeated flags repetition once the count of consecutive equal raw sizes reaches this
     * value.
     */
    private int MAX_REPEAT_COUNT = 3;
    private boolean m_isRepeated;

    protected GraphicsMgr() {
        m_desktop = null;
        m_imageRender = null;
        m_cconn = null;
        
        m_cursor_x = 0;
        m_cursor_y = 0;
        m_count = 0;
        m_isRepeated = false;

        m_raw_size = 0;
        m_prev_raw_size = 0;
    }
    
    /**
     * Created lazily; every caller shares one instance until recycle is called.
     */
    public static synchronized GraphicsMgr getInstance() {
        if (s_graphicsMgr == null) {
            s_graphicsMgr = new GraphicsMgr();
        }
        return s_graphicsMgr;
    }
    
    /**
     * The next getInstance then builds a fresh instance with reset counters and no desktop.
     * References already handed out keep the old instance.
     */
    public static void recycle() {
        synchronized (GraphicsMgr.class) {
            s_graphicsMgr = null;
        }
    }

    public DesktopWindow getDesktop() {
        return m_desktop;
    }

    public PixelBufferImage getImageRender() {
        return m_imageRender;
    }

    /**
     * Must be called before the other methods, because only toggleMouse tolerates a null desktop.
     */
    public void setDesktop(DesktopWindow desktop, PixelBufferImage im, CConn cc) {
        m_desktop = desktop;
        m_imageRender = im;
        m_cconn = cc;
    }

    /**
     * set new VESA mode.
     * 
     * @param mode_number new screen mode
     * @param bpp_mode
     * @param width
     * @param height
     */
    public void setVesaMode(short mode_number, short bpp_mode, short width,
            short height) {

        // Get the scale factor from the renderer, re-calculate the size
        // and pass it to the desktop
        short new_width = 0;
        short new_height = 0;
        // When zoomed, the renderer keeps the unscaled size and the desktop gets the scaled one.
        // For example, 1024x768 at scale 1.5 becomes 1536x1152. At scale 1.0 the renderer size is
        // not touched here.
        if (m_imageRender.getScale() != 1.0) {
            // if zoomed, store the unscaled size in the renderer
            m_imageRender.setWidth(width);
            m_imageRender.setHeight(height);

            // resize the zoomed screen and resolution to new ratio
            new_width = (short) Math.round(width * m_imageRender.getScale());
            new_height = (short) Math.round(height * m_imageRender.getScale());
        } else {
            // ratio 100%
            new_width = width;
            new_height = height;
        }

        m_desktop.setVesaMode(mode_number, bpp_mode, new_width, new_height);
    }

    /**
     * Set VESA Display Standby mode This is the state in which VESA signals
     * will not be present on the video interface and therefore the monitor will
     * not provide any video output
     */
    public void standbyPower() {
        // Standby is shown as the invalid mode at 640x480, 16 bpp, and the renderer is told
        // afterwards.
        m_desktop.setVesaMode(INVALID_VESA_MODE, BPP_16, (short) 640,
                (short) 480);
        m_imageRender.standbyPower();
    }

    /**
     * Send the palette from the remote console to the desktop
     * 
     * @param palette
     * @param attributes
     * @param palette_size
     * @param attribute_size
     */
    public void setPalette(Palette[] palette, Attribute[] attributes,
            short palette_size, short attribute_size) {
        m_desktop.setPalette(palette, attributes, palette_size, attribute_size);
    }

    /**
     * The bit block transfer (BitBlt) of a rectangle.
     * 
     * @param bilt_type
     * @param font_height
     * @param font_width
     * @param x
     * @param y
     * @param width
     * @param height
     * @param buffer
     * @param buf_sz
     */
    public void bitBlt(short bilt_type, short font_height, short font_width,
            int x, int y, int width, int height, byte[] buffer, int buf_sz) {
        // add 1 to the frame counter
        m_desktop.incrementFrameCounter(x, y);

        // The frame counter above is bumped, and endRect is called below, for every type, unknown
        // ones included.
        switch (bilt_type) {
            case BiltType.BIT_BLT_COPY:
                m_imageRender.bitBlt(x, y, width, height, font_height,
                        font_width, buffer);
                break;
            case BiltType.TEXT_ASCII:
            case BiltType.TEXT_ATTRIBUTE:
            case BiltType.TEXT_ASCII_ATTRIBUTE:
            case BiltType.TEXT_FONT:
            case BiltType.TEXT_ASCII_FONT:
            case BiltType.TEXT_ATTRIBUTE_FONT:
            case BiltType.TEXT_ASCII_ATTRIBUTE_FONT:
            case BiltType.TEXT_ASCII_ATTRIBUTE_COMBO: { // text modes
                // Text types clear the special 4 bpp flag before drawing. Type 256 leaves it as
                // last set.
                m_imageRender.setSpecial4bppMode(false);
                m_desktop.setTextMode(bilt_type);
                m_imageRender.bitBlt(x, y, width, height, font_height,
                        font_width, buffer);
                break;
            }
            case BiltType.SPECIAL_BLT_BIT_4BPP: { // indicate 4BPP mode
                m_imageRender.setSpecial4bppMode(true);
                m_imageRender.bitBlt(x, y, width, height, font_height,
                        font_width, buffer);
                break;
            }
            default: // print an unknown message
            {
                if (s_log.isInfoLoggingEnabled()) {
                    StringBuffer buf = Helper.formatToHex(bilt_type);
                    s_log.info("Unknown bit blt type = " + buf.toString());
                    StringBufferPool.recycle(buf);
                }
                break;
            }
        }
        m_desktop.endRect();
    }

    /**
     * Enhance bit block transfer
     * 
     * @param bilt_type
     * @param tile_width
     * @param tile_height
     * @param triplet_code
     * @param repeat_code
     * @param raw_size
     * @param scrunch_size
     * @param low_snoop_map
     * @param high_snoop_map
     * @param buffer
     */
    public void enhanceBitBlt(short bilt_type, byte tile_width,
            byte tile_height, int triplet_code, int repeat_code,
            int raw_size, int scrunch_size, int[] low_snoop_map,
            int[] high_snoop_map, byte[] buffer) {

        // count a frame for the enhanced blit types
        if (bilt_type == BiltType.ENHANCE_BLT_BIT_NEW_FRAME
                || bilt_type == BiltType.ENHANCE_BLT_BIT_HLC_NEW_FRAME
                || bilt_type == BiltType.SPECIAL_BLT_BIT_4BPP_NEW_FRAME) {
            // -32272, -32270 and -32269 are 0x81F0, 0x81F2 and 0x81F3: the codes 496, 498 and 499
            // with bit 15 set. Only these count a frame, and they count it even when the update is
            // skipped below.
            m_desktop.incrementFrameCounter(0, 0);
        }
 
        // The size is recorded before the skip check, so a skipped update still serves as the
        // previous size for the next one.
        m_prev_raw_size = m_raw_size;
        m_raw_size = raw_size;

        // while zoomed, skip small repeated updates
        if (m_imageRender.getScale() == 1.0) {
            // At scale 1.0 nothing is skipped, and repetition tracking starts over.
            m_count = 0;
            m_isRepeated = false;
        } else {
            if (m_prev_raw_size == m_raw_size) {
                m_count++;
                // Skips only when setRepeated has seen the count reach MAX_REPEAT_COUNT and the
                // update is at most MIN_RAW_SIZE bytes. A skipped update gets no endRect.
                if (m_isRepeated && m_raw_size <= MIN_RAW_SIZE) {
                    return;
                }
            } else {
                m_count = 0;
            }
        }

        switch (bilt_type) {
            case BiltType.ENHANCE_BLT_BIT:
            case BiltType.ENHANCE_BLT_BIT_NEW_FRAME: {
                m_imageRender.enhanceBitBlt(tile_width, tile_height,
                        low_snoop_map, high_snoop_map, buffer);
                break;
            }
            case BiltType.ENHANCE_BLT_BIT_HLC:
            case BiltType.ENHANCE_BLT_BIT_HLC_NEW_FRAME: {
                m_imageRender.enhanceBitBltHLC(tile_width, tile_height,
                        triplet_code, repeat_code, low_snoop_map,
                        high_snoop_map, buffer);
                break;
            }
            case BiltType.SPECIAL_BLT_BIT_4BPP:
            case BiltType.SPECIAL_BLT_BIT_4BPP_NEW_FRAME: { // indicate 4BPP mode
                m_imageRender.enhanceBitBlt4bpp(tile_width, tile_height,
                        low_snoop_map, high_snoop_map, buffer);
                break;
            }
            default: // print an unknown message and continue
            {
                // The hex string is built and recycled even when info logging is off.
                final StringBuffer buf = Helper.formatToHex(bilt_type);
                if (s_log.isInfoLoggingEnabled()) {
                    s_log.info("Unknown enhance bit blt type = "
                            + buf.toString());
                }
                StringBufferPool.recycle(buf);
                break;
            }
        }
        m_desktop.endRect();
    }

    public void setTextCursor(int cursor_x, int cursor_y, int start_line,
            int stop_line) {

        boolean changed = false;

        // Unzoomed, every update is forwarded. Zoomed, an update at the same position is dropped
        // even if start_line or stop_line differ.
        if (m_imageRender.getScale() == 1.0) {
            changed = true;
        } else {
            // if the cursor_x and the cursor_y in current packet are as same as
            // previous packet, we do nothing.
            changed = !(cursor_x == m_cursor_x && cursor_y == m_cursor_y);
        }
        if (changed) {
            // The cached position changes only when the update is forwarded.
            m_cursor_x = cursor_x;
            m_cursor_y = cursor_y;
            m_desktop.setTextCursor(cursor_x, cursor_y, start_line, stop_line);
        }
    }

    public void blinkingText(boolean is_blinking) {
        m_desktop.blinkingText(is_blinking);
    }

    /**
     * Swaps the display between 2 offsets of the video surface
     * 
     * @param is_enabled
     *            <code>true</code> - enabled <br>
     *            <code>false</code> - disabled
     * @param primary_offset
     * @param seconday_offset
     */
    public void dbeSwap(boolean is_enabled, int primary_offset,
            int seconday_offset) {
        m_desktop.dbeSwap(is_enabled, primary_offset, seconday_offset);
    }

    public void onSetBPP4ColorIndex(int color_index) {
        m_desktop.onSetBPP4ColorIndex(color_index);
    }

    public void matroxGraphicsCursor(byte[] control, byte[][] data, byte mode) {
        m_desktop.matroxGraphicsCursor(control, data, mode);
    }

    /**
     * Toggles the mouse mode on the desktop, if one is set
     */
    public void toggleMouse() {
        if (m_desktop != null) {
            m_desktop.toggleMouse();
        }
    }
    
    public void setRepeated() {
        // Uses the count kept by enhanceBitBlt. For example, after four zoomed updates of the same
        // raw size, m_count is 3, so later small updates of that size are skipped.
        if (m_count >= MAX_REPEAT_COUNT) {
            m_isRepeated = true;
        } else {
            m_isRepeated = false;
        }
    }
}
