/*
 * Holds one menu row as a mutable bean, with a private field, a setter, a getter and a null test
 * for each column. SelectInfoDAO.select fills only the six menu columns, MENUID to ROLEID. The
 * audit fields (created and updated date, user, program and modify count) stay null unless a
 * caller sets them. Date fields are cloned on the way in and on the way out. The dates and the
 * modify count can also be set from strings or primitives through overloaded setters.
 */
package com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.db.fixed;

import com.zenlabex.jp.systemdirector.ent.apfrw.util.StringUtil;

import java.util.Date;

/** 
  * SELECTINFOを取得します 。<br>
  *
  */
public class SelectInfoDAOData{
    private Date CREATED_DATE = null;
    private String CREATED_BY = null;
    private String CREATED_PRG_NM = null;
    private Date UPDATED_DATE = null;
    private String UPDATED_BY = null;
    private String UPDATED_PRG_NM = null;
    /**
     * Held as a Double so that null can mean no value; getMODIFY_COUNT returns it as is, while
     * getMODIFY_COUNTDouble turns null into 0.
     */
    private Double MODIFY_COUNT = null;
    /**
     * SelectInfoDAO.select sets these six fields from SELECT positions 1 to 6, in the order they
     * are declared here.
     */
    private String MENUID = null;
    private String PARENTMENUID = null;
    private String MENUHYOUJISTR = null;
    private String URL = null;
    private String MENUTYPE = null;
    private String ROLEID = null;
    /**
     * The primitive overload always boxes the value, so after this call isMODIFY_COUNTNull returns
     * false.
     */
    public void setMODIFY_COUNT(double MODIFY_COUNT){
        this.MODIFY_COUNT = new Double(MODIFY_COUNT);
    }
    /**
     * Stores a clone, so later changes to the caller's Date do not reach this bean; passing null
     * clears the field.
     */
    public void setCREATED_DATE(Date CREATED_DATE){
        if(CREATED_DATE == null){
            this.CREATED_DATE = null;
        } else {
            this.CREATED_DATE = (Date)(CREATED_DATE.clone());
        }
    }
    public void setCREATED_BY(String CREATED_BY){
        this.CREATED_BY = CREATED_BY;
    }
    public void setCREATED_PRG_NM(String CREATED_PRG_NM){
        this.CREATED_PRG_NM = CREATED_PRG_NM;
    }
    public void setUPDATED_DATE(Date UPDATED_DATE){
        if(UPDATED_DATE == null){
            this.UPDATED_DATE = null;
        } else {
            this.UPDATED_DATE = (Date)(UPDATED_DATE.clone());
        }
    }
    public void setUPDATED_BY(String UPDATED_BY){
        this.UPDATED_BY = UPDATED_BY;
    }
    public void setUPDATED_PRG_NM(String UPDATED_PRG_NM){
        this.UPDATED_PRG_NM = UPDATED_PRG_NM;
    }
    /**
     * The boxed overload stores the Double as given, so passing null clears the count.
     */
    public void setMODIFY_COUNT(Double MODIFY_COUNT){
        this.MODIFY_COUNT = MODIFY_COUNT;
    }
    public void setMENUID(String MENUID){
        this.MENUID = MENUID;
    }
    public void setPARENTMENUID(String PARENTMENUID){
        this.PARENTMENUID = PARENTMENUID;
    }
    public void setMENUHYOUJISTR(String MENUHYOUJISTR){
        this.MENUHYOUJISTR = MENUHYOUJISTR;
    }
    public void setURL(String URL){
        this.URL = URL;
    }
    public void setMENUTYPE(String MENUTYPE){
        this.MENUTYPE = MENUTYPE;
    }
    public void setROLEID(String ROLEID){
        this.ROLEID = ROLEID;
    }
    /**
     * The string overload hands parsing to StringUtil.convertToDate, which decides the accepted
     * format and what happens on bad input; null clears the field without calling it.
     */
    public void setCREATED_DATE(String CREATED_DATE){
        if(CREATED_DATE==null){
            this.CREATED_DATE = null;
        } else {
            this.CREATED_DATE = StringUtil.convertToDate(CREATED_DATE);
        }
    }
    public void setUPDATED_DATE(String UPDATED_DATE){
        if(UPDATED_DATE==null){
            this.UPDATED_DATE = null;
        } else {
            this.UPDATED_DATE = StringUtil.convertToDate(UPDATED_DATE);
        }
    }
    /**
     * Double.valueOf trims surrounding whitespace and parses decimal text, so "3" becomes 3.0 and
     * " 2.5 " becomes 2.5. Text such as "abc" throws NumberFormatException; null clears the field.
     */
    public void setMODIFY_COUNT(String MODIFY_COUNT){
        if(MODIFY_COUNT==null){
            this.MODIFY_COUNT = null;
        } else {
            this.MODIFY_COUNT = Double.valueOf(MODIFY_COUNT);
        }
    }
    /**
     * Returns 0 for an unset count, so callers cannot tell unset from zero through this method
     * alone; isMODIFY_COUNTNull makes that distinction.
     */
    public double getMODIFY_COUNTDouble(){
        double ret = 0;
        if (MODIFY_COUNT != null) {
            ret = MODIFY_COUNT.doubleValue();
        }
        return ret;
    }
    /**
     * Returns a clone so the stored date cannot be changed through the result; an unset date gives
     * null.
     */
    public Date getCREATED_DATE(){
        Date ret = null;
        if (CREATED_DATE != null) {
            ret = (Date)(CREATED_DATE.clone());
        }
        return ret;
    }
    public String getCREATED_BY(){
        return CREATED_BY;
    }
    public String getCREATED_PRG_NM(){
        return CREATED_PRG_NM;
    }
    public Date getUPDATED_DATE(){
        Date ret = null;
        if (UPDATED_DATE != null) {
            ret = (Date)(UPDATED_DATE.clone());
        }
        return ret;
    }
    public String getUPDATED_BY(){
        return UPDATED_BY;
    }
    public String getUPDATED_PRG_NM(){
        return UPDATED_PRG_NM;
    }
    public Double getMODIFY_COUNT(){
        return MODIFY_COUNT;
    }
    public String getMENUID(){
        return MENUID;
    }
    public String getPARENTMENUID(){
        return PARENTMENUID;
    }
    public String getMENUHYOUJISTR(){
        return MENUHYOUJISTR;
    }
    public String getURL(){
        return URL;
    }
    public String getMENUTYPE(){
        return MENUTYPE;
    }
    public String getROLEID(){
        return ROLEID;
    }
    /**
     * The null tests read the raw fields directly, so for the date fields they avoid the clone
     * that the getters make.
     */
    public  boolean isCREATED_DATENull(){
        return  (CREATED_DATE == null);
    }
    public  boolean isCREATED_BYNull(){
        return  (CREATED_BY == null);
    }
    public  boolean isCREATED_PRG_NMNull(){
        return  (CREATED_PRG_NM == null);
    }
    public  boolean isUPDATED_DATENull(){
        return  (UPDATED_DATE == null);
    }
    public  boolean isUPDATED_BYNull(){
        return  (UPDATED_BY == null);
    }
    public  boolean isUPDATED_PRG_NMNull(){
        return  (UPDATED_PRG_NM == null);
    }
    public  boolean isMODIFY_COUNTNull(){
        return  (MODIFY_COUNT == null);
    }
    public  boolean isMENUIDNull(){
        return  (MENUID == null);
    }
    public  boolean isPARENTMENUIDNull(){
        return  (PARENTMENUID == null);
    }
    public  boolean isMENUHYOUJISTRNull(){
        return  (MENUHYOUJISTR == null);
    }
    public  boolean isURLNull(){
        return  (URL == null);
    }
    public  boolean isMENUTYPENull(){
        return  (MENUTYPE == null);
    }
    public  boolean isROLEIDNull(){
        return  (ROLEID == null);
    }
}
