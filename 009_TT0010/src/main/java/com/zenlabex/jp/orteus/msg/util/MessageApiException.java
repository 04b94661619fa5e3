/*
 * Checked exception carrying only a message text.
 */
package com.zenlabex.jp.orteus.msg.util;

/**
 *<PRE>
 * メッセージパラメータの送受信エラー
 *</PRE>
 */
public class MessageApiException extends Exception
{
    public MessageApiException(String message){
        super(message);
    }
}
