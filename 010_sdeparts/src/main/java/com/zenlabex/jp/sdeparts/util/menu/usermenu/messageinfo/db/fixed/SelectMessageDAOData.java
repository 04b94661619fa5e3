/*
 * Carries data both ways for the message query: the two IN_ dates are the search inputs, and
 * MESSAGE is the one column select fills from each row. Every Date field is copied with clone when
 * set and again when read, so no caller shares a Date object with an instance. Dates and
 * MODIFY_COUNT can also be set from text, where a null string clears the field and any other
 * string is converted. Each field has an isXXXNull check, because null means not set and is never
 * replaced by a default.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.db.fixed;

import com.zenlabex.jp.systemdirector.ent.apfrw.util.StringUtil;

import java.util.Date;

/**
 * SDEP_MESSAGE_MST検索用のデータクラス<br/>
 * 日付項目はDate型とString型の両方で設定できる。<br/>
 */
public class SelectMessageDAOData {
	private java.util.Date CREATED_DATE = null;
	private java.lang.String CREATED_BY = null;
	private java.lang.String CREATED_PRG_NM = null;
	private java.util.Date UPDATED_DATE = null;
	private java.lang.String UPDATED_BY = null;
	private java.lang.String UPDATED_PRG_NM = null;
	private java.lang.Double MODIFY_COUNT = null;
	private java.lang.String MESSAGE = null;
	/**
	 * Bound to the first placeholder and compared with DISP_STT_DATE; IN_DISP_END_DATE is bound to
	 * the second and compared with DISP_END_DATE.
	 */
	private java.util.Date IN_DISP_STT_DATE = null;
	private java.util.Date IN_DISP_END_DATE = null;

	public SelectMessageDAOData() {
	}
	/**
	 * The primitive overload always stores a value; to clear the count, use the Double overload
	 * with null or the String overload with null.
	 */
	public void setMODIFY_COUNT(double MODIFY_COUNT) {
		this.MODIFY_COUNT = new Double(MODIFY_COUNT);
	}
	
