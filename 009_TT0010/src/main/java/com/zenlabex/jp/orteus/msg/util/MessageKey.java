/*
 * Adds values to a MessageKeyType. setKeyValue accepts only column names from the type's key list
 * and throws otherwise, and a later set on the same column replaces the value.
 */
package com.zenlabex.jp.orteus.msg.util;

import java.util.HashMap;
import java.util.Map;

/**
 *<PRE>
 * メッセージキー：キータイプの各キー項目の値
 *</PRE>
 */
public class MessageKey extends MessageKeyType
{
    private final Map<String, Object> values = new HashMap<>();

    public MessageKey(String tableName, String[] keyColumnName){
        super(tableName, keyColumnName);
    }

    /**
     * @exception MessageApiException キー項目でない項目名の場合
     */
    public void setKeyValue(String columnName, Object value) throws MessageApiException {
        if (!containsKeyColumn(columnName))
            throw new MessageApiException(getTableName() + ": " + columnName + " is no key column");
        values.put(columnName, value);
    }

    /** 未設定の項目は null */
    public Object getKeyValue(String columnName){
        // Unset columns answer null, as does a column set to null.
        return values.get(columnName);
    }
}
