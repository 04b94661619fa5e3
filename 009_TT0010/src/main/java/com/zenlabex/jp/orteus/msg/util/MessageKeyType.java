/*
 * Table name and key column names fixed at construction. The array is stored and returned as
 * passed, and containsKeyColumn matches names exactly by equals.
 */
package com.zenlabex.jp.orteus.msg.util;

import java.util.Arrays;

/**
 *<PRE>
 * メッセージキータイプ：画面間で受け渡すキーのテーブル名とキー項目名
 *</PRE>
 */
public class MessageKeyType
{
    private final String tableName;
    private final String[] keyColumnName;

    public MessageKeyType(String tableName, String[] keyColumnName){
        this.tableName = tableName;
        this.keyColumnName = keyColumnName;
    }

    public String getTableName(){
        return tableName;
    }

    public String[] getKeyColumnName(){
        return keyColumnName;
    }

    public boolean containsKeyColumn(String columnName){
        return Arrays.asList(keyColumnName).contains(columnName);
    }
}
