package com.zenlabex.jp.ha.jvmsaver.mbean;

import java.io.Serializable;

/**
 * Serializable so JMX clients can receive it. It has no setters, so values are fixed at
 * construction.
 */
public class ObjectInfo implements Serializable
{
	/**
	 * Keep this value unchanged while the fields stay compatible, or remote clients will fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -7128259184273952894L;

	/**
	 * プロパティ：クラス表現
	 */
	private String signature;

	/**
	 * プロパティ：個々の数
	 */
	private int count;

	/**
	 * プロパティ：全体の空間
	 */
	private int space;

	/**
	 * コンストラクター
	 * 
	 * @param signature
	 *            クラス表現
	 * @param count
	 *            個々の数
	 * @param space
	 *            全体の空間
	 */
	public ObjectInfo(final String signature, final int count, final int space)
	{
		this.signature = signature;
		this.count = count;
		this.space = space;
	}

	/**
	 * プロパティ：count を取得します。
	 * 
	 * @return count が戻ります。
	 */
	public int getCount()
	{
		return this.count;
	}

	/**
	 * プロパティ：signature を取得します。
	 * 
	 * @return signature が戻ります。
	 */
	public String getSignature()
	{
		return this.signature;
	}

	/**
	 * プロパティ：space を取得します。
	 * 
	 * @return space が戻ります。
	 */
	public int getSpace()
	{
		return this.space;
	}

}
