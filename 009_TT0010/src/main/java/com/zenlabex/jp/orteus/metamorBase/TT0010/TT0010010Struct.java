/*
 * Screen data bean for one item row. As a CsvWriter.Record it writes only the item code and name,
 * so the user ID and system date never reach the CSV.
 */
package com.zenlabex.jp.orteus.metamorBase.TT0010;

import com.zenlabex.jp.orteus.expj.csv.CsvWriter;

/**
 *<PRE>
 * 項目検索の画面データ：ユーザID、システム日付、項目コード、項目名
 * CSV の1行は 項目コード,項目名
 *</PRE>
 */
public class TT0010010Struct implements CsvWriter.Record
{
    private String sUser_ID;
    private String sSysdate;
    private String ITEM_CD;
    private String ITEM_NAME;

    public String getsUser_ID(){
        return sUser_ID;
    }
    public void setsUser_ID(String s){
        sUser_ID = s;
    }

    /** システム日付 "YYYY-MM-DD hh:mm:ss" */
    public String getsSysdate(){
        return sSysdate;
    }
    public void setsSysdate(String s){
        sSysdate = s;
    }

    public String getITEM_CD(){
        return ITEM_CD;
    }
    public void setITEM_CD(String s){
        ITEM_CD = s;
    }

    public String getITEM_NAME(){
        return ITEM_NAME;
    }
    public void setITEM_NAME(String s){
        ITEM_NAME = s;
    }

    /** 値を写す */
    public void setStruct(TT0010010Struct s){
        // Copies all four fields from s; initialize uses this with a fresh instance to set every
        // field back to null.
        sUser_ID = s.sUser_ID;
        sSysdate = s.sSysdate;
        ITEM_CD = s.ITEM_CD;
        ITEM_NAME = s.ITEM_NAME;
    }

    public void initialize(){
        setStruct(new TT0010010Struct());
    }

    public String[] toCsv(){
        // A null code or name becomes an empty field in CsvWriter.
        return new String[]{ITEM_CD, ITEM_NAME};
    }
}
