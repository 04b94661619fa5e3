package com.zenlabex.jp.sdeparts.util.login.impl.db.fixed;

public class SelectDAOData {
    /* テーブル:SDEP_LOGIN_USER のカラム "USERID" に対応 */
    private String USERID = null;
    /* テーブル:SDEP_LOGIN_USER のカラム "LOGINPASSWORD" に対応 */
    private String LOGINPASSWORD = null;
    /* テーブル:SDEP_USER_MST のカラム "USERID" に対応 */
    private String IN_USERID = null;
    /* テーブル:SDEP_LOGIN_USER のカラム "LOGINPASSWORD" に対応 */
    private String IN_PASSWORD = null;
    /* テーブル:SDEP_USER_MST のカラム "USERNAME" に対応 */
    private String USERNAME = null;
    /* テーブル:SDEP_USER_MST のカラム "GROUPNAME" に対応 */
    private String GROUPNAME = null;
    /**
     * 値出力パラメータ に対応するデータを設定します。
     * @param USERID 対応DAO カラム : SDEP_LOGIN_USER の USERID
     * @see #getUSERID()
     */
    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }
    /**
     * 値出力パラメータ に対応するデータを設定します。
     * @param LOGINPASSWORD 対応DAO カラム : SDEP_LOGIN_USER の LOGINPASSWORD
     * @see #getLOGINPASSWORD()
     */
    public void setLOGINPASSWORD(String LOGINPASSWORD) {
        this.LOGINPASSWORD = LOGINPASSWORD;
    }
    /**
     * この条件に対してデータを設定します。
     * @param IN_USERID 対応DAO カラム : SDEP_USER_MST の USERID
     * @see #getIN_USERID()
     */
    public void setIN_USERID(String IN_USERID) {
        this.IN_USERID = IN_USERID;
    }
    /**
     * この条件に対してデータを設定します。
     * @param IN_PASSWORD 対応DAO カラム : SDEP_LOGIN_USER の LOGINPASSWORD
     * @see #getIN_PASSWORD()
     */
    public void setIN_PASSWORD(String IN_PASSWORD) {
        this.IN_PASSWORD = IN_PASSWORD;
    }
    /**
     * 値出力パラメータ に対応するデータを設定します。
     * @param USERNAME 対応DAO カラム : SDEP_USER_MST の USERNAME
     * @see #getUSERNAME()
     */
    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }
    /**
     * 値出力パラメータ に対応するデータを設定します。
     * @param GROUPNAME 対応DAO カラム : SDEP_USER_MST の GROUPNAME
     * @see #getGROUPNAME()
     */
    public void setGROUPNAME(String GROUPNAME) {
        this.GROUPNAME = GROUPNAME;
    }
    /**
     * 値出力パラメータ に対して設定されたデータを取得します。
     * @return 対応DAO カラム : SDEP_LOGIN_USER の USERID
     * @see #setUSERID(String)
     */
    public String getUSERID() {
        return this.USERID;
    }
    /**
     * 値出力パラメータ に対して設定されたデータを取得します。
     * @return 対応DAO カラム : SDEP_LOGIN_USER の LOGINPASSWORD
     * @see #setLOGINPASSWORD(String)
     */
    public String getLOGINPASSWORD() {
        return this.LOGINPASSWORD;
    }
    /**
     * この条件に対して設定されたデータを取得します。
     * @return 対応DAO カラム : SDEP_USER_MST の USERID
     * @see #setIN_USERID(String)
     */
    public String getIN_USERID() {
        return this.IN_USERID;
    }
    /**
     * この条件に対して設定されたデータを取得します。
     * @return 対応DAO カラム : SDEP_LOGIN_USER の LOGINPASSWORD
     * @see #setIN_PASSWORD(String)
     */
    public String getIN_PASSWORD() {
        return this.IN_PASSWORD;
    }
    /**
     * 値出力パラメータ に対して設定されたデータを取得します。
     * @return 対応DAO カラム : SDEP_USER_MST の USERNAME
     * @see #setUSERNAME(String)
     */
    public String getUSERNAME() {
        return this.USERNAME;
    }
    /**
     * 値出力パラメータ に対して設定されたデータを取得します。
     * @return 対応DAO カラム : SDEP_USER_MST の GROUPNAME
     * @see #setGROUPNAME(String)
     */
    public String getGROUPNAME() {
        return this.GROUPNAME;
    }
    /**
     * 値出力パラメータ に対して設定されたデータの有無を取得します。
     * @return 対応DAO カラム : SDEP_LOGIN_USER の USERID が null (未設定) の場合はtrue
     * @see #setUSERID(String)
     */
    public boolean isUSERIDNull() {
        return (null == this.USERID);
    }
    /**
     * 値出力パラメータ に対して設定されたデータの有無を取得します。
     * @return 対応DAO カラム : SDEP_LOGIN_USER の LOGINPASSWORD が null (未設定) の場合はtrue
     * @see #setLOGINPASSWORD(String)
     */
    public boolean isLOGINPASSWORDNull() {
        return (null == this.LOGINPASSWORD);
    }
    /**
     * この条件に対して設定されたデータの有無を取得します。
     * @return 対応DAO カラム : SDEP_USER_MST の USERID が null (未設定) の場合はtrue
     * @see #setIN_USERID(String)
     */
    public boolean isIN_USERIDNull() {
        return (null == this.IN_USERID);
    }
    /**
     * この条件に対して設定されたデータの有無を取得します。
     * @return 対応DAO カラム : SDEP_LOGIN_USER の LOGINPASSWORD が null (未設定) の場合はtrue
     * @see #setIN_PASSWORD(String)
     */
    public boolean isIN_PASSWORDNull() {
        return (null == this.IN_PASSWORD);
    }
    /**
     * 値出力パラメータ に対して設定されたデータの有無を取得します。
     * @return 対応DAO カラム : SDEP_USER_MST の USERNAME が null (未設定) の場合はtrue
     * @see #setUSERNAME(String)
     */
    public boolean isUSERNAMENull() {
        return (null == this.USERNAME);
    }
    /**
     * 値出力パラメータ に対して設定されたデータの有無を取得します。
     * @return 対応DAO カラム : SDEP_USER_MST の GROUPNAME が null (未設定) の場合はtrue
     * @see #setGROUPNAME(String)
     */
    public boolean isGROUPNAMENull() {
        return (null == this.GROUPNAME);
    }
}
