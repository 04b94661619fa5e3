/*
 * Carries a business-processing failure message together with its underlying cause.
 */
package com.zenlabex.jp.orteus.xaf.wa;

/**
 *<PRE>
 * 業務処理エラー
 *</PRE>
 */
public class BusinessProcessException extends Exception
{
    public BusinessProcessException(String message, Throwable cause){
        super(message, cause);
    }
}
