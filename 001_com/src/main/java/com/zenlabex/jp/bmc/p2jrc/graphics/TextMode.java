/*
 * Renders a character-cell text screen into a byte-per-pixel buffer whose values are palette
 * indices. Character codes, attribute bytes and glyph bitmaps sit in tables shared through
 * Buffers. imageRect loads those tables from incoming data according to the blit type and then
 * rasterises the given rectangle. blinkOn, blinkOff and dbeSwap redraw the whole screen with the
 * same attribute decoding, and toggleBlinkingText alternates the first two. setTextCursor paints
 * the cursor through setCursor, clearPrevTextCursor repaints the cell it covered, and getInstance
 * hands out instances from a small synchronized pool that recycle refills, resetting all per-use
 * state.
 */
package com.zenlabex.jp.bmc.p2jrc.graphics;

import com.zenlabex.jp.bmc.p2jrc.buffer.Buffers;
import com.zenlabex.jp.bmc.p2jrc.mahogany.DesktopWindow;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.BiltType;

import java.awt.Color;

/**
 * TextMode is drawing to a virtual screen buffer.
 * It has ASCII and Attribute data which represent
 * what is being shown on the display.
 *
 */
public class TextMode extends ScreenMode {
    /**
     * Upper bound on instances kept by recycle; an instance recycled while the pool is full is not
     * stored.
     */
    public static final int    POOL_SIZE = 5;

    /**
     * Attribute layout: the low nibble is the foreground index and the high nibble the background
     * index. With DBE swap on, bit 3 picks the glyph bank and the foreground keeps 3 bits. With
     * blinking on, bit 7 marks blinking text and the background keeps 3 bits.
     */
    public static final byte   STANDARD_FG_MASK = 0x0F;
    public static final byte   DBE_FG_MASK = 0x07;
    public static final byte   FG_SHIFT = 0;

    public static final byte   STANDARD_BG_MASK = 0x0F;
    /**
     * Worked example with blinking and DBE swap both on: attribute 0x9E gives foreground 0x9E &
     * 0x07 = 6, and bit 3 is set, so the primary offset is used. The sign-extended shift 0x9E >> 4
     * masked by 0x07 gives background 1, and since bit 7 is set the foreground becomes 1 too.
     */
    public static final byte   BLINKING_BG_MASK = 0x07;
    public static final byte   BG_SHIFT = 4;

    public static final byte   BLINKING_TEXT_MASK = (byte)0x80;
    public static final byte   DBE_MASK = 0x08;

    /** bit mask to copy the ASCII table */
    public static final short   ASCII_BIT_BLT = 0x0001;
    /** bit mask to copy the attribute table */
    public static final short   ATTRIBUTE_BIT_BLT = 0x0002;
    /** bit mask to copy the font table */
    public static final short   FONT_BIT_BLT = 0x0004;

    /**
     * These hold references to the arrays in Buffers, so every holder sees the same cell data.
     * close nulls them, and getInstance assigns them again.
     */
    protected byte[]    m_asciiTable = Buffers.m_asciiTable;
    protected byte[]    m_attributeTable = Buffers.m_attributeTable;
    protected byte[]    m_fontTable = Buffers.m_fontTable;
    /**
     * Font sizes are in pixels. Each glyph takes 32 bytes in the font table, one byte per pixel
     * row, and the leftmost pixel is bit m_fontWidth - 1.
     */
    protected int       m_fontWidth;
    protected int       m_fontHeight;
    /**
     * Either a combination of the ASCII, ATTRIBUTE and FONT bits above or
     * BiltType.TEXT_ASCII_ATTRIBUTE_COMBO; imageRect uses it to decide how to parse its source.
     */
    protected short     m_blitType;
    /**
     * Stays false until attribute bytes arrive; until then every cell draws foreground index 1 on
     * background index 0, the white-on-black entries the constructor seeds.
     */
    protected boolean   m_attributeTableValid;
    /**
     * -1 in both means no cursor is shown; clearPrevTextCursor tests only m_cursorX.
     */
    protected int       m_cursorX;
    protected int       m_cursorY;
    /**
     * Inclusive range of glyph pixel rows that the cursor covers; setTextCursor treats equal
     * values as a hidden cursor.
     */
    protected int       m_startLine;
    protected int       m_stopLine;
    /**
     * Phase flag for toggleBlinkingText. m_isBlinking is separate: it controls whether attributes
     * are decoded with the blink meanings of bit 7 and the 3-bit background.
     */
    protected boolean   m_isBlinkOn;
    protected boolean   m_isBlinking;
    protected boolean   m_isDBESwap;
    /**
     * Added to the character code to pick a glyph while DBE swap is on; attribute bit 3 chooses
     * which one applies.
     */
    protected int       m_primaryOffset;
    protected int       m_secondaryOffset;

