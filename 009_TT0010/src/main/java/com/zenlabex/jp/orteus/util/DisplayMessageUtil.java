/*
 * Hands callers a message writer whose setUserID accepts any value, null included, and stores
 * nothing.
 */
package com.zenlabex.jp.orteus.util;

/**
 *<PRE>
 * フレームワークメッセージユーティリティ：表示するメッセージの書き手（ログインユーザ）を受ける。
 * この画面に表示するメッセージはないので、保持しない
 *</PRE>
 */
public class DisplayMessageUtil
{
    public final MessageWriter m_writer = new MessageWriter();

    public static class MessageWriter
    {
        public void setUserID(String userID){
        }
    }
}
