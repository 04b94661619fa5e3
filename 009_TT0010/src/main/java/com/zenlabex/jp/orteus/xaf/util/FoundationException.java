package com.zenlabex.jp.orteus.xaf.util;

/**
 *<PRE>
 * 基盤処理エラー
 *</PRE>
 */
public class FoundationException extends Exception
{
    /**
     * @param source 発生元
     * @param detail 発生箇所または原因のメッセージ
     * @param message エラーの内容
     */
    public FoundationException(String source, String detail, String message){
        super(source + ": " + message + " [" + detail + "]");
    }
}
