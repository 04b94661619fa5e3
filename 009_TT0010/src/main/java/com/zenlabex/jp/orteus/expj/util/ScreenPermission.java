/*
 * isUseful runs one query on the caller's connection and answers true when at least one row
 * matches the user code and process ID. SQL errors pass to the caller.
 */
package com.zenlabex.jp.orteus.expj.util;

import com.zenlabex.jp.orteus.xaf.foundation.IDbConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 *<PRE>
 * 画面の利用権限：EXPJ_SCREEN_PERMISSION にユーザと処理ID の行があれば利用できる
 *</PRE>
 */
public class ScreenPermission
{
    public static boolean isUseful(IDbConnection conn, String userCd, String procId) throws SQLException
    {
        try (PreparedStatement ps = conn.getConn().prepareStatement("SELECT 1 FROM EXPJ_SCREEN_PERMISSION WHERE USER_CD = ? AND PROC_ID = ?")) {
            ps.setString(1, userCd);
            ps.setString(2, procId);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        }
    }
}
