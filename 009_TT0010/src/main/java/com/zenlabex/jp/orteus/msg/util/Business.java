/*
 * Keys sent by one screen are stored under a slot string made of the table name plus the column
 * list. receive copies the sender's whole sent map into this screen's received map, replacing any
 * entry with the same slot. The key lists are shared between the two screens, not copied.
 */
package com.zenlabex.jp.orteus.msg.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 *<PRE>
 * 画面のビジネスクラス：画面間のメッセージキーの送受信
 * 画面が受け取るキータイプ（RECEIVE）と送るキータイプ（SEND）を持ち、
 * 送ったキーはホストが receive で次の画面のビジネスに渡す。
 *</PRE>
 */
public class Business
{
    public static final int RECEIVE = 1;
    public static final int SEND = 2;

    private final Map<Integer, ArrayList> keyTypes = new HashMap<>();
    private final Map<String, ArrayList> sent = new HashMap<>();
    private final Map<String, ArrayList> received = new HashMap<>();

    public void addMessageKeyType(int kind, MessageKeyType type){
        keyTypes.computeIfAbsent(kind, k -> new ArrayList()).add(type);
    }

    /** @return 種類（RECEIVE/SEND）のキータイプのリスト、無ければ null */
    public ArrayList getMessageKeyType(int kind) throws MessageApiException {
        return keyTypes.get(kind);
    }

    public void setSendMessageKey(String tableName, String[] keyColumnName, ArrayList keys) throws MessageApiException {
        sent.put(slot(tableName, keyColumnName), keys);
    }

    /** @return 受け取ったキーのリスト、無ければ null */
    public ArrayList getRecieveMessageKey(String tableName, String[] keyColumnName) throws MessageApiException {
        return received.get(slot(tableName, keyColumnName));
    }

    /** 前の画面が送ったキーを受け取る */
    public void receive(Business from){
        received.putAll(from.sent);
    }

    private static String slot(String tableName, String[] keyColumnName){
        // For example, table ITEM with columns {ITEM_CD, PLANT_CD} gives ITEM[ITEM_CD, PLANT_CD].
        // Column order is part of the slot, so sender and receiver must list the columns alike.
        return tableName + Arrays.toString(keyColumnName);
    }
}
