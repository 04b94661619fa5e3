package com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed;

/**
 * One class serves both as the query parameter, through IN_USERID, and as a result row, through
 * GROUPID, GROUPNM, ROLEID and ROLENM. SelectInfoDAO never sets the audit fields on result rows,
 * so they stay null. Unlike InfoLogicData, this class is not Serializable.
 */
public class SelectInfoDAOData {

    /**
     * 作成日付
     */
    private java.util.Date CREATED_DATE = null;

    /**
     * 作成ユーザ名
     */
    private java.lang.String CREATED_BY = null;

    /**
     * 作成プログラム名
     */
    private java.lang.String CREATED_PRG_NM = null;

    /**
     * 更新日付
     */
    private java.util.Date UPDATED_DATE = null;

    /**
     * 更新ユーザ名
     */
    private java.lang.String UPDATED_BY = null;

    /**
     * 更新プログラム名
     */
    private java.lang.String UPDATED_PRG_NM = null;

    /**
     * 変更回数
     */
    private java.lang.Double MODIFY_COUNT = null;

    /**
     * グループID
     */
    private String GROUPID = null;

    /**
     * グループ名 (SDEP_GROUP_MST.GROUPNM)
     */
    private String GROUPNM = null;

    /**
     * 検索条件のユーザID
     */
    private String IN_USERID = null;

    /**
     * ロールID
     */
    private String ROLEID = null;

    /**
     * ロール名 (SDEP_ROLE_MST.ROLENM)
     */
    private String ROLENM = null;

    public SelectInfoDAOData() {
    }

    /**
     * With the Double and String overloads also present, a call with a bare null literal is
     * ambiguous and will not compile; cast it to the intended type.
     */
    public void setMODIFY_COUNT(double value) {
        this.MODIFY_COUNT = new java.lang.Double(value);
    }

    /**
     * 作成日付。
     *
     * @param value 作成日付
     */
    public void setCREATED_DATE(java.util.Date value) {
        if (value == null) {
            this.CREATED_DATE = null;
        } else {
            // The Date is cloned so a caller changing its own instance afterwards does not change
            // this field.
            this.CREATED_DATE = (java.util.Date) value.clone();
        }
    }

    /**
     * 作成ユーザ名。
     *
     * @param value 作成ユーザ名
     */
    public void setCREATED_BY(java.lang.String value) {
        this.CREATED_BY = value;
    }

    /**
     * 作成プログラム名。
     *
     * @param value 作成プログラム名
     */
    public void setCREATED_PRG_NM(java.lang.String value) {
        this.CREATED_PRG_NM = value;
    }

    /**
     * 更新日付。
     *
     * @param value 更新日付
     */
    public void setUPDATED_DATE(java.util.Date value) {
        if (value == null) {
            this.UPDATED_DATE = null;
        } else {
            this.UPDATED_DATE = (java.util.Date) value.clone();
        }
    }

    /**
     * 更新ユーザ名。
     *
     * @param value 更新ユーザ名
     */
    public void setUPDATED_BY(java.lang.String value) {
        this.UPDATED_BY = value;
    }

    /**
     * 更新プログラム名。
     *
     * @param value 更新プログラム名
     */
    public void setUPDATED_PRG_NM(java.lang.String value) {
        this.UPDATED_PRG_NM = value;
    }

    /**
     * 変更回数。
     *
     * @param value 変更回数
     */
    public void setMODIFY_COUNT(java.lang.Double value) {
        this.MODIFY_COUNT = value;
    }

    /**
     * グループID。
     *
     * @param value グループID
     */
    public void setGROUPID(String value) {
        this.GROUPID = value;
    }

    /**
     * グループ名。
     *
     * @param value グループ名
     */
    public void setGROUPNM(String value) {
        this.GROUPNM = value;
    }

    /**
     * 検索条件のユーザID。
     *
     * @param value 検索条件のユーザID
     */
    public void setIN_USERID(String value) {
        this.IN_USERID = value;
    }

