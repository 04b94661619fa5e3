package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.buffer.Buffers;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

/**
 * FirmwareVersion holds the version of firmware.
 *
 *
 */
public class FirmwareVersion extends MahoganyProtocol {

	/**
	 * Class instance
	 */
	protected static FirmwareVersion s_protocol = null;

	/**
	 * Constructor; the version starts as the "unknown" resource string.
	 */
	public FirmwareVersion() {
      // The version reads as the "about.firmware.unknown" resource text until a message has been
      // read.
      ResourceMgr res_mgr = ResourceMgr.getInstance();
      m_firmwareVersion = res_mgr.getResourceString("about.firmware.unknown");
	}

  /**
	 * Get an instance of FirmwareVersion.
	 *
	 * @return An instance of FirmwareVersion.
	 */
	public static FirmwareVersion getInstance() {
		// Every caller shares one instance, so the last version read is what all callers see.
		synchronized (FirmwareVersion.class) {
			if (s_protocol == null) {
				s_protocol = new FirmwareVersion();
			}

			return s_protocol;
		}
	}

  /**
	 * Get the FirmwareVersion message id.
	 *
	 * @return The message id.
	 */
	public int getId() {
		return 201;
	}

	/**
	 * Firmware version string.
	 */
	protected String m_firmwareVersion;

	/**
	 * Model from real buffer.<p>
	 *
	 * Reads a length followed by that many bytes of version text.
	 *
	 * @param buf_mgr The <code>BufferMgr</code>.
	 */
	public void readBuffer(BufferMgr buf_mgr) {
    int firmware_ver_length = buf_mgr.readInt();
    // The length comes from the stream and must fit Buffers.m_buffer. Zero is accepted and yields
    // an empty version string.
    if (firmware_ver_length < 0 || firmware_ver_length > Buffers.m_buffer.length) {
      throw new IllegalArgumentException("Invalid firmware version length: " + firmware_ver_length);
    }
    buf_mgr.readBytes(Buffers.m_buffer, firmware_ver_length);
    // The new String copies the bytes using the platform default charset, so later reuse of
    // Buffers.m_buffer does not change the stored version.
    m_firmwareVersion = new String(Buffers.m_buffer, 0, firmware_ver_length);
	}

	/**
	 * Recycle this instance.
	 */
	public void recycle() {}

  public String toString() {
		ResourceMgr res_mgr = ResourceMgr.getInstance();
    ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
    StringBuffer buf0 = StringBufferPool.getInstance(m_firmwareVersion);
    array.add(buf0);
		String ret = res_mgr.getResourceString("firmware.version", array);
    StringBufferPool.recycle(buf0);
    ArrayListStringBufferPool.recycle(array);
    return ret;
  }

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


  /**
   * Get the firmware version.
   *
   * @return The firmware version string.
   */
  public String getFirmwareVersion() {
    return m_firmwareVersion;
  }

}