    /**
     * Seeds the palette and attribute managers inherited from ScreenMode with two entries, black
     * at 0 and white at 1, with attributes mapped one-to-one. These are the indices used as
     * background and foreground when no attribute data has been loaded.
     */
    protected TextMode(int screen_width, int screen_height) {
        super(4, screen_width, screen_height);

        // Pre-set the palette...
        byte[] reds = s_paletteMgr.getReds();
        byte[] greens = s_paletteMgr.getGreens();
        byte[] blues = s_paletteMgr.getBlues();
        s_paletteMgr.setPaletteSize(2);
        reds[0] = (byte)Color.BLACK.getRed();
        greens[0] = (byte)Color.BLACK.getGreen();
        blues[0] = (byte)Color.BLACK.getBlue();
        reds[1] = (byte)Color.WHITE.getRed();
        greens[1] = (byte)Color.WHITE.getGreen();
        blues[1] = (byte)Color.WHITE.getBlue();

        // Pre-set the attributes...
        byte[] attributes = s_attributeMgr.getAttributes();
        s_attributeMgr.setAttributeSize(2);
        for (byte iter = 0; iter < 2; iter++) {
            attributes[iter] = iter;
        }
    }

    /** a pool of reusable instances */
    protected static TextMode[] s_pool = new TextMode[POOL_SIZE];
    /** the current number of reusable instances in the pool */
    protected static int s_poolCount = 0;

    /**
     * To reduce the need to allocate new instances,
     * obtained objects should be returned when finished so that they could be reused.
     *
     * @return a pooled or newly created instance
     */
    public static TextMode getInstance(int screen_width, int screen_height, int font_width, int font_height) {
        // The class lock guards s_pool and s_poolCount, which recycle and close also change. An
        // instance is taken from the top of the stack, and its slot is cleared so the pool stops
        // referring to it.
        synchronized(TextMode.class) {
            TextMode graphics = null;
            if (s_poolCount == 0) {
                graphics = new TextMode(screen_width, screen_height);
            }
            else {
                s_poolCount--;
                graphics = s_pool[s_poolCount];
                s_pool[s_poolCount] = null;
            }
            // Every field is reset because a pooled instance still holds its previous state. The
            // sizes are stored as given, without the division setScreenWidth applies, so they are
            // the cell counts that the drawing loops iterate over. The tables are fetched again
            // because close may have nulled them.
            graphics.m_screenWidth = screen_width;
            graphics.m_screenHeight = screen_height;
            graphics.m_fontWidth = font_width;
            graphics.m_fontHeight = font_height;
            graphics.m_asciiTable = Buffers.m_asciiTable;
            graphics.m_attributeTable = Buffers.m_attributeTable;
            graphics.m_fontTable = Buffers.m_fontTable;
            graphics.m_cursorX = -1;
            graphics.m_cursorY = -1;
            graphics.m_bpp = 0;
            // Cursor bits
            graphics.m_startLine = 0;
            graphics.m_stopLine = 0;
            // DBE flags
            graphics.m_primaryOffset = 0;
            graphics.m_secondaryOffset = 0;
            // DBE Blinking flags
            graphics.m_isBlinkOn = false;
            graphics.m_isBlinking = false;
            graphics.m_isDBESwap = false;
            // Has valid attribute data
            graphics.m_attributeTableValid = false;
            return graphics;
        }
    }

