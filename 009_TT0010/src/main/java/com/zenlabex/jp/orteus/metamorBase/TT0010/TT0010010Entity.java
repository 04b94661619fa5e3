/*
 * Holds a reader for the database clock and a CsvWriter whose project name is TT0010010.
 * Sysdate.read formats CURRENT_TIMESTAMP on the database side, so the time comes from the
 * database, not the JVM. read leaves the caller's connection open.
 */
package com.zenlabex.jp.orteus.metamorBase.TT0010;

import com.zenlabex.jp.orteus.expj.csv.CsvWriter;
import com.zenlabex.jp.orteus.xaf.foundation.IDbConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *<PRE>
 * 項目検索のエンティティ：システム日付の読込とCSV出力
 *</PRE>
 */
public class TT0010010Entity
{
    public final Sysdate mei_Sysdate = new Sysdate();
    public final CsvWriter mei_CSVOut = new CsvWriter("TT0010010");

    /** DBのシステム日付 */
    public static class Sysdate
    {
        /** @return "YYYY-MM-DD hh:mm:ss"、行が無ければ null */
        public String read(IDbConnection conn) throws SQLException
        {
            try (Statement st = conn.getConn().createStatement();
                 ResultSet rs = st.executeQuery("SELECT TO_CHAR(CURRENT_TIMESTAMP, 'YYYY-MM-DD HH24:MI:SS') FROM DUAL")) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }
}
