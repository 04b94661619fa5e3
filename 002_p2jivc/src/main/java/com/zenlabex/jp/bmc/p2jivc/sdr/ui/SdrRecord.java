/*
 * Immutable row of the SDR table. SdrTableModel shows its record ID, sensor type and owner strings
 * in columns 0, 1 and 2.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.ui;

public class SdrRecord
{

	private String sdrRecordID;
	private String sdrSensorType;
	private String sdrOwner;

	public SdrRecord(String sdrRecordID, String sdrSensorType, String sdrOwner)
	{
		this.sdrRecordID = sdrRecordID;
		this.sdrSensorType = sdrSensorType;
		this.sdrOwner = sdrOwner;
	}

	public String getSdrRecordID()
	{
		return sdrRecordID;
	}

	public String getSdrSensorType()
	{
		return sdrSensorType;
	}

	public String getSdrOwner()
	{
		return sdrOwner;
	}

}
