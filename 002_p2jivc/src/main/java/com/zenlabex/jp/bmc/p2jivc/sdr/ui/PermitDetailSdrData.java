/*
 * Global switch, false when the class loads, that SdrClient and SdrProcReload turn off before
 * fetching SDR data. They turn it back on only after the data passes their checks, so it stays off
 * after any failed fetch.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.ui;

public class PermitDetailSdrData
{

	private static boolean showDetailSdrData;

	static {
		showDetailSdrData = false;
	}

	public static void enableDetailSdrData()
	{
		showDetailSdrData = true;
	}

	public static void disableDetailSdrData()
	{
		showDetailSdrData = false;		
	}

	public static boolean getDetailSdrData()
	{
		return showDetailSdrData;
	}

}