    /**
     * To reduce the need to allocate new instances,
     * obtained objects should be returned when finished so that they could be reused.
     *
     * Note that any further access to this ScreenMode after giving away has undefined results.
     */
    @Override
    public void recycle() {
        synchronized(TextMode.class) {
            // When the pool already holds POOL_SIZE instances, this one is not kept.
            if (s_poolCount < POOL_SIZE) {
                s_pool[s_poolCount] = this;
                s_poolCount++;
            }
        }
    }

    /**
     * Width of virtual screen in characters
     * @param screen_width in pixels
     */
    @Override
    public void setScreenWidth(int screen_width) {
        // Integer division truncates: 650 pixels with an 8-pixel font gives 81 columns.
        screen_width /= m_fontWidth;
        super.setScreenWidth(screen_width);
    }

    /**
     * Height of virtual screen in characters
     * @param screen_height in pixels
     */
    @Override
    public void setScreenHeight(int screen_height) {
        screen_height /= m_fontHeight;
        super.setScreenHeight(screen_height);
    }

    /**
     * @return the font width in pixels
     */
    @Override
    public int getFontWidth() {
        return m_fontWidth;
    }

    /**
     * @param font_width  the font width in pixels
     */
    @Override
    public void setFontWidth(int font_width) {
        // The pixel width must be read before the font width changes, so the column count can be
        // re-derived. For example, 80 columns of 8 pixels is 640 pixels, and switching to a
        // 9-pixel font gives 640 / 9 = 71 columns.
        int org_width = getScreenWidthPixel();
        m_fontWidth = font_width;
        setScreenWidth(org_width);
    }

    /**
     * @return the font height in pixels
     */
    @Override
    public int getFontHeight() {
        return m_fontHeight;
    }

    /**
     * @param bilt_type how to interpret the incoming data
     */
    @Override
    public void setBlitType(short bilt_type) {
        m_blitType = bilt_type;
    }

    /**
     * @param font_height  the font height in pixels
     */
    @Override
    public void setFontHeight(int font_height) {
        // Same order as setFontWidth: 25 rows of 16 pixels is 400 pixels, and a 14-pixel font then
        // gives 400 / 14 = 28 rows.
        int org_height = getScreenHeightPixel();
        m_fontHeight = font_height;
        setScreenHeight(org_height);
    }

