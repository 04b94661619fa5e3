package com.zenlabex.jp.eem.api;

import com.zenlabex.jp.eem.api.internal.ExpEtherNativeLibrary;

/**
* Global Action class
*
*/
public class GlobalAction 
{
	/**
	 * Held without the leading "v", which getApiVersion adds, so "1.0.3" is reported as "v1.0.3".
	 */
	static private String apiVerisonString = "1.0.3";
	
	/**
	 * Get the API version
	 *
	 * this method will always return a valid value.
     *
	 * NOTE: this method does not trigger an underlying JNI call
	 *
	 * @return     String formatted as: "v<MAJOR_NUMBER>.<MINOR_NUMBER>.<REVISION_NUMBER>"
	 * examples:   v1.0.0, v1.0.1, v2.5.2, etc.. 
	 *
	 */
	public String getApiVersion()
	{
		return "v"+GlobalAction.apiVerisonString;
	}
	
	/**
	 * Dump the statistics of the native layer.
	 *
	 * @throws ExpEtherException If the native call returned an error. 
     *
	 * NOTE: this method triggers an underlying JNI call..
	 *
	 * @param verbose Verbosity passed to the native layer
	 * 
	 */
	public void dumpStatistics(int verbose) throws ExpEtherException//eem_stdump.
	{
		// Every nonzero return is reported with the same message ID. The native return code itself
		// is not kept in the exception.
		int ret = ExpEtherNativeLibrary.eem_stdump(verbose);
		if( ret != 0 ){
			ExpEtherException eee = new ExpEtherException("MID_NATIVE_API_ENOSYS");
			throw eee;
		}
	}
}
