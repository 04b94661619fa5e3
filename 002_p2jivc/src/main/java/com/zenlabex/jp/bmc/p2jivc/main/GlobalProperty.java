package com.zenlabex.jp.bmc.p2jivc.main;

import java.util.HashMap;
import java.util.Map;

/**
 * To manage global property given from server
 * <p>
 * <b>NOTE:</b><br>
 * To prevent GlobalProperty from overwriting, Object.clone is <b>prohibited</b>
 */
public final class GlobalProperty
{
	/**
	 * Each key ends in the type of its value and the getters cast to that type, so a value of
	 * another type throws ClassCastException.
	 */
	private Map propPool = new HashMap();
	
	private static final String KEY_USERNAME = "_usename_String_";
	private static final String KEY_CAPABILITY = "_capability_Integer_";
	private static final String KEY_USERID = "_userid_Integer_";
	private static final String KEY_TIMESTAMP = "_timestamp_String_";
	private static final String KEY_HASH = "_hash_String_";	
	private static final String KEY_PROTOCOL = "_protocol_String_";
	private static final String KEY_HOSTNAME = "_hostname_String_";

	private static final int PRIVILEGE_MASK_ADMIN = 0x01;
	private static final int PRIVILEGE_MASK_KVM = 0x02;
	
	/**
	 * Merge the values of given Map with the internal Map
	 */
	void mergeMap(Map hashMap)
	{
		// Keys already present are overwritten by the merged values.
		propPool.putAll(hashMap);
	}	

	/**
	 * Get username
	 */
	public String getUsername()
	{
		return (String) propPool.get(KEY_USERNAME);
	}
	
	/**
	 * Get capability
	 */
	public int getCapability()
	{
		// -1 when absent; the privilege checks treat an absent capability as no privilege.
		int cap = -1;
		Integer intVal = (Integer) propPool.get(KEY_CAPABILITY);
		if (intVal != null)
		{
			cap = intVal.intValue();
		}
		return cap;
	}
	
	/**
	 * Get permission for Admin
	 */
	public boolean hasAdminPrivilege()
	{
		int cap = getCapability();
		// A capability of 3 grants admin and KVM, 2 only KVM, 1 only admin.
		return propPool.get(KEY_CAPABILITY) != null && (cap & PRIVILEGE_MASK_ADMIN) != 0;
	}
	
	/**
	 * Get permission for KVM
	 */
	public boolean hasKvmPrivilege()
	{
		int cap = getCapability();
		return propPool.get(KEY_CAPABILITY) != null && (cap & PRIVILEGE_MASK_KVM) != 0;
	}
	
	/**
	 * Get user ID
	 */
	public int getUserId()
	{
		int userId = -1;
		Integer intVal = (Integer) propPool.get(KEY_USERID);
		if (intVal != null)
		{
			userId = intVal.intValue();
		}
		return userId;
	}

	/**
	 * Get timestamp
	 */
	public String getTimestamp()
	{
		return (String) propPool.get(KEY_TIMESTAMP);
	}
	
	/**
	 * Get hash
	 */
	public String getHash()
	{
		return (String) propPool.get(KEY_HASH);
	}
	
	/**
	 * Get Protocol
	 */
	public String getProtocol()
	{
		return (String) propPool.get(KEY_PROTOCOL);
	}
	
	/**
	 * Set Protocol 
	 */
	public void setProtocol(String protocol)
	{
		// A null leaves the previous protocol in place.
		if (protocol == null)
		{
			return;
		}
		propPool.put(KEY_PROTOCOL, protocol);
	}
	
	/**
	 * Get hostname
	 */
	public String getHostname()
	{
		return (String) propPool.get(KEY_HOSTNAME);
	}
	
	/**
	 * Set hostname
	 */
	public void setHostname(String hostname)
	{
		if (hostname == null)
		{
			return;
		}
		propPool.put(KEY_HOSTNAME, hostname);
	}
	
	/**
	 * Disable Object#clone
	 */
	public final Object clone() throws CloneNotSupportedException
	{
		// Always throws, so no copy of the pool can be made.
		throw new CloneNotSupportedException();
	}
}