    /**
     * Blit a character rectangle
     * @param x - screen x position in character
     * @param y - screen y position in character
     * @param w - rectangle width of character
     * @param h - rectangle height of character
     * @param bytes_per_pixel - how many bytes per pixel
     * @param stride - how many bytes per row
     * @param from - source buffer
     * @param offset - offset into source buffer
     * @param screen_buffer - screen buffer in pixels
     */
    @Override
    public void imageRect(int x, int y, int w, int h, int bytes_per_pixel,
                  int stride, byte[] from, int offset, byte[] screen_buffer) {
        int screen_x = 0, buf_col = 0, buf_row = 0;
        int table_pos = 0, screen_pos = 0, font_index = 0, row_pos = 0, area = 0;
        int font_row = 0, x_pos = 0, font_iter = 0;
        byte font_data = 0, attribute_data = 0;
        boolean at_cursor_pos = false;
        byte fg_attribute = 1, bg_attribute = 0;
        int screen_y = 0, buf_pos = 0;
        // Pixel offset of the rectangle's top-left corner. For x = 2, y = 1, an 8x16 font and
        // stride 640, it is 1*16*640 + 2*8 = 10256.
        int init_screen_pos = y * m_fontHeight * stride + x * m_fontWidth;

        // The types of incoming data
        if (m_blitType != BiltType.TEXT_ASCII_ATTRIBUTE_COMBO) {
            // Separate blocks are read in the fixed order ASCII, attribute, font, each advancing
            // offset past its bytes. Each is copied from table index 0 as w*h packed cells, which
            // matches the row_pos = y_pos * w indexing of the drawing loop below.
            if ((m_blitType & ASCII_BIT_BLT) != 0) {
                area = Math.min(m_asciiTable.length, w * h);
                System.arraycopy(from, offset, m_asciiTable, 0, area);
                offset += area;
            }
            if ((m_blitType & ATTRIBUTE_BIT_BLT) != 0) {
                m_attributeTableValid = true;
                area = Math.min(m_attributeTable.length, w * h);
                System.arraycopy(from, offset, m_attributeTable, 0, area);
                offset += area;
            }
            if ((m_blitType & FONT_BIT_BLT) != 0) {
                // The font block takes all remaining source bytes, capped at the font table
                // length.
                area = Math.min(from.length - offset, m_fontTable.length);
                System.arraycopy(from, offset, m_fontTable, 0, area);
                offset += area;
            }
        } else {
            // Interleaved ASCII and attribute bytes for the whole screen
            m_attributeTableValid = true;
            // Multiplication binds tighter than the shift, so this is twice the cell count.
            area = m_screenHeight * m_screenWidth << 1;
            for (table_pos = 0, buf_pos = 0; buf_pos < area; buf_pos++, table_pos++) {
                m_asciiTable[table_pos] = from[buf_pos];
                m_attributeTable[table_pos] = from[++buf_pos];
            }
        }
        // Loop order is cell row, glyph pixel row, cell across, glyph bit. screen_y counts the
        // pixel rows emitted so far, so each glyph row starts one full stride lower.
        for (int y_pos = 0; y_pos < h; y_pos++) {
            buf_row = y + y_pos;
            row_pos = y_pos * w;
            for (font_row = 0; font_row < m_fontHeight; font_row++) {
                screen_x = 0;
                screen_pos = init_screen_pos + screen_y * stride;
                for (x_pos = 0; x_pos < w; x_pos++) {
                    buf_col = x + x_pos;
                    table_pos = row_pos + x_pos;
                    font_index = m_asciiTable[table_pos] & 0xff;
                    // The cursor is drawn solid in the foreground color on glyph rows m_startLine
                    // through m_stopLine of its cell.
                    at_cursor_pos = (m_cursorY == buf_row) &&
                                        (m_cursorX == buf_col) &&
                                        (font_row >= m_startLine) &&
                                        (font_row <= m_stopLine);
                    if (m_attributeTableValid) {
                        attribute_data = m_attributeTable[table_pos];
                        // Shifting a byte sign-extends it, so the masks below are what keep each
                        // index within range.
                        fg_attribute = (byte)(attribute_data >> FG_SHIFT);
                        bg_attribute = (byte)(attribute_data >> BG_SHIFT);
                        if (m_isDBESwap) {
                            fg_attribute &= DBE_FG_MASK;
                            if ((attribute_data & DBE_MASK) != 0) {
                                font_index += m_primaryOffset;
                            } else {
                                font_index += m_secondaryOffset;
                            }
                        } else {
                            fg_attribute &= STANDARD_FG_MASK;
                        }
                        // Blinking background
                        if (m_isBlinking) {
                            bg_attribute &= BLINKING_BG_MASK;
                        } else {
                            bg_attribute &= STANDARD_BG_MASK;
                        }
                        // Text is blinking
                        if (m_isBlinking &&
                            (attribute_data & BLINKING_TEXT_MASK) != 0) {
                            // During this redraw, blinking text takes its background color and so
                            // disappears.
                            fg_attribute = bg_attribute;
                        }
                    }
                    // Glyph rows are addressed at 32 bytes per character; with DBE offsets, the
                    // index can exceed 255.
                    font_data = m_fontTable[(font_index * 32) + font_row];
                    // Bits are read from high to low so that screen_x grows left to right.
                    for (font_iter = m_fontWidth - 1; font_iter > -1; font_iter--) {
                        if (at_cursor_pos || ((font_data >> font_iter) & 0x01) != 0) {
                            screen_buffer[screen_pos + screen_x] = fg_attribute;
                        } else {
                            screen_buffer[screen_pos + screen_x] = bg_attribute;
                        }
                        screen_x++;
                    }
                }
                screen_y++;
            }
        }
    }