    /**
     * ロールID。
     *
     * @param value ロールID
     */
    public void setROLEID(String value) {
        this.ROLEID = value;
    }

    /**
     * ロール名。
     *
     * @param value ロール名
     */
    public void setROLENM(String value) {
        this.ROLENM = value;
    }

    /**
     * 作成日付。
     *
     * @param value 作成日付
     */
    public void setCREATED_DATE(String value) {
        if (value == null) {
            this.CREATED_DATE = null;
        } else {
            // Only null clears the field; any other string, empty included, is handed to
            // convertToDate and its result is stored.
            this.CREATED_DATE = com.zenlabex.jp.systemdirector.ent.apfrw.util.StringUtil
                    .convertToDate(value);
        }
    }

    /**
     * 更新日付。
     *
     * @param value 更新日付
     */
    public void setUPDATED_DATE(String value) {
        if (value == null) {
            this.UPDATED_DATE = null;
        } else {
            this.UPDATED_DATE = com.zenlabex.jp.systemdirector.ent.apfrw.util.StringUtil
                    .convertToDate(value);
        }
    }

    /**
     * 変更回数。
     *
     * @param value 変更回数
     */
    public void setMODIFY_COUNT(String value) {
        if (value == null) {
            this.MODIFY_COUNT = null;
        } else {
            // Double.valueOf trims surrounding blanks and throws NumberFormatException on text
            // that is not a number or is empty, e.g. "2" gives 2.0.
            this.MODIFY_COUNT = java.lang.Double.valueOf(value);
        }
    }

    /**
     * 変更回数。
     *
     * @return 変更回数、未設定の場合は0
     */
    public double getMODIFY_COUNTDouble() {
        // An unset count and a stored 0 both give 0 here; isMODIFY_COUNTNull tells them apart.
        double ret = 0;

        if (this.MODIFY_COUNT != null) {
            ret = this.MODIFY_COUNT.doubleValue();
        }

        return ret;
    }

    /**
     * 作成日付。
     *
     * @return 作成日付
     */
    public java.util.Date getCREATED_DATE() {
        java.util.Date ret = null;

        if (this.CREATED_DATE != null) {
            // A copy is returned, so the caller cannot change the stored date through it.
            ret = (java.util.Date) this.CREATED_DATE.clone();
        }

        return ret;
    }

    /**
     * 作成ユーザ名。
     *
     * @return 作成ユーザ名
     */
    public java.lang.String getCREATED_BY() {
        return this.CREATED_BY;
    }

    /**
     * 作成プログラム名。
     *
     * @return 作成プログラム名
     */
    public java.lang.String getCREATED_PRG_NM() {
        return this.CREATED_PRG_NM;
    }

    /**
     * 更新日付。
     *
     * @return 更新日付
     */
    public java.util.Date getUPDATED_DATE() {
        java.util.Date ret = null;

        if (this.UPDATED_DATE != null) {
            ret = (java.util.Date) this.UPDATED_DATE.clone();
        }

        return ret;
    }

    /**
     * 更新ユーザ名。
     *
     * @return 更新ユーザ名
     */
    public java.lang.String getUPDATED_BY() {
        return this.UPDATED_BY;
    }

    /**
     * 更新プログラム名。
     *
     * @return 更新プログラム名
     */
    public java.lang.String getUPDATED_PRG_NM() {
        return this.UPDATED_PRG_NM;
    }

    /**
     * 変更回数。
     *
     * @return 変更回数
     */
    public java.lang.Double getMODIFY_COUNT() {
        // Returns null when the count is unset, unlike getMODIFY_COUNTDouble.
        return this.MODIFY_COUNT;
    }

    /**
     * グループID。
     *
     * @return グループID
     */
    public String getGROUPID() {
        return this.GROUPID;
    }

    /**
     * グループ名。
     *
     * @return グループ名
     */
    public String getGROUPNM() {
        return this.GROUPNM;
    }

