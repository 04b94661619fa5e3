/*
 * Callers begin a web transaction, commit, then close it, and after closing getConn yields null.
 */
package com.zenlabex.jp.orteus.xaf.foundation;

import com.zenlabex.jp.orteus.xaf.util.FoundationException;

import java.sql.Connection;

/**
 *<PRE>
 * トランザクション用DBコネクション
 *</PRE>
 */
public interface IDbConnection
{
    /** JDBCコネクション、切断後はnull */
    Connection getConn();

    /** Web トランザクションの開始（自動コミットを止める） */
    void beginTransWeb() throws FoundationException;

    /**
     * Commits the work done since beginTransWeb.
     */
    void commit() throws FoundationException;

    /** 切断 */
    void close() throws FoundationException;
}