    /**
     * Need to clear the previous Cursor position - redraw the character
     * @param desktop
     * @param screen_buffer
     */
    @Override
    public void clearPrevTextCursor(DesktopWindow desktop, byte[] screen_buffer) {
        // Runs only while a cursor is shown. It repaints that cell from the tables without the
        // cursor, which is why it must run before setTextCursor overwrites the stored position.
        if (m_cursorX != -1) {
            int screen_x = 0;
            int screen_pos = 0;
            int font_col = 0;
            byte font_data = 0;
            byte bg_attribute = 0;
            byte fg_attribute = 1;
            byte blink_bg_attribute = 0;
            byte blink_fg_attribute = 1;
            int table_pos = m_cursorY * m_screenWidth + m_cursorX;
            int font_index = m_asciiTable[table_pos] & 0xff;
            // The stride is derived as full screen width in cells times font width, so this
            // method, unlike imageRect, expects screen_buffer to be exactly one screen wide.
            int stride = m_screenWidth * m_fontWidth;
            int init_screen_pos = m_cursorY * m_fontHeight * stride + m_cursorX * m_fontWidth;

            // Update font colors
            if (m_attributeTableValid) {
                byte attribute_data = m_attributeTable[table_pos];
                fg_attribute = (byte)(attribute_data >> FG_SHIFT);
                bg_attribute = (byte)(attribute_data >> BG_SHIFT);

                if (m_isDBESwap) {
                    fg_attribute &= DBE_FG_MASK;
                    if ((attribute_data & DBE_MASK) != 0) {
                        font_index += m_primaryOffset;
                    } else {
                        font_index += m_secondaryOffset;
                    }
                } else {
                    fg_attribute &= STANDARD_FG_MASK;
                }
                // Blinking background
                if (m_isBlinking) {
                    bg_attribute &= BLINKING_BG_MASK;
                } else {
                    bg_attribute &= STANDARD_BG_MASK;
                }
                
                // The cell is repainted in the appearance it has in the hidden blink phase, so
                // blinking text takes its background color.
                blink_fg_attribute = fg_attribute;
                blink_bg_attribute = bg_attribute;
                // Text is blinking
                if (m_isBlinking &&
                    (attribute_data & BLINKING_TEXT_MASK) != 0) {
                    blink_fg_attribute = bg_attribute;
                }
            }

            // Redraw the character
            int init_font_pos = font_index * 32;
            // There is no cursor test here, so only glyph pixels are drawn and the cursor rows are
            // overwritten.
            for (int font_row = 0; font_row < m_fontHeight; font_row++) {
                screen_x = 0;
                screen_pos = init_screen_pos + font_row * stride;
                font_data = m_fontTable[init_font_pos + font_row];
                for (font_col = m_fontWidth - 1; font_col > -1; font_col--) {
                    if (((font_data >> font_col) & 0x01) != 0) {
                        screen_buffer[screen_pos + screen_x] = blink_fg_attribute;
                    } else {
                        screen_buffer[screen_pos + screen_x] = blink_bg_attribute;
                    }
                    screen_x++;
                }
            }

            int font_width = getFontWidth();
            int font_height = getFontHeight();
            int x = m_cursorX * font_width;
            int y = m_cursorY * font_height;
            // The damaged rectangle is scaled to display pixels. A cursor at cell (10, 5) with an
            // 8x16 font and scale 1.5 gives x 120, y 120, width 12 and height 24.
            double scale = desktop.getPixcelBufferImage().getScale();
            // Only this cell's pixel rectangle, scaled as the desktop shows it, is invalidated, then
            // closed with endRect.
            desktop.invalidate((int)Math.round(x*scale), (int)Math.round(y*scale), (int)Math.round(font_width*scale), (int)Math.round(font_height*scale));
            desktop.endRect();
        }
    }

