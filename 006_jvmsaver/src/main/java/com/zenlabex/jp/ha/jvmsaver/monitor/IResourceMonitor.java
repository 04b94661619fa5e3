package com.zenlabex.jp.ha.jvmsaver.monitor;

import com.zenlabex.jp.ha.jvmsaver.exceptions.MonitorException;

import java.util.HashMap;

/**
 * IResourceMonitor
 * 
 */
public interface IResourceMonitor
{
	/**
	 * get resources data.
	 * 
	 * @throws MonitorException
	 *             Monitor Exception.
	 */
	public void get() throws MonitorException;

	/**
	 * analyze the resource data.
	 * 
	 * @return Analysis results.
	 */
	public HashMap<String, AnalyzeResult> analyze();
}
