/*
 * Keeps a colour table of up to 256 entries as three parallel byte arrays for red, green and blue,
 * indexed by colour number. The constructor fills a default table. setPalette then overwrites the
 * entries each incoming Palette addresses by its offset, and reports whether the size or any
 * colour changed. The getters hand out the live arrays, not copies, so any later setPalette call
 * is seen by every holder of them.
 */
package com.zenlabex.jp.bmc.p2jrc.graphics;

import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Palette;

public class PaletteMgr {

    // Constant declarations
    protected static LogWriter s_log = new LogWriter(
            PaletteMgr.class.getName());

    // members
    protected byte[] m_reds;
    protected byte[] m_greens;
    protected byte[] m_blues;
    protected int m_palleteSize = GraphicsMgr.DEFAULT_PALETTE_SIZE;

    public PaletteMgr() {
        m_reds = new byte[m_palleteSize];
        m_greens = new byte[m_palleteSize];
        m_blues = new byte[m_palleteSize];

        // Default layout packs the index as blue in bits 6-7, green in bits 3-5 and red in bits
        // 0-2, scaled to 0..255 with rounding. For example, i=45 gives red (5*255+3)/7=182, green
        // 182 and blue 0; i=200 gives blue (3*255+1)/3=255.
        for (int i = 0; i < m_palleteSize; i++) {
            // Defaults
            m_reds[i] = (byte) (((i & 7) * 0xFF + 3) / 7);
            m_greens[i] = (byte) ((((i >> 3) & 7) * 0xFF + 3) / 7);
            m_blues[i] = (byte) ((((i >> 6) & 3) * 0xFF + 1) / 3);
        }
    }

    public boolean setPalette(Palette[] palette, short palette_size) {
        // a null palette leaves the colours unchanged
        int offset = 0;
        boolean has_changed = false;

        // check palette size
        if (palette != null) {
            // A different size alone counts as a change, even if every colour matches.
            has_changed = (m_palleteSize != palette_size);
            m_palleteSize = palette_size;
        }
        
        // Capping at the array length (256) keeps the loop inside the arrays. A null palette
        // leaves the size as it was apart from this cap, and returns false.
        m_palleteSize = Math.min(m_palleteSize, m_reds.length);

        if (s_log.isInfoLoggingEnabled()) {
            StringBuffer buffer = StringBufferPool.getInstance("Palette size=");
            buffer.append(m_palleteSize);
            s_log.info(buffer.toString());
            StringBufferPool.recycle(buffer);
        }

        // The palette array needs at least m_palleteSize elements. Once a change is found, the
        // comparisons below are skipped and only the copy runs.
        for (int iter = 0; palette != null && iter < m_palleteSize; iter++) {
            // the offset values in Palette object of index.
            offset = palette[iter].getOffset() & 0xff;

            if (!has_changed) {
                has_changed = m_reds[offset] != palette[iter].getHiValue()
                        || m_greens[offset] != palette[iter].getMidValue()
                        || m_blues[offset] != palette[iter].getLoValue();
            }

            // set values
            m_reds[offset] = palette[iter].getHiValue();
            m_greens[offset] = palette[iter].getMidValue();
            m_blues[offset] = palette[iter].getLoValue();
        }

        return has_changed;
    }

    public int getPaletteSize() {
        return m_palleteSize;
    }

    /**
     * No cap is applied here; the next setPalette call caps the value again.
     */
    public void setPaletteSize(int palette_size) {
        this.m_palleteSize = palette_size;
    }

    public byte[] getReds() {
        return m_reds;
    }

    public byte[] getGreens() {
        return m_greens;
    }

    public byte[] getBlues() {
        return m_blues;
    }

}