    /**
     * Draw the Cursor at the current position
     * @param screen_buffer
     */
    protected void setCursor(byte[] screen_buffer) {
        int screen_pos = 0;
        byte bg_attribute = 0;
        int font_col = 0;
        byte fg_attribute = 1;
        // Like clearPrevTextCursor, this assumes a buffer exactly one screen wide.
        int stride = m_screenWidth * m_fontWidth;
        int x_pos = m_cursorX * m_fontWidth;
        int init_screen_pos = m_cursorY * m_fontHeight * stride + x_pos;

        // Update font colors
        if (m_attributeTableValid) {
            // Cursor x and y are map position.  No need to shift
            int table_pos = m_cursorY * m_screenWidth + m_cursorX;

            byte attribute_data = m_attributeTable[table_pos];
            fg_attribute = (byte)(attribute_data >> FG_SHIFT);
            bg_attribute = (byte)(attribute_data >> BG_SHIFT);
            // DBE swap narrows only the foreground here, because the cursor is a solid block and
            // needs no glyph lookup.
            if (m_isDBESwap) {
                fg_attribute &= DBE_FG_MASK;
            } else {
                fg_attribute &= STANDARD_FG_MASK;
            }
            // Blinking background
            if (m_isBlinking) {
                bg_attribute &= BLINKING_BG_MASK;
            } else {
                bg_attribute &= STANDARD_BG_MASK;
            }
            // Text is blinking
            if ((attribute_data & BLINKING_TEXT_MASK) != 0 &&
                m_isBlinking) {
                fg_attribute = bg_attribute;
            }
        }

        // Draw the Cursor
        for (int font_row = m_startLine; font_row <= m_stopLine; font_row++) {
            screen_pos = font_row * stride + init_screen_pos;
            for (font_col = 0; font_col < m_fontWidth; font_col++) {
                screen_buffer[screen_pos + font_col] = fg_attribute;
            }
        }
    }

    /**
     * Set the Cursor to the specified x,y position
     * @param cursor_x
     * @param cursor_y
     * @param start_line
     * @param stop_line
     * @param screen_buffer
     */
    @Override
    public void setTextCursor(int cursor_x, int cursor_y,
                              int start_line, int stop_line, byte[] screen_buffer) {
        // The line range is stored before the test, so a hidden cursor still records it.
        m_startLine = start_line;
        m_stopLine = stop_line;
        // cursorDisplayMode
        if (m_startLine == m_stopLine) {
            m_cursorX = -1;
            m_cursorY = -1;
        } else {
            m_cursorX = cursor_x;
            m_cursorY = cursor_y;
            setCursor(screen_buffer);
        }
    }

    /**
     * Turn on blinked characters and the text cursor
     * @param screen_buffer
     */
    protected void blinkOn(byte[] screen_buffer) {
        int screen_x = 0, buf_col = 0, buf_row = 0;
        int table_pos = 0, screen_pos = 0, font_index = 0, row_pos = 0;
        int font_row = 0, x_pos = 0, font_iter = 0;
        byte font_data = 0, attribute_data = 0;
        boolean at_cursor_pos = false;

        int x = 0, y = 0;
        int screen_y = 0;
        byte bg_attribute = 0, fg_attribute = 1;
        // Redraws the whole screen from the tables with the cursor, and with blinking text drawn
        // in its background color.
        int w = m_screenWidth;
        int h = m_screenHeight;
        int stride = w * m_fontWidth;
        int init_screen_pos = y * m_fontHeight * stride + x * m_fontWidth;

        for (int y_pos = 0; y_pos < h; y_pos++) {
            buf_row = y + y_pos;
            row_pos = y_pos * w;
            for (font_row = 0; font_row < m_fontHeight; font_row++) {
                screen_x = 0;
                screen_pos = init_screen_pos + screen_y * stride;
                for (x_pos = 0; x_pos < w; x_pos++) {
                    buf_col = x + x_pos;
                    table_pos = row_pos + x_pos;
                    font_index = m_asciiTable[table_pos] & 0xff;
                    at_cursor_pos = (m_cursorY == buf_row) &&
                                    (m_cursorX == buf_col) &&
                                    (font_row >= m_startLine) &&
                                    (font_row <= m_stopLine);
                    if (m_attributeTableValid) {
                        attribute_data = m_attributeTable[table_pos];
                        fg_attribute = (byte)(attribute_data >> FG_SHIFT);
                        bg_attribute = (byte)(attribute_data >> BG_SHIFT);
                        if (m_isDBESwap) {
                            fg_attribute &= DBE_FG_MASK;
                            if ((attribute_data & DBE_MASK) != 0) {
                                font_index += m_primaryOffset;
                            } else {
                                font_index += m_secondaryOffset;
                            }
                        } else {
                            fg_attribute &= STANDARD_FG_MASK;
                        }
                        // Blinking background
                        if (m_isBlinking) {
                            bg_attribute &= BLINKING_BG_MASK;
                        } else {
                            bg_attribute &= STANDARD_BG_MASK;
                        }
                        // Text is blinking
                        if (m_isBlinking &&
                            (attribute_data & BLINKING_TEXT_MASK) != 0) {
                            fg_attribute = bg_attribute;
                        }
                    }
                    font_data = m_fontTable[(font_index * 32) + font_row];
                    for (font_iter = m_fontWidth - 1; font_iter > -1; font_iter--) {
                        if (at_cursor_pos || ((font_data >> font_iter) & 0x01) != 0) {
                            screen_buffer[screen_pos + screen_x] = fg_attribute;
                        } else {
                            screen_buffer[screen_pos + screen_x] = bg_attribute;
                        }
                        screen_x++;
                    }
                }
                screen_y++;
            }
        }
    }

