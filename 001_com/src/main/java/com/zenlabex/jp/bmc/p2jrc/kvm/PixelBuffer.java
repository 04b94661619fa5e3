/*
 * Tracks screen size, mode, bits per pixel and a 4-bpp color index. It turns per-pixel attribute
 * codes from the shared attribute screen into palette bytes in the shared palette screen. The
 * cursor set, cursor clear and double-buffer swap calls each first let the current ScreenMode
 * change the attribute screen, then convert the whole screen again so the palette stays in step.
 * m_screenFormat has no initial value here, so it must be set before any of those calls.
 */
package com.zenlabex.jp.bmc.p2jrc.kvm;

import com.zenlabex.jp.bmc.p2jrc.buffer.Buffers;
import com.zenlabex.jp.bmc.p2jrc.graphics.ScreenMode;
import com.zenlabex.jp.bmc.p2jrc.graphics.TextMode;
import com.zenlabex.jp.bmc.p2jrc.mahogany.DesktopWindow;

/**
 * An object representing a screen buffer. The screen data itself lives in {@link Buffers}.
 */
public class PixelBuffer {
  public static final int DEFAULT_BPP = 8;
  public static final int ATTRIBUTE_SHIFT_AMT = 4;
  public static final int USE_4BPP_LOWER_FLAG_INDEX = 0x10;
  public static final int USE_4BPP_FLAG_MASK = 0x80;
  public static final int ATTRIBUTE_INDEX = 0x14;
  public static final int LOWER_NIBBLE_MASK = 0x03;
  public static final int LOWER_NIBBLE_SHIFT = 4;
  public static final int SPECIAL_4BPP_MASK = 0xCF;

  protected static final int MAX_ATTRIBUTE_SIZE = 480800;

  public static double s_scale;
  public static final double DEFAULT_SCALE = 1.0;

  protected static final int MAX_SET_TEXT_CURSOR = 500;
  protected static final int MAX_BIT_BLT = 3;

  protected int m_width_;
  protected int m_height_;

  protected int m_new_width_;
  protected int m_new_height_;

  protected boolean m_isSpecial4bppMode = false;

  protected ScreenMode m_screenFormat;
  protected int m_screenMode;

  protected int m_bpp = DEFAULT_BPP;
  protected int m_colorIndex = 0;

  protected int m_bitBlt_count;
  protected int m_setTextCursor_count;

  /**
   * Construct an empty PixelBuffer.
   */
  public PixelBuffer() {
  }

  public final int width() {
    return m_width_;
  }

  public final int height() {
    return m_height_;
  }

  public void setWidth(int width) {
    m_width_ = width;
  }

  public void setHeight(int height) {
    m_height_ = height;
  }

  public final int new_width() {
    return m_new_width_;
  }

  public final int new_height() {
    return m_new_height_;
  }

  /**
   * @return The number of pixels in one horizontal line.
   */
  public int getStride() {
    return m_width_;
  }

  /**
   * Each attribute code from m_attributeScreen is ORed with m_colorIndex shifted left by four to
   * pick an entry from the ScreenMode's attribute table. For example, color index 2 and code 0x05
   * read attributes[0x25].
   */
  public void convertAttributesToPalette(int x, int y, int w, int h) {

    byte[] attributes = m_screenFormat.getAttributes();

    int bits4and5 = 0;
    boolean is_special_4bpp_set = false;

    int base_attribute_index = m_colorIndex << ATTRIBUTE_SHIFT_AMT;
    int screen_base_index = (y * m_width_) + x;

    // In special 4-bpp mode, when bit 0x80 is set in table entry 0x10, the low two bits of entry
    // 0x14 are moved up to bits 4 and 5, so 0x03 gives 0x30. Each entry looked up then has bits 4
    // and 5 cleared by 0xCF before that value is ORed in.
    if (m_isSpecial4bppMode) {

      is_special_4bpp_set = ((attributes[USE_4BPP_LOWER_FLAG_INDEX] & USE_4BPP_FLAG_MASK) != 0);

      if (is_special_4bpp_set) {
        bits4and5 = ((attributes[ATTRIBUTE_INDEX] & LOWER_NIBBLE_MASK) << LOWER_NIBBLE_SHIFT);
      }
    }

    // clip the area to the screen height
    if ((y + h) > m_height_) {
      h -= ((y + h) - m_height_);
    }

    byte attr =0;
    for (int y_iter = 0; y_iter < h; y_iter++) {
      int screen_index = screen_base_index + (y_iter * m_width_);

      for (int x_iter = 0; x_iter < w; x_iter++) {

        // Returning rather than breaking also skips all remaining rows, which are left
        // unconverted.
        if (screen_index >= MAX_ATTRIBUTE_SIZE) {
          // stop before running past the end of the screen buffers
          return;
        }

        attr=attributes[(Buffers.m_attributeScreen[screen_index] | base_attribute_index)];
        if (is_special_4bpp_set) {
          attr &= SPECIAL_4BPP_MASK;
        }

        Buffers.m_paletteScreen[screen_index] = (byte)(attr | bits4and5);
        screen_index += 1;
      }
    }
  }

  public void setSpecial4bppMode(boolean is_set) {
    m_isSpecial4bppMode = is_set;
  }

  public void clearPrevTextCursor(DesktopWindow desktop) {
    m_screenFormat.clearPrevTextCursor(desktop, Buffers.m_attributeScreen);
    convertAttributesToPalette(0, 0, m_screenFormat.getScreenWidthPixel(), m_screenFormat.getScreenHeightPixel());
  }

  public void setTextCursor(int cursor_x, int cursor_y, int start_line, int stop_line) {

    m_screenFormat.setTextCursor(cursor_x, cursor_y, start_line, stop_line, Buffers.m_attributeScreen);
    convertAttributesToPalette(0, 0, m_screenFormat.getScreenWidthPixel(), m_screenFormat.getScreenHeightPixel());
  }

  public void toggleBlinkingText(byte[] screen_buffer) {
    m_screenFormat.toggleBlinkingText(screen_buffer);
  }

  public void dbeSwap(boolean is_enabled, int primary_offset, int seconday_offset) {
    m_screenFormat.dbeSwap(is_enabled, primary_offset, seconday_offset, Buffers.m_attributeScreen);
    convertAttributesToPalette(0, 0, m_screenFormat.getScreenWidthPixel(), m_screenFormat.getScreenHeightPixel());
  }

  public void onSetBPP4ColorIndex(int color_index) {
    m_colorIndex = color_index;
  }

  public void setBlinking(boolean is_blinking) {
    m_screenFormat.setBlinking(is_blinking);
  }

  public int getScreenMode() {
    return m_screenMode;
  }

  public ScreenMode getScreenFormat() {
    return m_screenFormat;
  }

  /**
   * Any TextMode, including its subclasses, counts as text mode, and a buffer with no mode set
   * reports false.
   */
  public boolean isInTextMode() {
    return ((m_screenFormat != null) && (m_screenFormat instanceof TextMode));
  }

  public int getColorIndex() {
    return m_colorIndex;
  }

  public int getBpp() {
    return m_bpp;
  }

}
