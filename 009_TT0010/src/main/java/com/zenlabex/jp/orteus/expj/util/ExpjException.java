/*
 * Business error whose message is the ExpjMessage text for its ID, looked up when the exception is
 * constructed. The ID stays available through getMessageId.
 */
package com.zenlabex.jp.orteus.expj.util;

import com.zenlabex.jp.orteus.xaf.wa.BusinessProcessException;

/**
 *<PRE>
 * メッセージID 付きの業務処理エラー
 *</PRE>
 */
public class ExpjException extends BusinessProcessException
{
    private final String messageId;

    public ExpjException(String messageId){
        this(null, messageId);
    }

    public ExpjException(Throwable cause, String messageId){
        super(new ExpjMessage(messageId).toString(), cause);
        this.messageId = messageId;
    }

    public String getMessageId(){
        return messageId;
    }
}