    /**
     * Turn off blinked characters and the text cursor
     * @param screen_buffer
     */
    protected void blinkOff(byte[] screen_buffer) {
        int screen_x = 0, table_pos = 0, screen_pos = 0, font_index = 0, row_pos = 0;
        int font_row = 0, x_pos = 0, font_iter = 0;
        byte font_data = 0, attribute_data = 0;

        // Whole-screen redraw with neither the blink override nor the cursor, so blinking text
        // shows its foreground and the cursor rows show glyph pixels.
        int screen_y = 0;
        byte bg_attribute = 0, fg_attribute = 1;
        int w = m_screenWidth;
        int h = m_screenHeight;
        int stride = w * m_fontWidth;

        for (int y_pos = 0; y_pos < h; y_pos++) {
            row_pos = y_pos * w;
            for (font_row = 0; font_row < m_fontHeight; font_row++) {
                screen_x = 0;
                screen_pos = screen_y * stride;
                for (x_pos = 0; x_pos < w; x_pos++) {
                    table_pos = row_pos + x_pos;
                    font_index = m_asciiTable[table_pos] & 0xff;
                    if (m_attributeTableValid) {
                        attribute_data = m_attributeTable[table_pos];
                        fg_attribute = (byte)(attribute_data >> FG_SHIFT);
                        bg_attribute = (byte)(attribute_data >> BG_SHIFT);
                        if (m_isDBESwap) {
                            fg_attribute &= DBE_FG_MASK;
                            if ((attribute_data & DBE_MASK) != 0) {
                                font_index += m_primaryOffset;
                            } else {
                                font_index += m_secondaryOffset;
                            }
                        } else {
                            fg_attribute &= STANDARD_FG_MASK;
                        }
                        // Blinking background
                        if (m_isBlinking) {
                            bg_attribute &= BLINKING_BG_MASK;
                        } else {
                            bg_attribute &= STANDARD_BG_MASK;
                        }
                    }
                    // Same 32-byte glyph addressing as imageRect.
                    font_data = m_fontTable[(font_index * 32) + font_row];
                    for (font_iter = m_fontWidth - 1; font_iter > -1; font_iter--) {
                        if (((font_data >> font_iter) & 0x01) != 0) {
                            screen_buffer[screen_pos + screen_x] = fg_attribute;
                        } else {
                            screen_buffer[screen_pos + screen_x] = bg_attribute;
                        }
                        screen_x++;
                    }
                }
                screen_y++;
            }
        }
    }

    /**
     * Enable blinking
     * @param is_blnking
     */
    @Override
    public void setBlinking(boolean is_blnking) {
        // Only stores the flag; the next redraw decodes attributes with the new rule.
        m_isBlinking = is_blnking;
    }

    /**
     * @return the desktop window width in pixels
     */
    @Override
    public int getScreenWidthPixel() {
        // Cells times font width; setFontWidth and setFontHeight rely on this to recover the pixel
        // size.
        return getScreenWidth() * getFontWidth();
    }

    /**
     * @return the desktop window height in pixels
     */
    @Override
    public int getScreenHeightPixel() {
        return getScreenHeight() * getFontHeight();
    }

