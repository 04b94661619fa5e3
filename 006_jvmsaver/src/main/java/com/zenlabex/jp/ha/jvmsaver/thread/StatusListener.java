package com.zenlabex.jp.ha.jvmsaver.thread;

/**
 * Told of measure state changes; answers the combined state of all measure threads.
 */
public interface StatusListener {
	public int getAllStatus();
}
