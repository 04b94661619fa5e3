package com.zenlabex.jp.eem.api;

import com.zenlabex.jp.eem.api.internal.CommonUtils;
import com.zenlabex.jp.eem.api.internal.LangResource;

import org.apache.log4j.Logger;

/**
 * EEIO port fields
 *
 */

public class ExpEtherDport
{
	/**
	 * setId limits port IDs to 0 to 15; the default 0 is itself a valid ID.
	 */
	private byte mmId;
	private long mmDeviceId;
	private byte mmEeioConnectionStatus;
	private String mmEeioMacAddress;
	
	private static Logger s_logger = CommonUtils.getTraceLogger(ExpEtherDport.class);

	/**
	 * Get port ID
	 * 
	 * @return Port ID
	 */
	public byte getId() {
		return mmId;
	}

	/**
	 * Update port ID
	 * 
	 * @param Port
	 *            ID
	 */
	public void setId(byte port) {

		// That gives 16 IDs in all, matching the 16-port limit from ExpEtherDevice.getMaxDportNum.
		// Negative bytes fail the lower bound.
		if( port >= 0 && port <= 15 ){
			this.mmId = port;
			return;
		}
		
		s_logger.error(new LangResource("MID_INVALID_VALUE",
				String.valueOf(port), "DPORT_ID"));
		return;

	}

	/**
	 * Get device ID
	 * 
	 * @return Device ID
	 */
	public long getDeviceId() {
		return mmDeviceId;
	}

	/**
	 * Set device ID
	 * 
	 * @param Device
	 *            ID
	 */
	public void setDeviceId(long deviceid) {
		// Stored as given with no check; note it is a long here, unlike the short device ID on
		// ExpEtherDevice.
		this.mmDeviceId = deviceid;
	}

	/**
	 * Get EEIO Connection Status
	 * 
	 * @return EEIO Connection Status
	 */
	public byte getEeioConnectionStatus() {
		return mmEeioConnectionStatus;
	}

	/**
	 * Set EEIO connection status
	 * 
	 * @param EEIO
	 *            connection status 1: Valid 0: Invalid
	 */
	public void setEeioConnectionStatus( byte eeioConStatus ) {
		// check taget value.
		if( eeioConStatus != 1 && eeioConStatus != 0 ){
			s_logger.error(new LangResource("MID_INVALID_VALUE",
					String.valueOf(eeioConStatus), "EEIO_CONNECTION_STATUS"));
			return;
		}
		
		mmEeioConnectionStatus = eeioConStatus;
		return;

	}

	/**
	 * Get EEIO MAC address
	 * 
	 * @return EEIO MAC address
	 */
	public String getEeioMacAddress() {
		return mmEeioMacAddress;
	}

	/**
	 * Set EEIO MAC address
	 * 
	 * @param EEIO
	 *            MAC address ex).00:e0:b1:33:13:21
	 */
	public void setEeioMacAddress( String eeioMacAddress) {
		// check taget value.
		if( CommonUtils.checkMacAddress(eeioMacAddress) == true ){
			// Only values accepted by CommonUtils.checkMacAddress are stored. Otherwise the
			// previous address, null by default, remains.
			mmEeioMacAddress = eeioMacAddress;
			return;
		}
		
		s_logger.error(new LangResource("MID_INVALID_VALUE",
				eeioMacAddress, "EEIO MAC ADDRESS"));
		return;
	}
}