    /**
     * Toggle the blinking characters and cursor
     * @param screen_buffer
     */
    @Override
    public void toggleBlinkingText(byte[] screen_buffer) {
        // Draws the phase named by the current flag, then flips it. A fresh instance starts with
        // the flag false, so its first call runs blinkOff.
        if (m_isBlinkOn) {
            blinkOn(screen_buffer);
        } else {
            blinkOff(screen_buffer);
        }
        m_isBlinkOn = !m_isBlinkOn;
    }

    /**
     * Swap the characters, depending on the DBE index
     * @param screen_buffer
     */
    @Override
    public void dbeSwap(boolean is_enabled, int primary_offset, int seconday_offset, byte[] screen_buffer) {
        boolean at_cursor_pos = false;
        int buf_col = 0, buf_row = 0;
        int table_pos = 0, screen_pos = 0, font_index = 0, row_pos = 0, screen_x = 0;
        int font_row = 0, x_pos = 0, font_iter = 0;
        byte font_data = 0, attribute_data = 0;

        // The flags are stored before the redraw so that the whole screen is repainted at once
        // with the new glyph offsets, including the cursor and the blink state.
        m_isDBESwap = is_enabled;
        m_primaryOffset = primary_offset;
        m_secondaryOffset = seconday_offset;

        int x = 0, y = 0;
        int w = m_screenWidth;
        int h = m_screenHeight;
        int stride = w * m_fontWidth;
        int screen_y = 0;
        int init_screen_pos = y * m_fontHeight * stride + x * m_fontWidth;
        byte bg_attribute = 0, fg_attribute = 1;
        for (int y_pos = 0; y_pos < h; y_pos++) {
            buf_row = y + y_pos;
            row_pos = y_pos * w;
            for (font_row = 0; font_row < m_fontHeight; font_row++) {
                screen_x = 0;
                screen_pos = init_screen_pos + screen_y * stride;
                for (x_pos = 0; x_pos < w; x_pos++) {
                    buf_col = x + x_pos;
                    table_pos = row_pos + x_pos;
                    font_index = m_asciiTable[table_pos] & 0xff;
                    at_cursor_pos = (m_cursorY == buf_row) &&
                                        (m_cursorX == buf_col) &&
                                        (font_row >= m_startLine) &&
                                        (font_row <= m_stopLine);
                    if (m_attributeTableValid) {
                        attribute_data = m_attributeTable[table_pos];
                        fg_attribute = (byte)(attribute_data >> FG_SHIFT);
                        bg_attribute = (byte)(attribute_data >> BG_SHIFT);
                        if (m_isDBESwap) {
                            fg_attribute &= DBE_FG_MASK;
                            if ((attribute_data & DBE_MASK) != 0) {
                                font_index += m_primaryOffset;
                            } else {
                                font_index += m_secondaryOffset;
                            }
                        } else {
                            fg_attribute &= STANDARD_FG_MASK;
                        }
                        // Blinking background
                        if (m_isBlinking) {
                            bg_attribute &= BLINKING_BG_MASK;
                        } else {
                            bg_attribute &= STANDARD_BG_MASK;
                        }
                        // Text is blinking
                        if (m_isBlinking &&
                            (attribute_data & BLINKING_TEXT_MASK) != 0) {
                            fg_attribute = bg_attribute;
                        }
                    }
                    // With DBE swap on, font_index is the character code plus the chosen offset.
                    font_data = m_fontTable[(font_index * 32) + font_row];
                    for (font_iter = m_fontWidth - 1; font_iter > -1; font_iter--) {
                        if (at_cursor_pos || ((font_data >> font_iter) & 0x01) != 0) {
                            screen_buffer[screen_pos + screen_x] = fg_attribute;
                        } else {
                            screen_buffer[screen_pos + screen_x] = bg_attribute;
                        }
                        screen_x++;
                    }
                }
                screen_y++;
            }
        }
    }

    /**
     * close
     */
    @Override
    public void close() {
        // Drops the table references and empties the pool count, so later getInstance calls
        // construct new instances. getInstance assigns the tables again from Buffers.
        m_asciiTable = null;
        m_attributeTable = null;
        m_fontTable = null;
        synchronized(TextMode.class) {
            s_poolCount = 0;
        }
    }
}
