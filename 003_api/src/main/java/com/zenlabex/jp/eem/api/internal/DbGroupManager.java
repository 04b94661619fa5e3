package com.zenlabex.jp.eem.api.internal;

import com.zenlabex.jp.eem.api.ExpEtherException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Manage group database
 */

public class DbGroupManager {
    /** table name */
    public static final String TABLE_NAME = "EXP_ETHER_GROUP";
    
    /** Prepared Statement for create */
    private PreparedStatement mmCreatePstmt;
    /** Prepared Statement for delete */
    private PreparedStatement mmDeletePstmt;
    /** Prepared Statement for update */
    private PreparedStatement mmUpdatePstmt;
    /** Prepared Statement for insert */
    private PreparedStatement mmInsertPstmt;
    /** Prepared Statement for select */
    private PreparedStatement mmSelectPstmt;
    /** Prepared Statement for select all */
    private PreparedStatement mmSelectAllPstmt;
    /** Prepared Statement for select only group id */
    private PreparedStatement mmSelectIdPstmt;
    /** Prepared Statement for select all group id*/
    private PreparedStatement mmSelectAllIdPstmt;
    /** Prepared Statement for get group count*/
    private PreparedStatement mmSelectCntPstmt;
    
    /** database instance*/
    private Connection mmDb = null;
    
    /** min group id */
    public static final short MIN_GROUP_ID = (short)16;
    
    /** max group count (group id 16-4092 can used)*/
    public static final short MAX_GROUP_CNT = 4077;   

    /** logger */
    private static Logger s_logger = CommonUtils.getTraceLogger(DbGroupManager.class);

    /**
     * Constructor
     * @param db database instance
     * @exception ExpEtherException thrown when internal error
     */
    public DbGroupManager(Connection db)  throws ExpEtherException {
        // Only the CREATE statement is prepared here; all other statements are prepared in init(),
        // so init() must run before any select, insert, update or delete, or those statement
        // fields are still null.
        mmDb = db;
        
        // The CREATE statement must exist before crtTable() runs it, so this assignment has to
        // stay ahead of crtTable().
        mmCreatePstmt = crtPstmtCreate();
        
        // create table
        crtTable();
    }
    
