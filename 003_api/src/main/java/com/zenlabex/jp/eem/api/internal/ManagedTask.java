/*
 * Base for per-device tasks: subclasses implement execute and set threadResult, which getResult
 * reports; id is fixed at construction.
 */
package com.zenlabex.jp.eem.api.internal;

/**
 * スレッドタスククラス
 * スレッド処理結果をスレッドタスククラスに保持する
 */
public abstract class ManagedTask {
	protected long		id;
	protected int		threadResult;	// 完了状態(スレッド処理結果)

	public ManagedTask(long id) {
		this.id = id;
	}

	public abstract void execute();

	public long getId() {
		return this.id;
	}

	public int getResult() {
		return this.threadResult;
	}
}
