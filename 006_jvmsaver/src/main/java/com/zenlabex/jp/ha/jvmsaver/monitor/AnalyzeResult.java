package com.zenlabex.jp.ha.jvmsaver.monitor;

/**
 * One monitored key's verdict: status 1 normal, 0 error; reason lists what failed.
 */
public class AnalyzeResult {
	private int status = Monitor.jvm_state_normal;
	private String reason = "";

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
