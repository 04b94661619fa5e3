package com.zenlabex.jp.bmc.p2jivc.fru.ui;

/**
 * FRUの情報を表す構造体です。
 */
public class FruRecord {
	
	/**
	 * Both fields are set only by the constructor, so a record never changes afterwards.
	 */
	private String fruType;
	private String fruOwner;

	/**
	 * コンストラクタ
	 * @param fruType FRUのタイプ
	 * @param fruOwner FRUのオーナー
	 */
	public FruRecord(String fruType, String fruOwner) {
		this.fruType	= fruType;
		this.fruOwner	= fruOwner;
	}

	/**
	 * FRUのタイプを返します。
	 * @return FRUの名称
	 */
	public String getFruType() {
		return fruType;
	}

	/**
	 * FRUのオーナーを返します。
	 * @return FRUの設置先
	 */
	public String getFruOwner() {
		return fruOwner;
	}
	
}
