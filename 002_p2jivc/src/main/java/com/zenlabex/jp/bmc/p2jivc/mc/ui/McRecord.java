package com.zenlabex.jp.bmc.p2jivc.mc.ui;

/**
 * The MC record entity for holding the MC informations.
 */
public class McRecord {

	/** Holds the type of the MC */
	private String mcType;
	
	/**
	 * The constructor of this object.
	 * @param mcType the MC type
	 */
	public McRecord(String mcType) {
		// Stored as given; null is not rejected.
		this.mcType = mcType;
	}
	
	/**
	 * Obtains the mc type field.
	 * @return the mc type
	 */
	public String getMcType() {
		return mcType;
	}

}