    /**
     * initialize
     * @exception ExpEtherException thrown when internal error
     */
    public synchronized void init()  throws ExpEtherException {
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "init()"));

        try {
            mmDeletePstmt = crtPstmtDelete();
            mmUpdatePstmt = crtPstmtUpdate();
            mmInsertPstmt = crtPstmtInsert();
            mmSelectPstmt = crtPstmtSelect();
            mmSelectAllPstmt = crtPstmtSelectAll();
            mmSelectIdPstmt = crtPstmtSelectId();
            mmSelectAllIdPstmt = crtPstmtSelectAllId();
            mmSelectCntPstmt = crtPstmtSelectCnt();
        } catch (ExpEtherException e) {
            // crtPreparedStatement has already logged the cause with the table name and SQL text,
            // so a failure here produces a second log entry.
            ExpEtherException eee = new ExpEtherException(e, "LOG_PREPARED_STATEMENT_EXCEPTION");
            s_logger.error(eee);
            throw eee;
        }
        
        s_logger.debug(new LangResource("LOG_FUNCTION_END", "init()"));
    }

    /**
     * create PreparedStatement
     * @param sqlStr SQL statement
     * @return created preparedStatement
     * @exception ExpEtherException thrown when internal error
     */
    private PreparedStatement crtPreparedStatement(String sqlStr)  throws ExpEtherException {
        try {
            return mmDb.prepareStatement(sqlStr);
        } catch (SQLException e) {
            ExpEtherException eee = new ExpEtherException(e, "LOG_PREPARED_STATEMENT_EXCEPTION", 
                    TABLE_NAME, sqlStr);
            s_logger.error(eee);
            throw eee;
        }
    }

    /**
     * create PreparedStatement for create database
     * @return create PreparedStatement for create table
     * @exception ExpEtherException thrown when internal error
     */
    private PreparedStatement crtPstmtCreate()  throws ExpEtherException {
        StringBuilder sqlStr = new StringBuilder();
        sqlStr.append("CREATE TABLE IF NOT EXISTS ");
        sqlStr.append(TABLE_NAME);
        sqlStr.append(" (");
        // ID holds a Java short: every method binds it with setShort and reads it with getShort.
        sqlStr.append(" ID INTEGER[2] PRIMARY KEY ");
        sqlStr.append(",ENCRYPTION_KEY0 INTEGER[8] NOT NULL");       // long -> 64bit
        sqlStr.append(",ENCRYPTION_KEY1 INTEGER[2] NOT NULL )");       // short -> 16bit

        return crtPreparedStatement(sqlStr.toString());
    }

    /**
     * create PreparedStatement for delete database
     * @return create PreparedStatement for delete database
     * @exception ExpEtherException thrown when internal error
     */
    private PreparedStatement crtPstmtDelete()  throws ExpEtherException {
        StringBuilder sqlStr = new StringBuilder();
        sqlStr.append("DELETE FROM ");
        sqlStr.append(TABLE_NAME);
        sqlStr.append(" WHERE ID = ?");

        return crtPreparedStatement(sqlStr.toString());
    }

    /**
     * create PreparedStatement for data update
     * @return create PreparedStatement for data update
     * @exception ExpEtherException thrown when internal error
     */
    private PreparedStatement crtPstmtUpdate()  throws ExpEtherException {
        StringBuilder sqlStr = new StringBuilder();
        sqlStr.append("UPDATE ");
        sqlStr.append(TABLE_NAME);
        // The keys are parameters 1 and 2 and the ID is parameter 3, because WHERE follows SET;
        // updGroup binds by these indices.
        sqlStr.append(" SET ENCRYPTION_KEY0=?, ENCRYPTION_KEY1=?");
        sqlStr.append(" WHERE ID=?");
        
        return crtPreparedStatement(sqlStr.toString());
    }

    /**
     * create PreparedStatement for data insert
     * @return create PreparedStatement for data insert
     * @exception ExpEtherException thrown when internal error
     */
    private PreparedStatement crtPstmtInsert()  throws ExpEtherException {
        StringBuilder sqlStr = new StringBuilder();
        sqlStr.append("INSERT INTO ");
        sqlStr.append(TABLE_NAME);
        // This column order fixes the bind indices used in insGroup: 1 is ID, 2 is
        // ENCRYPTION_KEY0, 3 is ENCRYPTION_KEY1.
        sqlStr.append(" (ID, ENCRYPTION_KEY0, ENCRYPTION_KEY1)");
        sqlStr.append(" VALUES(?, ?, ?)");

        return crtPreparedStatement(sqlStr.toString());
    }

    /**
     * create PreparedStatement for data select
     * @return create PreparedStatement for data select
     * @exception ExpEtherException thrown when internal error
     */
    private PreparedStatement crtPstmtSelect()  throws ExpEtherException {
        StringBuilder sqlStr = new StringBuilder();
        // SELECT * works because execQuery reads columns by name, so column order in the table
        // does not matter.
        sqlStr.append("SELECT * FROM ");
        sqlStr.append(TABLE_NAME);
        sqlStr.append(" WHERE ID = ?");
        
        return crtPreparedStatement(sqlStr.toString());
    }

    /**
     * create PreparedStatement for all data select
     * @return create PreparedStatement for all data select
     * @exception ExpEtherException thrown when internal error
     */
    private PreparedStatement crtPstmtSelectAll()  throws ExpEtherException {
        StringBuilder sqlStr = new StringBuilder();
        sqlStr.append("SELECT * FROM ");
        sqlStr.append(TABLE_NAME);
        
        return crtPreparedStatement(sqlStr.toString());
    }

    /**
     * create PreparedStatement for select group id
     * @return create PreparedStatement for select group id
     * @exception ExpEtherException thrown when internal error
     */
    private PreparedStatement crtPstmtSelectId()  throws ExpEtherException {
        StringBuilder sqlStr = new StringBuilder();
        sqlStr.append("SELECT ID FROM ");
        sqlStr.append(TABLE_NAME);
        sqlStr.append(" WHERE ID = ?");
        
        return crtPreparedStatement(sqlStr.toString());
    }

    /**
     * create PreparedStatement for select all group id
     * @return create PreparedStatement for select all group id
     * @exception ExpEtherException thrown when internal error
     */
    private PreparedStatement crtPstmtSelectAllId()  throws ExpEtherException {
        StringBuilder sqlStr = new StringBuilder();
        sqlStr.append("SELECT ID FROM ");
        sqlStr.append(TABLE_NAME);
        
        return crtPreparedStatement(sqlStr.toString());
    }

    /**
     * create PreparedStatement for select count of group
     * @return create PreparedStatement for select count of group
     * @exception ExpEtherException thrown when internal error
     */
    private PreparedStatement crtPstmtSelectCnt()  throws ExpEtherException {
        StringBuilder sqlStr = new StringBuilder();
        // count(*) returns one row even for an empty table, with the value 0.
        sqlStr.append("SELECT count(*) FROM ");
        sqlStr.append(TABLE_NAME);
        return crtPreparedStatement(sqlStr.toString());
    }

    /**
     * Get a group.
     * @param gid group identification
     * @return selected group. null when group does not exist
     * @exception ExpEtherException thrown when database error
     */
    public synchronized ExpEtherGroup selGroup(short gid)  throws ExpEtherException {
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "selGroup()"));
        
        List<ExpEtherGroup> groups = new ArrayList<>();
        ExpEtherGroup grp = null;
        try {
            // The statement is a shared field, so setting its parameter and executing it must not
            // interleave with another call; the method lock keeps them together. Only setShort can
            // throw SQLException in this block; query errors come from execQuery already wrapped
            // and logged.
            mmSelectPstmt.setShort(1, gid);
            groups = execQuery(mmSelectPstmt);
            
            // ID is the primary key, so at most one row matches and the first row is the whole
            // result.
            if (groups.size() != 0){ 
                grp = groups.get(0);
            }
        } catch (SQLException e) {
            ExpEtherException eee = new ExpEtherException(e, "MID_DB_SELECT_ERROR",
                    TABLE_NAME);
            s_logger.error(eee);
            throw eee;
        }
        s_logger.debug(new LangResource("LOG_FUNCTION_END", "selGroup()"));
        
        return grp;
    }

    /**
     * Get all group.
     * @return selected group. empty list when group does not exist
     * @exception ExpEtherException thrown when database error
     */
    public synchronized List<ExpEtherGroup> selAllGroup()  throws ExpEtherException {
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "selAllGroup()"));
        
        // No catch is needed here, because execQuery already converts SQLException into
        // ExpEtherException.
        List<ExpEtherGroup> groups = execQuery(mmSelectAllPstmt);

        s_logger.debug(new LangResource("LOG_FUNCTION_END", "selAllGroup()"));

        return groups;
    }
    
    /**
     * Get only a group id.
     * @param gid group identification
     * @return true when group id exists. false when group id does not exist
     * @exception ExpEtherException thrown when database error
     */
    public synchronized boolean selGroupId(short gid)  throws ExpEtherException {
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "selGroupId()"));
        
        boolean result = false;
        ArrayList<Short> groups = new ArrayList<>();
        try {
            mmSelectIdPstmt.setShort(1, gid);
            ResultSet rs = mmSelectIdPstmt.executeQuery();
            while (rs.next()) {
                Short grp = rs.getShort("ID");
                groups.add(grp);
            }
            rs.close();
            
            // A row means the id is taken; the list contents are never used, only whether it is
            // empty.
            if (groups.size() != 0){ 
                result = true;
            }
        } catch (SQLException e) {
            ExpEtherException eee = new ExpEtherException(e, "MID_DB_SELECT_ERROR",
                    TABLE_NAME);
            s_logger.error(eee);
            throw eee;
        }          
        s_logger.debug(new LangResource("LOG_FUNCTION_END", "selGroupId()"));
        
        return result;
    }

    /**
     * Get only all group id.
     * @return selected all group id
     * @exception ExpEtherException thrown when database error
     */
    public synchronized List<Short> selAllGroupId()  throws ExpEtherException {
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "selAllGroupId()"));
        
        ArrayList<Short> groups = new ArrayList<Short>();
        
        try (ResultSet rs = mmSelectAllIdPstmt.executeQuery()) {
            while (rs.next()) {
                Short grp = rs.getShort("ID");
                groups.add(grp);
            }
        } catch (SQLException e) {
            ExpEtherException eee = new ExpEtherException(e, "MID_DB_SELECT_ERROR", 
                    TABLE_NAME);
            s_logger.error(eee);
            throw eee;
        }
        s_logger.debug(new LangResource("LOG_FUNCTION_END", "selAllGroupId()"));

        return groups;
    }

    
    /**
     * Get available group id
     * @return available group id (group id 16 - 4092)
     * @exception ExpEtherException thrown when database error
     */
    public synchronized short getAvailableGid()  throws ExpEtherException {
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "getAvailableGid()"));

        // 0 lies below MIN_GROUP_ID, so callers can tell it apart from a real group id.
        short gid = (short)0;

        PreparedStatement avId;
        StringBuilder sqlStr = new StringBuilder();
        try {
            // recursive range of candidate ids, smallest one not used yet
            sqlStr.append("WITH RECURSIVE ");
            sqlStr.append("ID_RANGE");
            sqlStr.append("(I) AS (");
            sqlStr.append("SELECT ");
            sqlStr.append(MIN_GROUP_ID);
            // The LIMIT stops the recursion, which has no other end condition. With MIN_GROUP_ID
            // 16 and MAX_GROUP_CNT 4077, the candidates are 16 through 16 + 4077 - 1 = 4092.
            sqlStr.append(" UNION ALL SELECT I+1 FROM ID_RANGE LIMIT ");
            sqlStr.append(MAX_GROUP_CNT);
            sqlStr.append(") ");
            // This returns the smallest free id, so freed gaps are reused first. For example, if
            // the table holds 16, 17 and 19, the result is 18. MIN over no rows still yields one
            // row holding NULL, and getShort turns NULL into 0, so a full range returns 0.
            sqlStr.append("SELECT MIN(I) AS ID FROM ID_RANGE ");
            sqlStr.append("WHERE I NOT IN");
            sqlStr.append("(SELECT ID FROM ");
            sqlStr.append(TABLE_NAME);
            sqlStr.append(")");

            avId = crtPreparedStatement(sqlStr.toString());
            try (PreparedStatement stmt = avId; ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) {
                    gid = rs.getShort("ID");
                }
            }
            

        } catch (SQLException e) {
            ExpEtherException eee = new ExpEtherException(e, "MID_DB_SELECT_ERROR", 
                    TABLE_NAME);
            s_logger.error(eee);
            throw eee;
        } 
        
        s_logger.debug(new LangResource("LOG_FUNCTION_END", "getAvailableGid()"));

        return gid;
    }

    /**
     * Insert a group.
     * @param group target group
     * @exception ExpEtherException thrown when database error
     */
    public synchronized void insGroup(ExpEtherGroup group)  throws ExpEtherException {
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "insGroup()"));
        // A null group is reported with the insert error code and no cause.
        if (group != null) {
        } else {
            ExpEtherException eee = new ExpEtherException("MID_DB_INSERT_ERROR", 
                    TABLE_NAME);
            s_logger.error(eee);
            throw eee;
        }
        
        // Group info
        try {
            int ret;
            mmInsertPstmt.setShort(1, group.getGroupId());
            mmInsertPstmt.setLong(2, group.getEncryptionKey0());
            mmInsertPstmt.setShort(3, group.getEncryptionKey1());
            ret = mmInsertPstmt.executeUpdate();

            // executeUpdate returns the number of rows written, so 0 means nothing was stored. A
            // duplicate ID breaks the primary key, raises SQLException, and is reported under the
            // same error code.
            if (ret == 0) {
                ExpEtherException eee = new ExpEtherException("MID_DB_INSERT_ERROR", 
                        TABLE_NAME);
                s_logger.error(eee);
                throw eee;
            }
        } catch (SQLException e) {
            ExpEtherException eee = new ExpEtherException(e, "MID_DB_INSERT_ERROR", 
                    TABLE_NAME);
            s_logger.error(eee);
            throw eee;
        }
        s_logger.debug(new LangResource("LOG_FUNCTION_END", "insGroup()"));
    }

    /**
     * Remove specified group.
     * @param id group identification
     * @exception ExpEtherException thrown when database error
     */
    public synchronized void delGroup(short id)
                                    throws ExpEtherException {
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "delGroup()"));
        
        try {
            mmDeletePstmt.setShort(1, id);
            int ret = mmDeletePstmt.executeUpdate();
            // An id with no row deletes nothing and is reported as an error, so deleting the same
            // id twice fails the second time.
            if (ret == 0) {
                ExpEtherException eee = new ExpEtherException("MID_DB_DELETE_ERROR", 
                    		TABLE_NAME);
                s_logger.error(eee);
                throw eee;
            }
        } catch (SQLException e) {
            ExpEtherException eee = new ExpEtherException(e, "MID_DB_DELETE_ERROR", 
                    TABLE_NAME);
            s_logger.error(eee);
            throw eee;
        }
        s_logger.debug(new LangResource("LOG_FUNCTION_END", "delGroup()"));        
    }

    /**
     * Update a group.
     * @param group target group
     * @exception ExpEtherException thrown when database error
     */
    public synchronized void updGroup(ExpEtherGroup group)  throws ExpEtherException {
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "updGroup()"));
        if (group != null) {
        } else {
            ExpEtherException eee = new ExpEtherException("MID_DB_UPDATE_ERROR", 
                    TABLE_NAME);
            s_logger.error(eee);
            throw eee;
        }
        
        try {
            // Parameters are bound by index, not in statement order; ID goes to 3 to match the
            // WHERE clause.
            mmUpdatePstmt.setShort(3, group.getGroupId());
            mmUpdatePstmt.setLong(1, group.getEncryptionKey0());
            mmUpdatePstmt.setShort(2, group.getEncryptionKey1());
            int ret = mmUpdatePstmt.executeUpdate();
            // An update never creates a row, so a group missing from the table is reported as an
            // update error.
            if (ret == 0) {
                ExpEtherException eee = new ExpEtherException("MID_DB_UPDATE_ERROR", 
                        TABLE_NAME);
                s_logger.error(eee);
                throw eee;
            }
        } catch (SQLException e) {
            ExpEtherException eee = new ExpEtherException(e, "MID_DB_UPDATE_ERROR", 
                    TABLE_NAME);
            s_logger.error(eee);
            throw eee;
        }
        s_logger.debug(new LangResource("LOG_FUNCTION_END", "updGroup()"));        
    }

    /**
     * Execute query
     * @param pstmt Prepared Statement instance
     * @return group lists (if not selected return zero entry List)
     * @exception ExpEtherException thrown when internal error
     */
    private List<ExpEtherGroup> execQuery(PreparedStatement pstmt)  throws ExpEtherException {
        ArrayList<ExpEtherGroup> arrList = new ArrayList<ExpEtherGroup>();

        // Execute query
        try (ResultSet rs = pstmt.executeQuery()) {
            
            // Get all rows
            while (rs.next() ) {
                // Columns are read by name; both key columns are NOT NULL, so getLong and getShort
                // read stored values rather than defaults.
                ExpEtherGroup grp = new ExpEtherGroup();
                grp.setGroupId(rs.getShort("ID"));
                grp.setEncryptionKey0(rs.getLong("ENCRYPTION_KEY0"));
                grp.setEncryptionKey1(rs.getShort("ENCRYPTION_KEY1"));
                
                // make list
                arrList.add(grp);
            }
        } catch (SQLException e) {
            ExpEtherException eee = new ExpEtherException(e, "MID_DB_SELECT_ERROR", 
                    TABLE_NAME);
            s_logger.error(eee);
            throw eee;
        } 
        return arrList;
    }

    /**
     * create table
     * @exception ExpEtherException thrown when internal error
     */
    private void crtTable()  throws ExpEtherException {
        try {
            // IF NOT EXISTS lets this run on every start against an existing database file,
            // keeping the rows already stored.
            mmCreatePstmt.executeUpdate();
            s_logger.debug(new LangResource("LOG_CREATE_TABLE", TABLE_NAME));
        } catch (SQLException e){
            ExpEtherException eee = new ExpEtherException(e, "LOG_DB_CREATE_TABLE_ERROR", 
                    TABLE_NAME);
            s_logger.error(eee);
            throw eee;
        }    
    }

    /**
     * get count of group.
     * @return count of group. 0 when group does not exist
     * @exception ExpEtherException thrown when database error
     */
    public synchronized int getGroupCnt() throws ExpEtherException {
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "getGroupCnt()"));

        int cnt = 0;
        try (ResultSet rs = mmSelectCntPstmt.executeQuery()){
            if( rs.next() ){
                cnt = rs.getInt(1);
            }
        } catch (SQLException e) {
            ExpEtherException eee = new ExpEtherException(e, "MID_DB_SELECT_ERROR",
                    TABLE_NAME);
            s_logger.error(eee);
            throw eee;
        }         
        s_logger.debug(new LangResource("LOG_FUNCTION_END", "getGroupCnt()"));
        return cnt;
    }

    /**
     * close connection
     */
    public synchronized void closeConnection(){
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "closeConnection()"));
        
        // The Connection closed here is the one passed to the constructor, so anything sharing it
        // loses it as well. A second call only logs LOG_ALREADY_CLOSED and throws nothing; if
        // close fails, mmDb stays set.
        if (mmDb != null) {
            try {
                mmDb.close();
                mmDb = null;
            } catch (SQLException e) {
                ExpEtherException eee = new ExpEtherException(e, "LOG_CLOSE_CONN");
                s_logger.error(eee);
            }
        } else {
            ExpEtherException eee = new ExpEtherException("LOG_ALREADY_CLOSED");
            s_logger.error(eee);
        }
        
        s_logger.debug(new LangResource("LOG_FUNCTION_END", "closeConnection()"));
    }
}
