package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

/**
 * Invalidate allows a client to request that regions of the screen
 * be invalidated.
 *
 *
 */
public class Invalidate extends MahoganyProtocol {

	/**
	 * Invalidate message.
	 */
	protected static Invalidate s_protocol = null;

	/**
	 * Get an instance of Invalidate; its regions are reset to an empty array.
	 *
	 * @return An instance of Invalidate.
	 */
	public static Invalidate getInstance() {
	  synchronized (Invalidate.class) {
		if (s_protocol == null) {
		  s_protocol = new Invalidate();
		}
		  // Every getInstance call replaces the regions with an empty array, so setRegions must
		  // follow it for a send to carry any regions.
		  s_protocol.m_regions = new Region[0];
	
		return s_protocol;
	  }
	}


	/*-------------------------------------------------*/
	/*  Parameters.                                    */
	/*-------------------------------------------------*/
	/** Array of invalidate regions. */
	protected Region[] m_regions;

/**
 * Protected constructor.
 */
protected Invalidate() {}

	/**
	 * Recycle this instance.
	 */
	public void recycle () {
	  // This locks the same class object as getInstance, so recycling and fetching the instance do
	  // not interleave.
	  synchronized (Invalidate.class) {
		if (m_regions != null) {
		  for (int iter = 0; iter < m_regions.length; iter++) {
			m_regions[iter].recycle();
		  }
		  // After recycling, m_regions is null, and writeBuffer or toString on this instance
		  // throws until getInstance or setRegions assigns a new array.
		  m_regions = null;
		}
	  }
	}

	/**
	 * Model from real buffer.<p>
	 *
	 * @param buf_mgr The <code>BufferMgr</code>.
	 */
	public void readBuffer(BufferMgr buf_mgr) {}


	/**
	 * Flatten the member variables intos a <code>BufferMgr</code>.
	 * ready for transmission to server.
	 *
	 * @param buf_mgr The BufferMgr.
	 */
	public void writeBuffer(BufferMgr buf_mgr) {
	  // The count is sent as a short ahead of the regions. A count above 32767 would wrap to a
	  // negative value.
	  buf_mgr.write((short)m_regions.length);
	  for (int iter = 0; iter < m_regions.length; iter++) {
		m_regions[iter].writeBuffer(buf_mgr);
	  }
	}

	/**
	 * Get the Invalidate message id.
	 *
	 * @return The message id.
	 */
	public int getId() {
		return 242;
	}


  /**
   * Set regions.
   *
   * @param regions New array of regions.
   */
  public void setRegions(Region[] regions) {
	// The old regions are recycled before they are replaced.
	if (m_regions != null) {
	  for (int iter = 0; iter < m_regions.length; iter++) {
		m_regions[iter].recycle();
	  }
	}
	
	// Each region is copied through Region.getInstance with the same x, y, width and height, so
	// the caller's array is not held. A null element throws.
	m_regions = new Region[regions.length];
	for (int iter =0; iter < m_regions.length; iter++) {
	  m_regions[iter] = Region.getInstance(regions[iter].getX(), regions[iter].getY(), regions[iter].getWidth(), regions[iter].getHeight());
	}
  }

  public String toString() {
    ResourceMgr res_mgr = ResourceMgr.getInstance();
    StringBuffer buf0 = StringBufferPool.getInstance();
    buf0.append(m_regions.length);
    ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
    array.add(buf0);
    String ret = res_mgr.getResourceString("invalidate", array);
    ArrayListStringBufferPool.recycle(array);
    StringBufferPool.recycle(buf0);
    return ret;
  }

}
