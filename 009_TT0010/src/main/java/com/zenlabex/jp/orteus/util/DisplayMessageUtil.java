package com.zenlabex.jp.orteus.util;

/**
 *<PRE>
 * フレームワークメッセージユーティリティ：表示するメッセージの書き手（ログインユーザ）を保持する
 *</PRE>
 */
public class DisplayMessageUtil
{
    public final MessageWriter m_writer = new MessageWriter();

    public static class MessageWriter
    {
        private String userID;

        public void setUserID(String userID){
            this.userID = userID;
        }
    }
}
