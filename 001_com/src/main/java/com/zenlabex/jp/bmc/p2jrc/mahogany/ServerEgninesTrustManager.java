/*
 * Implements an X509TrustManager whose check methods never throw, so every client and server chain
 * passes; they only write debug log lines when debug logging is enabled, and it reports no
 * accepted issuers.
 */
package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * This trust manager blindly trusts both client and server.
 */
public class ServerEgninesTrustManager implements X509TrustManager
{
	protected static LogWriter s_log= new LogWriter
		(ServerEgninesTrustManager.class.getName());
	/**
	 * Returns a new empty array on each call.
	 */
	public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
	public void checkClientTrusted(X509Certificate[] chain, String auth_type)
		throws CertificateException
	{
		if (s_log.isDebugLoggingEnabled())
		{
			s_log.debug("Running client is trusted");
		}
	}

	public void checkServerTrusted(X509Certificate[] chain, String auth_type)
		throws CertificateException
	{
		if (s_log.isDebugLoggingEnabled())
		{
			s_log.debug("Running server is trusted");
			// A null or empty chain is still accepted; it is only noted in the debug log.
			if (chain == null || chain.length == 0)
			{
				s_log.debug("No chain is given");
			}
		}
	}

}
