/*
 * doLock takes the lock by inserting a row on the caller's connection and returns the generated
 * LOCK_ID. When the unique key refuses the row, it reads the current holders into lockingInfo and
 * returns -1. doUnLock later deletes that row on a separate connection from CoreTools and closes
 * that connection. SQL errors leave through failure, which turns a lock-wait timeout into
 * ResourceBusyException.
 */
package com.zenlabex.jp.orteus.expj.businesslock;

import com.zenlabex.jp.orteus.expj.exception.ResourceBusyException;
import com.zenlabex.jp.orteus.util.CoreTools;
import com.zenlabex.jp.orteus.xaf.foundation.IDbConnection;
import com.zenlabex.jp.orteus.xaf.util.FoundationException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 *<PRE>
 * 業務ロック（多重起動防止）：処理ID と会社コードごとに EXPJ_BUSINESS_LOCK の1行。
 * 一意キー（PROC_ID, PLANT_CD）があるので、2つめの行は入らない。
 *</PRE>
 */
public class BusinessLock
{
    private final IDbConnection conn;
    private final String userCd;
    private final String plantCd;
    /**
     * null until doLock is first refused; a later successful doLock leaves the old list in place.
     */
    private List lockingInfo;

    public BusinessLock(IDbConnection conn, String userCd, String plantCd){
        this.conn = conn;
        this.userCd = userCd;
        this.plantCd = plantCd;
    }

    /**
     * @return ロックID（1以上）、他が処理中なら -1（処理中の者は getLockingInfo）
     * @exception ResourceBusyException 他のトランザクションの行ロック待ちが時間切れ
     */
    public int doLock(String procId) throws FoundationException
    {
        try (PreparedStatement ps = conn.getConn().prepareStatement("INSERT INTO EXPJ_BUSINESS_LOCK (PROC_ID, PLANT_CD, USER_CD, LOCK_TIME) VALUES (?, ?, ?, CURRENT_TIMESTAMP)", new String[]{"LOCK_ID"})) {
            ps.setString(1, procId);
            ps.setString(2, plantCd);
            ps.setString(3, userCd);
            ps.executeUpdate();
            try (ResultSet rs = ps.getGeneratedKeys()) {
                rs.next();
                return rs.getInt(1);
            }
        }catch(SQLException e){
            try{
                // SQL state 23505 is taken as the duplicate (PROC_ID, PLANT_CD) row, meaning
                // another holder has the lock.
                if ("23505".equals(e.getSQLState())) {
                    lockingInfo = holders(procId);
                    return -1;
                }
            }catch(SQLException e2){
                // If reading the holders fails, that error replaces the first one and goes through
                // failure instead.
                e = e2;
            }
            throw failure("doLock", e);
        }
    }

    /**
     * 自分のコネクション（自動コミット）で外す：doLock と同じくその場でコミットされ、画面のトランザクションが
     * ロールバックしてもロックは残らない。
     * @return ロックを外せたかどうか
     */
    public boolean doUnLock(String procId, int lockId) throws FoundationException
    {
        IDbConnection own = CoreTools.getTransConnection();
        try (PreparedStatement ps = own.getConn().prepareStatement("DELETE FROM EXPJ_BUSINESS_LOCK WHERE LOCK_ID = ? AND PROC_ID = ?")) {
            ps.setInt(1, lockId);
            ps.setString(2, procId);
            // True only when exactly one row matched both the lock ID and the process ID; an
            // already removed lock gives false.
            return ps.executeUpdate() == 1;
        }catch(SQLException e){
            throw failure("doUnLock", e);
        }finally{
            own.close();
        }
    }

    /** @return 処理中の者ごとに {ユーザコード, ロック日時} */
    public List getLockingInfo(){
        return lockingInfo;
    }

    private List holders(String procId) throws SQLException
    {
        List info = new ArrayList();
        // Each holder comes back as String[]{USER_CD, LOCK_TIME formatted as YYYY-MM-DD
        // HH24:MI:SS}.
        try (PreparedStatement ps = conn.getConn().prepareStatement("SELECT USER_CD, TO_CHAR(LOCK_TIME, 'YYYY-MM-DD HH24:MI:SS') FROM EXPJ_BUSINESS_LOCK WHERE PROC_ID = ? AND PLANT_CD = ?")) {
            ps.setString(1, procId);
            ps.setString(2, plantCd);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) info.add(new String[]{rs.getString(1), rs.getString(2)});
            }
        }
        return info;
    }

    private static FoundationException failure(String method, SQLException e){
        // HYT00 maps to ResourceBusyException. Every other state becomes a plain
        // FoundationException with the SQL error as its cause.
        if ("HYT00".equals(e.getSQLState())) return new ResourceBusyException("BusinessLock." + method, e);
        FoundationException fe = new FoundationException("BusinessLock", method, e.getMessage());
        fe.initCause(e);
        return fe;
    }
}
