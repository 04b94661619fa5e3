package com.zenlabex.jp.ha.jvmsaver.thread;

/**
 * Counter shared by threads: each registered thread adds itself and removes itself when done.
 */
public interface ISync {
	public void initSync();
	public void addSync();
	public void delSync();
	public int getCount();
	public int waitSync(long to);
}
