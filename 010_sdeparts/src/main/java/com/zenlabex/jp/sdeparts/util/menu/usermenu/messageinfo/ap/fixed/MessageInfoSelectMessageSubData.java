/*
 * Holds either one message search condition (display start and end dates) or one result (the
 * message text); the same class serves both directions. Dates are cloned on the way in and on the
 * way out, and null stays null.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * MessageInfoSelectMessageSubData.java
 * <p>メッセージ検索の条件と結果を保持するデータ。</p>
 *
 */
public class MessageInfoSelectMessageSubData implements Serializable {

    /*** メッセージ */
    private String message = null;

    /*** 表示開始日時 */
    private Date inDispSttDate = null;

    /*** 表示終了日時 */
    private Date inDispEndDate = null;

    /** messageの設定*/
    public void setMessage( String message )
    {
        this.message =  message;
    }

    /** inDispSttDateの設定*/
    public void setInDispSttDate( Date inDispSttDate )
    {
        // Cloning keeps later changes to the caller's Date from altering the stored condition.
        if ( inDispSttDate == null ) this.inDispSttDate = null;
        else this.inDispSttDate =  (Date)inDispSttDate.clone();
    }

    /** inDispEndDateの設定*/
    public void setInDispEndDate( Date inDispEndDate )
    {
        if ( inDispEndDate == null ) this.inDispEndDate = null;
        else this.inDispEndDate =  (Date)inDispEndDate.clone();
    }


    /** messageの取得*/
    public String getMessage()
    {
        return this.message;
    }

    /** inDispSttDateの取得*/
    public Date getInDispSttDate()
    {
        Date ret = null;
        // Returns a fresh clone on each call, so two calls give equal but distinct Date objects.
        if ( this.inDispSttDate != null ) ret = (Date)this.inDispSttDate.clone();
        return ret;
    }

    /** inDispEndDateの取得*/
    public Date getInDispEndDate()
    {
        Date ret = null;
        if ( this.inDispEndDate != null ) ret = (Date)this.inDispEndDate.clone();
        return ret;
    }

}