    /**
     * 検索条件のユーザID。
     *
     * @return 検索条件のユーザID
     */
    public String getIN_USERID() {
        return this.IN_USERID;
    }

    /**
     * ロールID。
     *
     * @return ロールID
     */
    public String getROLEID() {
        return this.ROLEID;
    }

    /**
     * ロール名。
     *
     * @return ロール名
     */
    public String getROLENM() {
        return this.ROLENM;
    }

    /**
     * 作成日付が{@code null}かチェックするメソッドです。
     *
     * @return {@code CREATED_DATE}が{@code null}の場合、{@code true}を返します。
     */
    public boolean isCREATED_DATENull() {
        return this.CREATED_DATE == null;
    }

    /**
     * 作成ユーザ名が{@code null}かチェックするメソッドです。
     *
     * @return {@code CREATED_BY}が{@code null}の場合、{@code true}を返します。
     */
    public boolean isCREATED_BYNull() {
        return this.CREATED_BY == null;
    }

    /**
     * 作成プログラム名が{@code null}かチェックするメソッドです。
     *
     * @return {@code CREATED_PRG_NM}が{@code null}の場合、{@code true}を返します。
     */
    public boolean isCREATED_PRG_NMNull() {
        return this.CREATED_PRG_NM == null;
    }

    /**
     * 更新日付が{@code null}かチェックするメソッドです。
     *
     * @return {@code UPDATED_DATE}が{@code null}の場合、{@code true}を返します。
     */
    public boolean isUPDATED_DATENull() {
        return this.UPDATED_DATE == null;
    }

    /**
     * 更新ユーザ名が{@code null}かチェックするメソッドです。
     *
     * @return {@code UPDATED_BY}が{@code null}の場合、{@code true}を返します。
     */
    public boolean isUPDATED_BYNull() {
        return this.UPDATED_BY == null;
    }

    /**
     * 更新プログラム名が{@code null}かチェックするメソッドです。
     *
     * @return {@code UPDATED_PRG_NM}が{@code null}の場合、{@code true}を返します。
     */
    public boolean isUPDATED_PRG_NMNull() {
        return this.UPDATED_PRG_NM == null;
    }

    /**
     * 変更回数が{@code null}かチェックするメソッドです。
     *
     * @return {@code MODIFY_COUNT}が{@code null}の場合、{@code true}を返します。
     */
    public boolean isMODIFY_COUNTNull() {
        return this.MODIFY_COUNT == null;
    }

    /**
     * グループIDが{@code null}かチェックするメソッドです。
     *
     * @return {@code GROUPID}が{@code null}の場合、{@code true}を返します。
     */
    public boolean isGROUPIDNull() {
        return this.GROUPID == null;
    }

    /**
     * グループ名が{@code null}かチェックするメソッドです。
     *
     * @return {@code GROUPNM}が{@code null}の場合、{@code true}を返します。
     */
    public boolean isGROUPNMNull() {
        return this.GROUPNM == null;
    }

    /**
     * 検索条件のユーザIDが{@code null}かチェックするメソッドです。
     *
     * @return {@code IN_USERID}が{@code null}の場合、{@code true}を返します。
     */
    public boolean isIN_USERIDNull() {
        // The selects in SelectInfoDAO bind IN_USERID without checking it, so when this is true a
        // null parameter is passed to setString.
        return this.IN_USERID == null;
    }

    /**
     * ロールIDが{@code null}かチェックするメソッドです。
     *
     * @return {@code ROLEID}が{@code null}の場合、{@code true}を返します。
     */
    public boolean isROLEIDNull() {
        return this.ROLEID == null;
    }

    /**
     * ロール名が{@code null}かチェックするメソッドです。
     *
     * @return {@code ROLENM}が{@code null}の場合、{@code true}を返します。
     */
    public boolean isROLENMNull() {
        return this.ROLENM == null;
    }
}
