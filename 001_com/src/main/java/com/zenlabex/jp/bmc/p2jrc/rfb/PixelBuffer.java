package com.zenlabex.jp.bmc.p2jrc.rfb;

import com.zenlabex.jp.bmc.p2jrc.buffer.Buffers;
import com.zenlabex.jp.bmc.p2jrc.graphics.ScreenMode;
import com.zenlabex.jp.bmc.p2jrc.graphics.TextMode;
import com.zenlabex.jp.bmc.p2jrc.mahogany.DesktopWindow;

/**
 * Holds the screen size and mode. It converts the attribute screen in Buffers into the palette
 * screen used for display.
 */
public class PixelBuffer
{
    public static final int DEFAULT_BPP                 = 8;
    public static final int ATTRIBUTE_SHIFT_AMT         = 4;
    
    /**
     * Index of the attribute byte and the mask of the bit that flags
     * the special 4 bpp mode.
     */
    public static final int USE_4BPP_LOWER_FLAG_INDEX   = 0x10;
    public static final int USE_4BPP_FLAG_MASK          = 0x80;
    
    public static final int ATTRIBUTE_INDEX             = 0x14;
    public static final int LOWER_NIBBLE_MASK           = 0x3;
    public static final int LOWER_NIBBLE_SHIFT          = 4;
    
    public static final int SPECIAL_4BPP_MASK           = 0xCF;
    
    /** Maximum Screen Update Buffer Size. */
    protected static final int MAX_ATTRIBUTE_SIZE       = 480800;
    
    protected int m_width_;
    protected int m_height_;
    protected boolean m_isSpecial4bppMode;
    protected ScreenMode m_screenFormat;
    protected int m_screenMode;
    protected int m_bpp = DEFAULT_BPP;
    protected int m_colorIndex = 0;
    
    public PixelBuffer()
    {
        m_isSpecial4bppMode = false;
    }
    
    public final int width() { return m_width_; }
    public final int height() { return m_height_; }
    /**
     * The stride equals the width, so rows are packed with no padding. The offsets in
     * convertAttributesToPalette rely on this.
     */
    public int getStride() { return m_width_; }
    
    /**
     * Converts the attribute screen (containing the attribute for text or palette
     * index for graphics) to the palette screen for the given rectangle.
     * @param left the x coordinate of the rectangle.
     * @param top the y coordinate of the rectangle.
     * @param width the rectangle's width in pixels.
     * @param height the rectangle's height in lines.
     */
    public void convertAttributesToPalette(int left, int top, int width, int height)
    {
        byte[] attributes = m_screenFormat.getAttributes();
        // Selects a 16-entry block of the attribute table. For example, color index 2 gives 0x20,
        // and a screen value of 0x05 then reads attributes[0x25].
        int base_attribute_index = m_colorIndex << ATTRIBUTE_SHIFT_AMT;
        
        int right;
        int update_scr_ofs =  left + top * m_width_;
        int screen_attribute_index;
        byte attr;

        int bits4and5 = 0; // Default is 16 colors
        boolean is_special_4bpp_set = false;
        
        if (m_isSpecial4bppMode)
        {
            // Bit 7 of attributes[0x10] turns the special handling on. It is consulted only when
            // setSpecial4bppMode(true) was called.
            is_special_4bpp_set = ((attributes[USE_4BPP_LOWER_FLAG_INDEX] & 
                                    USE_4BPP_FLAG_MASK) != 0);
        
            if (is_special_4bpp_set)
            {
                // Moves bits 0-1 of attributes[0x14] into bits 4-5. For example, 0x02 becomes
                // 0x20.
                bits4and5 = (attributes[ATTRIBUTE_INDEX] & LOWER_NIBBLE_MASK) << LOWER_NIBBLE_SHIFT;
            }
        }
        
        // Prevent reading off the end of the buffers
        if (top + height > m_height_)
        {
            // Clips the rectangle at the screen bottom. For example, with height 480, top 470 and
            // height 20, the clipped height is 10.
            height -= (top + height) - m_height_;
        }
        
        // top is reused as the row counter. This is only valid because update_scr_ofs already
        // captured the original top.
        for (top = 0; top < height; top++)
        {
            screen_attribute_index = update_scr_ofs + top * m_width_;
            right = screen_attribute_index + width;
            
            // Run thru each line of the to-be-updated image
            while (screen_attribute_index < right)
            {
                // Prevent getting an attribute from off the end of the buffer.
                if (screen_attribute_index >= MAX_ATTRIBUTE_SIZE)
                {
                    // Returns instead of breaking, so all remaining rows are skipped as well.
                    return;
                }
                
                // Extract attribute from attribute screen or palette entry.
                attr = attributes[base_attribute_index | 
                                  Buffers.m_attributeScreen[screen_attribute_index]];
                
                // Clear bits 4 and 5 for special 4 bpp.
                if (is_special_4bpp_set)
                {
                    // 0xCF clears bits 4 and 5 so that bits4and5 replaces them. For example, 0x3A
                    // & 0xCF gives 0x0A, and OR 0x20 gives 0x2A.
                    attr &= SPECIAL_4BPP_MASK;
                }
                
                Buffers.m_paletteScreen[screen_attribute_index] = (byte) (bits4and5 | attr);
                screen_attribute_index++;
            }
        }
    }
    
    public void setSpecial4bppMode(boolean is_set)
    {
        m_isSpecial4bppMode = is_set;
    }

    public void clearPrevTextCursor(DesktopWindow desktop)
    {
        m_screenFormat.clearPrevTextCursor(desktop, Buffers.m_attributeScreen);
        // The whole screen is reconverted, so the cursor change shows up in the palette screen.
        convertAttributesToPalette(0, 0, m_screenFormat.getScreenWidthPixel(), 
                                         m_screenFormat.getScreenHeightPixel());
    }
    
    public void setTextCursor(int cursor_x, int cursor_y, int start_line, int stop_line)
    {
        m_screenFormat.setTextCursor(cursor_x, cursor_y, start_line, stop_line, Buffers.m_attributeScreen);
        convertAttributesToPalette(0, 0, m_screenFormat.getScreenWidthPixel(), 
                                         m_screenFormat.getScreenHeightPixel());
    }
    
    public void toggleBlinkingText(byte[] screen_buffer)
    {
        m_screenFormat.toggleBlinkingText(screen_buffer);
    }
    
    public void dbeSwap(boolean is_enabled,
                        int primary_offset, 
                        int seconday_offset)
    {
        m_screenFormat.dbeSwap(is_enabled, 
                               primary_offset, 
                               seconday_offset, 
                               Buffers.m_attributeScreen);
        convertAttributesToPalette(0, 0, m_screenFormat.getScreenWidthPixel(), 
                                         m_screenFormat.getScreenHeightPixel());
    }
    
    public void onSetBPP4ColorIndex(int color_index)
    {
        // Takes effect only at the next conversion. Nothing is reconverted here.
        m_colorIndex = color_index;
    }

    public void setBlinking(boolean is_blinking)
    {
        m_screenFormat.setBlinking(is_blinking);
    }
    
    public int getScreenMode()
    {
        return m_screenMode;
    }
    
    public ScreenMode getScreenFormat()
    {
        return m_screenFormat;
    }
    
    public boolean isInTextMode()
    {
        // This is false when no screen format has been set yet.
        return m_screenFormat != null &&
               m_screenFormat instanceof TextMode;
    }
    
    public int getColorIndex()
    {
        return m_colorIndex;
    }
}
