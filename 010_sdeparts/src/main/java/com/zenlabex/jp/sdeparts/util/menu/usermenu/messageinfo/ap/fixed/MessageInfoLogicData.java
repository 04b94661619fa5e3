/*
 * Carries the input and output of the message-info logic: the search condition, the result list,
 * the user info, and audit fields for creation, update and a modify count. Dates are copied
 * defensively: setters store a clone and getters return one, so callers cannot change a stored
 * date through a shared reference. Several setters take a String or a primitive and convert it,
 * and passing null clears the field.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed;

import com.zenlabex.jp.systemdirector.ent.apfrw.UserInfo;
import com.zenlabex.jp.systemdirector.ent.apfrw.util.StringUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 
 * MessageInfoLogicData.java
 * <p>メッセージ情報ロジックの入出力データ。</p>
 *
 */
public class MessageInfoLogicData implements Serializable {

    //--------------------------------
    // コンストラクタ
    //--------------------------------
    /** constructor */
    public MessageInfoLogicData() {}

    /** constructor */
    public MessageInfoLogicData(UserInfo userInfo) {
        // Only userInfo is set; every other field starts null.
        this.userInfo = userInfo;
    }

    //▼共通項目
    private Date createdDate = null;
    private String createdBy = null;
    private String createdProgramName = null;
    private Date updatedDate = null;
    private String updatedBy = null;
    private String updatedProgramName = null;
    private Double modifyCount = null;
    //▲共通項目

    /*** 検索条件 */
    private MessageInfoSelectMessageSubData selectMessage = null;

    /**
     * After a search this holds MessageInfoSelectMessageSubData elements, or null when no rows
     * matched.
     */
    private List list = null;

    //▼ユーザ情報
    private UserInfo userInfo = null;
    //▲ユーザ情報

    /**
     * modifyCountの設定
     */
    public void setModifyCount( double modifyCount )
    {
        // The primitive is boxed, so after this call the field is never null.
        this.modifyCount =  new Double( modifyCount );
    }
    /** createdDateの設定 */
    public void setCreatedDate( Date createdDate )
    {
        // The Date is cloned, so later changes to the caller's Date do not reach this object.
        if ( createdDate == null ) this.createdDate = null;
        else this.createdDate =  (Date)createdDate.clone();
    }

    /**
     * createdByの設定
     */
    public void setCreatedBy( String createdBy )
    {
        this.createdBy =  createdBy;
    }

    /**
     * createdProgramNameの設定
     */
    public void setCreatedProgramName( String createdProgramName )
    {
        this.createdProgramName =  createdProgramName;
    }

    /**
     * updatedDateの設定
     */
    public void setUpdatedDate( Date updatedDate )
    {
        if ( updatedDate == null ) this.updatedDate = null;
        else this.updatedDate =  (Date)updatedDate.clone();
    }

    /**
     * updatedByの設定
     */
    public void setUpdatedBy( String updatedBy )
    {
        this.updatedBy =  updatedBy;
    }

    /**
     * updatedProgramNameの設定
     */
    public void setUpdatedProgramName( String updatedProgramName )
    {
        this.updatedProgramName =  updatedProgramName;
    }

    /**
     * modifyCountの設定
     */
    public void setModifyCount( Double modifyCount )
    {
        this.modifyCount =  modifyCount;
    }

    /** selectMessageの設定 */
    public void setSelectMessage( MessageInfoSelectMessageSubData selectMessage )
    {
        // The reference is stored without a copy, so the caller and this object share one sub data
        // instance.
        this.selectMessage =  selectMessage;
    }


    /** listの設定 */
    public void setList( List list )
    {
        // Stored as given, without a copy; null is allowed and means no rows were found.
        this.list = list;
    }

    /** userInfoの設定 */
    public void setUserInfo( UserInfo userInfo )
    {
        this.userInfo = userInfo;
    }

    /**
     * createdDateの設定
     */
    public void setCreatedDate( String createdDate )
    {
        // Null clears the field; any other string is parsed by StringUtil.convertToDate, whose
        // accepted format decides what is stored.
        if ( createdDate == null ) this.createdDate = null;
        else this.createdDate =  StringUtil.convertToDate( createdDate );
    }

    /**
     * updatedDateの設定
     */
    public void setUpdatedDate( String updatedDate )
    {
        if ( updatedDate == null ) this.updatedDate = null;
        else this.updatedDate =  StringUtil.convertToDate( updatedDate );
    }

    /**
     * modifyCountの設定
     */
    public void setModifyCount( String modifyCount )
    {
        // "3" stores 3.0, while a non-numeric string such as "abc" makes Double.valueOf throw
        // NumberFormatException.
        if ( modifyCount == null ) this.modifyCount = null;
        else this.modifyCount =  Double.valueOf( modifyCount );
    }

    /**  modifyCountの取得 */
    public double getModifyCountDouble()
    {
        // An unset count reads as 0.0, the same as an explicit 0.
        double ret = 0;
        if ( modifyCount != null ) ret = modifyCount.doubleValue();
        return ret;
    }

    //▼共通項目
    /**
     * createdDateの取得
     */
    public Date getCreatedDate()
    {
        Date ret = null;
        // Returns a clone, so changing the returned Date leaves the stored one unchanged.
        if ( createdDate != null ) ret = (Date)createdDate.clone();
        return ret;
    }

    /**
     * createdByの取得
     */
    public String getCreatedBy()
    {
        return this.createdBy;
    }

    /**
     * createdProgramNameの取得
     */
    public String getCreatedProgramName()
    {
        return this.createdProgramName;
    }

    /**
     * updatedDateの取得
     */
    public Date getUpdatedDate()
    {
        Date ret = null;
        if ( updatedDate != null ) ret = (Date)updatedDate.clone();
        return ret;
    }

    /**
     * updatedByの取得
     */
    public String getUpdatedBy()
    {
        return this.updatedBy;
    }

    /**
     * updatedProgramNameの取得
     */
    public String getUpdatedProgramName()
    {
        return this.updatedProgramName;
    }

    /**
     * modifyCountの取得
     */
    public Double getModifyCount()
    {
        // Unlike getModifyCountDouble, this returns null when no count is set.
        return this.modifyCount;
    }
    //▲共通項目

    /** selectMessageの取得 */
    public MessageInfoSelectMessageSubData getSelectMessage()
    {
        // Returns the stored object itself, not a copy.
        return this.selectMessage;
    }

    /** listの取得 */
    public List getList()
    {
        return this.list;
    }

    /** userInfoの取得 */
    public UserInfo getUserInfo()
    {
        return this.userInfo;
    }
}
