/*
 * Decodes one int read from the buffer into packed display flags: bit 0 is blinking text, bit 1 is
 * swap, bits 2-4 and 5-7 are the primary and secondary select values, and bits 8-9 are a 4 bpp
 * color index. A lazily created shared instance holds the last value read, so every getter
 * reflects the most recent readBuffer call. The select values index CHARCTER_MAP_OFFSET to give
 * character map offsets, and toString renders the raw value in hex through a resource template.
 */
package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

public class SpecialGraphicsBit extends MahoganyProtocol
{
	public static final int BLINKING_TEXT_SHIFT			=  0;
	public static final int BLINKING_TEXT_MASK			=  0x01; 
	public static final int SWAP_SHIFT					=  1;
	public static final int SWAP_MASK					=  0x01; 
	public static final int PRIMARY_SELECT_SHIFT		=  2;
	public static final int PRIMARY_SELECT_MASK			=  0x07; 
	public static final int SECONDARY_SELECT_SHIFT		=  5;
	public static final int SECONDARY_SELECT_MASK		=  0x07;
	public static final int BPP4_COLOR_INDEX_SHIFT		=  8;
	public static final int BPP4_COLOR_INDEX_MASK		=  0x03;
	
	/**
	 * Indexed by a 3-bit select value: indices 0-3 give even multiples of 0x200, and 4-7 give the
	 * same steps shifted up by 0x100; e.g. index 5 yields 0x0300.
	 */
	public static final int[] CHARCTER_MAP_OFFSET = { 
		0x0000,	
		0x0200,
		0x0400,
		0x0600,
		0x0100,	
		0x0300,
		0x0500,
		0x0700
	};
	
	protected static SpecialGraphicsBit s_protocol = null;
	protected int m_value = 0;
	
	protected SpecialGraphicsBit()
	{
	}
	
	static public SpecialGraphicsBit getInstance()
	{
		synchronized (SpecialGraphicsBit.class)
		{
			if (s_protocol == null)
			{
				s_protocol = new SpecialGraphicsBit();
			}
			return s_protocol;
		}
	}
	
	public void recycle()
	{
	}
	
    public void readBuffer(BufferMgr buf_mgr)
	{
		m_value = buf_mgr.readInt();
	}
    
    public void writeBuffer(BufferMgr buf_mgr)
    {
	}
    
	public String toString()
	{
		ResourceMgr res_mgr = ResourceMgr.getInstance();

		StringBuffer buf0 = Helper.formatToHex(m_value);

		ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
		array.add(buf0);
		String ret = res_mgr.getResourceString("special.graphics.bit", array);
		ArrayListStringBufferPool.recycle(array);

		StringBufferPool.recycle(buf0);

		return ret;
	}
	
	public int getId()
	{
		return 235;
	}
	
	public boolean isBlinkingText()
	{
		return ((m_value >> BLINKING_TEXT_SHIFT) & BLINKING_TEXT_MASK) != 0;
	}
	
	public boolean isSwapping()
	{
		return ((m_value >> SWAP_SHIFT) & SWAP_MASK) != 0;
	}
	
	public int getPrimarySelectValue()
	{
		return (m_value >> PRIMARY_SELECT_SHIFT) & PRIMARY_SELECT_MASK;
	}
	
	public int getSecondarySelectValue()
	{
		return (m_value >> SECONDARY_SELECT_SHIFT) & SECONDARY_SELECT_MASK;
	}
	
	/**
	 * The 3-bit mask keeps the index within 0..7, so the lookup stays inside the 8-entry table;
	 * e.g. m_value 0x1D gives primary select 7 and offset 0x0700.
	 */
	public int getPrimarySelectOffset()
	{
		return CHARCTER_MAP_OFFSET[getPrimarySelectValue()];
	}
	
	public int getSecondarySelectOffset()
	{
		return CHARCTER_MAP_OFFSET[getSecondarySelectValue()];
	}

	public int getBPP4ColorIndex()
	{
		return (m_value >> BPP4_COLOR_INDEX_SHIFT) & BPP4_COLOR_INDEX_MASK;
	}

}
