package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * GraphicsRegisterValue holds the graphics register values
 * read from the remote BMC card.
 *
 *
 */
public class GraphicsRegisterValue extends MahoganyProtocol {

	/**
	 * Class instance
	 */
	protected static GraphicsRegisterValue s_protocol = null;

	/**
	 * Protected constructor.
	 */
	protected GraphicsRegisterValue() {
    // The array sizes fix how much readBuffer consumes: 5 + 8 + 2 + 2 = 17 ints, which is 68
    // bytes.
    m_crtcValues = new int[ NUM_CRTC_VALUES ];
    Arrays.fill(m_crtcValues, 0);
    m_attrValues = new int[ NUM_ATTR_VALUES ];
    Arrays.fill(m_attrValues, 0);
    m_crtcExtValues = new int[ NUM_CRTCEX_VALUES ];
    Arrays.fill(m_crtcExtValues, 0);
    m_seqValues = new int[ NUM_SEQ_VALUES ];
    Arrays.fill(m_seqValues, 0);
  }

  /**
	 * Get an instance of GraphicsRegisterValue.
	 *
	 * @return An instance of GraphicsRegisterValue.
	 */
	public static GraphicsRegisterValue getInstance() {
		synchronized (GraphicsRegisterValue.class) {
			if (s_protocol == null) {
				s_protocol = new GraphicsRegisterValue();
			}

			return s_protocol;
		}
	}


  /** Number of crtc values : 5. */
  public static final int NUM_CRTC_VALUES = 5;

  /** Number of attribute values : 8. */
  public static final int NUM_ATTR_VALUES = 8;

  /** Number of crtc ex values : 2. */
  public static final int NUM_CRTCEX_VALUES = 2;

  /** Number of sequence values 2. */
  public static final int NUM_SEQ_VALUES = 2;


  /** Total number of values : 17. */
  public static final int TOT_NUM_VALUES = NUM_CRTC_VALUES + NUM_ATTR_VALUES +
                                           NUM_CRTCEX_VALUES + NUM_SEQ_VALUES;

  /** CRTC registers. */
	protected int[] m_crtcValues;

	/** Attribute registers. */
	protected int[] m_attrValues;

	/** CRTC ext registers. */
	protected int[] m_crtcExtValues;

	/** Sequence registers. */
	protected int[] m_seqValues;

	/**
	 * Model from real buffer.<p>
	 *
	 * @param buf_mgr The <code>BufferMgr</code>.
	 */
	public void readBuffer(BufferMgr buf_mgr) {
    // The groups are read in the order CRTC, attribute, CRTC ext, sequence. This must match the
    // order the sender writes them.
    for (int iter = 0; iter < m_crtcValues.length; iter++) {
      m_crtcValues[iter] = buf_mgr.readInt();
    }
    for (int iter = 0; iter < m_attrValues.length; iter++) {
      m_attrValues[iter] = buf_mgr.readInt();
    }
    for (int iter = 0; iter < m_crtcExtValues.length; iter++) {
      m_crtcExtValues[iter] = buf_mgr.readInt();
    }
    for (int iter = 0; iter < m_seqValues.length; iter++) {
      m_seqValues[iter] = buf_mgr.readInt();
    }
	}


	/**
	 * Get the GraphicsRegisterValue message id.
	 *
	 * @return The message id.
	 */
	public int getId() {
		return 238;
	}

   /**
   * Recycle this instance.
   */
  public void recycle() {}


  /**
   * Write buffer.<p>
   *
   * Do nothing, this is a server side message.
   *
   * @param buf_mgr The BufferMgr.
   */
  public void writeBuffer(BufferMgr buf_mgr) {
    // Do nothing, this is 'server side'
  }

  public String toString() {
    int iter;
		ResourceMgr res_mgr = ResourceMgr.getInstance();
    ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
    // There is one slot per value so that each formatted buffer can be recycled afterwards.
    // TOT_NUM_VALUES must equal the sum of the four array lengths, or bufs_iter runs past the end.
    StringBuffer bufs[] = new StringBuffer[ TOT_NUM_VALUES ];
    int bufs_iter = 0;

    // bufs_iter keeps counting across all four loops: CRTC fills 0-4, attribute 5-12, CRTC ext
    // 13-14 and sequence 15-16.
    for (iter = 0; iter < m_crtcValues.length; iter++, bufs_iter++) {
      bufs[bufs_iter] = Helper.formatToHex(m_crtcValues[iter]);
      array.add(bufs[bufs_iter]);
    }

    for (iter = 0; iter < m_attrValues.length; iter++, bufs_iter++) {
      bufs[bufs_iter] = Helper.formatToHex(m_attrValues[iter]);
      array.add(bufs[bufs_iter]);
    }

    for (iter = 0; iter < m_crtcExtValues.length; iter++, bufs_iter++) {
      bufs[bufs_iter] = Helper.formatToHex(m_crtcExtValues[iter]);
      array.add(bufs[bufs_iter]);
    }

    for (iter = 0; iter < m_seqValues.length; iter++, bufs_iter++) {
      bufs[bufs_iter] = Helper.formatToHex(m_seqValues[iter]);
      array.add(bufs[bufs_iter]);
    }

    // The resource text receives the 17 hex values in the same order they were read.
    String ret = res_mgr.getResourceString("graphics.register.value", array);
    ArrayListStringBufferPool.recycle(array);
    // The buffers are recycled only after the resource string has been built from them.
    for (iter = 0; iter < bufs.length; iter++) {
      StringBufferPool.recycle(bufs[iter]);
    }
    return ret;
  }


}