	public void setCREATED_DATE(java.util.Date CREATED_DATE) {
		if (CREATED_DATE == null) {
			this.CREATED_DATE = null;
		} else {
			// Storing a clone means a later change to the caller's Date object does not alter the
			// stored value.
			this.CREATED_DATE = (java.util.Date)CREATED_DATE.clone();
		}
	}
	public void setCREATED_BY(java.lang.String CREATED_BY) {
		this.CREATED_BY = CREATED_BY;
	}
	public void setCREATED_PRG_NM(java.lang.String CREATED_PRG_NM) {
		this.CREATED_PRG_NM = CREATED_PRG_NM;
	}
	public void setUPDATED_DATE(java.util.Date UPDATED_DATE) {
		if (UPDATED_DATE == null) {
			this.UPDATED_DATE = null;
		} else {
			this.UPDATED_DATE = (java.util.Date)UPDATED_DATE.clone();
		}
	}
	public void setUPDATED_BY(java.lang.String UPDATED_BY) {
		this.UPDATED_BY = UPDATED_BY;
	}
	public void setUPDATED_PRG_NM(java.lang.String UPDATED_PRG_NM) {
		this.UPDATED_PRG_NM = UPDATED_PRG_NM;
	}
	public void setMODIFY_COUNT(java.lang.Double MODIFY_COUNT) {
		this.MODIFY_COUNT = MODIFY_COUNT;
	}
	public void setMESSAGE(java.lang.String MESSAGE) {
		this.MESSAGE = MESSAGE;
	}
	public void setIN_DISP_STT_DATE(java.util.Date IN_DISP_STT_DATE) {
		if (IN_DISP_STT_DATE == null) {
			this.IN_DISP_STT_DATE = null;
		} else {
			this.IN_DISP_STT_DATE = (java.util.Date)IN_DISP_STT_DATE.clone();
		}
	}
	public void setIN_DISP_END_DATE(java.util.Date IN_DISP_END_DATE) {
		if (IN_DISP_END_DATE == null) {
			this.IN_DISP_END_DATE = null;
		} else {
			this.IN_DISP_END_DATE = (java.util.Date)IN_DISP_END_DATE.clone();
		}
	}
	// 以下は文字列で値を受け取り、変換して設定するメソッド
	public void setCREATED_DATE(String CREATED_DATE) {
		if (CREATED_DATE == null) {
			this.CREATED_DATE = null;
		} else {
			// Text is parsed by StringUtil.convertToDate, so the formats it accepts are set by
			// that utility.
			this.CREATED_DATE = StringUtil.convertToDate(CREATED_DATE);
		}
	}
	public void setUPDATED_DATE(String UPDATED_DATE) {
		if (UPDATED_DATE == null) {
			this.UPDATED_DATE = null;
		} else {
			this.UPDATED_DATE = StringUtil.convertToDate(UPDATED_DATE);
		}
	}
	public void setMODIFY_COUNT(String MODIFY_COUNT) {
		if (MODIFY_COUNT == null) {
			this.MODIFY_COUNT = null;
		} else {
			// Double.valueOf turns "3" into 3.0 and throws NumberFormatException on text that is
			// not a number, leaving the field as it was.
			this.MODIFY_COUNT = Double.valueOf(MODIFY_COUNT);
		}
	}
	public void setIN_DISP_STT_DATE(String IN_DISP_STT_DATE) {
		if (IN_DISP_STT_DATE == null) {
			this.IN_DISP_STT_DATE = null;
		} else {
			this.IN_DISP_STT_DATE = StringUtil.convertToDate(IN_DISP_STT_DATE);
		}
	}
	public void setIN_DISP_END_DATE(String IN_DISP_END_DATE) {
		if (IN_DISP_END_DATE == null) {
			this.IN_DISP_END_DATE = null;
		} else {
			this.IN_DISP_END_DATE = StringUtil.convertToDate(IN_DISP_END_DATE);
		}
	}
	/**
	 * Returns 0.0 when the count is unset, so a stored 0.0 and an unset count look the same here;
	 * isMODIFY_COUNTNull tells them apart.
	 */
	public double getMODIFY_COUNTDouble() {
		double ret = 0.0;
		if (MODIFY_COUNT != null) {
			ret = MODIFY_COUNT.doubleValue();
		}
		return ret;
	}
	public java.util.Date getCREATED_DATE() {
		java.util.Date ret = null;
		if (CREATED_DATE != null) {
			// A clone is returned, so changes the caller makes to the result do not reach the
			// stored date.
			ret = (java.util.Date)CREATED_DATE.clone();
		}
		return ret;
	}
	public java.lang.String getCREATED_BY() {
		return CREATED_BY;
	}
	public java.lang.String getCREATED_PRG_NM() {
		return CREATED_PRG_NM;
	}
	public java.util.Date getUPDATED_DATE() {
		java.util.Date ret = null;
		if (UPDATED_DATE != null) {
			ret = (java.util.Date)UPDATED_DATE.clone();
		}
		return ret;
	}
	public java.lang.String getUPDATED_BY() {
		return UPDATED_BY;
	}
	public java.lang.String getUPDATED_PRG_NM() {
		return UPDATED_PRG_NM;
	}
	/**
	 * Returned without a copy; Double cannot be changed, so the caller cannot alter the stored
	 * value through it.
	 */
	public java.lang.Double getMODIFY_COUNT() {
		return MODIFY_COUNT;
	}
	public java.lang.String getMESSAGE() {
		return MESSAGE;
	}
	public java.util.Date getIN_DISP_STT_DATE() {
		java.util.Date ret = null;
		if (IN_DISP_STT_DATE != null) {
			ret = (java.util.Date)IN_DISP_STT_DATE.clone();
		}
		return ret;
	}
	public java.util.Date getIN_DISP_END_DATE() {
		java.util.Date ret = null;
		if (IN_DISP_END_DATE != null) {
			ret = (java.util.Date)IN_DISP_END_DATE.clone();
		}
		return ret;
	}
	/**
	 * These checks read the fields directly, so they avoid the cloning the Date getters do.
	 */
	public boolean isCREATED_DATENull(){
		return (CREATED_DATE == null);
	}
	public boolean isCREATED_BYNull(){
		return (CREATED_BY == null);
	}
	public boolean isCREATED_PRG_NMNull(){
		return (CREATED_PRG_NM == null);
	}
	public boolean isUPDATED_DATENull(){
		return (UPDATED_DATE == null);
	}
	public boolean isUPDATED_BYNull(){
		return (UPDATED_BY == null);
	}
	public boolean isUPDATED_PRG_NMNull(){
		return (UPDATED_PRG_NM == null);
	}
	public boolean isMODIFY_COUNTNull(){
		return (MODIFY_COUNT == null);
	}
	public boolean isMESSAGENull(){
		return (MESSAGE == null);
	}
	public boolean isIN_DISP_STT_DATENull(){
		return (IN_DISP_STT_DATE == null);
	}
	public boolean isIN_DISP_END_DATENull(){
		return (IN_DISP_END_DATE == null);
	}
}
