/*
 * Reads every row of the menu master table SDEP_MENU_MST and returns one SelectInfoDAOData per
 * row. select gets the fixed SQL from getSelectSql and lets the injected RDBMSStrategy convert it.
 * It then runs the result on a connection that the injected ConnectionProvider hands out for
 * DAO_ID, and copies the six selected columns into each bean. setConnectionProvider and
 * setRDBMSStrategy must both be called before select, because select dereferences both fields.
 * Rows come back ordered by parent menu id and then by HYOUJIJUN, so siblings under one parent
 * appear in that order in the list.
 */
package com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.db.fixed;

import com.zenlabex.jp.systemdirector.ent.apfrw.DAOException;
import com.zenlabex.jp.systemdirector.ent.apfrw.RDBMSStrategy;
import com.zenlabex.jp.systemdirector.ent.apfrw.jdbc.ConnectionProvider;
import com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 
  * SELECTINFOを取得します 。<br>
  *
  */
public class SelectInfoDAO implements ISelectInfoDAO{
    private static Log log = LogFactory.getLog( SelectInfoDAO.class );;
    /**
     * Both collaborators start as null and are set only through the setters; calling select or
     * getConnection first throws NullPointerException.
     */
    private ConnectionProvider connectionProvider = null;
    private RDBMSStrategy rdbmsStrategy = null;
    /** 
      * SELECTINFOを取得します 。<br>
      *
      * @param pData SelectInfoDAOData インプットデータ
      * @return DAOString 実行SQL
      */
    protected String getSelectSql(SelectInfoDAOData pData){
        // The query has no parameters and pData does not affect it, so every row of the table is
        // read each time. The ORDER BY groups rows by PARENTMENUID and, within a parent, sorts
        // them by HYOUJIJUN.
        String readSql ="SELECT "
            + "  MENUID, "
            + "  PARENTMENUID, "
            + "  MENUHYOUJISTR, "
            + "  URL, "
            + "  MENUTYPE, "
            + "  ROLEID "
            + "FROM "
            + "  SDEP_MENU_MST "
            + "ORDER BY "
            + "  PARENTMENUID, "
            + "  HYOUJIJUN";
        return readSql;
    }
    /** 
      * SELECTINFOを取得します 。<br>
      *
      * @param pData SelectInfoDAOData インプットデータ
      * @return List アウトプットデータ
      * @throws DAOException
      */
    public List select(SelectInfoDAOData pData) throws DAOException{

        if (log.isTraceEnabled()) {
            log.trace("entering SelectInfoDAO.select()");
        }
        String readSql = getSelectSql(pData);
        List ret = new ArrayList();
        PreparedStatement stmt	= null;
        ResultSet rs = null;
        try {
            // The strategy receives the SQL together with this class and the method name "select";
            // the string it returns, not readSql, is what gets prepared and executed.
            String realSql = rdbmsStrategy.convertSelectSql(readSql,
                                        SelectInfoDAO.class, "select");
            if (log.isDebugEnabled()) {
                log.debug(realSql);
            }
            // The connection is not passed to closeAll in the finally block, so this method
            // releases only the statement and result set and leaves the connection to the
            // provider.
            stmt = getConnection().prepareStatement(realSql);
            // startTime stays 0 when info logging is off; it is read only under the same
            // isInfoEnabled check, where it has been set.
            long startTime = 0;
            if (log.isInfoEnabled()) {
                startTime = System.currentTimeMillis();
            }
            rs = stmt.executeQuery();
            if (log.isInfoEnabled()) {
                long finishTime = System.currentTimeMillis();
                log.info("elapsed time: " + (finishTime - startTime) + "ms");
            }
            // Columns are read by position 1 to 6, matching the SELECT list in getSelectSql, so
            // reordering those columns means changing these indexes too. An empty table gives an
            // empty list, not null.
            while (rs.next()) {
                SelectInfoDAOData listElement = new SelectInfoDAOData();
                listElement.setMENUID(JDBCUtil.getString(rs,1,rdbmsStrategy));
                listElement.setPARENTMENUID(JDBCUtil.getString(rs,2,rdbmsStrategy));
                listElement.setMENUHYOUJISTR(JDBCUtil.getString(rs,3,rdbmsStrategy));
                listElement.setURL(JDBCUtil.getString(rs,4,rdbmsStrategy));
                listElement.setMENUTYPE(JDBCUtil.getString(rs,5,rdbmsStrategy));
                listElement.setROLEID(JDBCUtil.getString(rs,6,rdbmsStrategy));
                ret.add(listElement);
            }
            if (log.isDebugEnabled()) {
                log.debug("select: result count: " + ret.size());
            }
        } catch (SQLException ex) {
            // The SQLException is wrapped in DAOException as its cause. The finally block still
            // runs, and stmt or rs may still be null there if the failure happened before they
            // were assigned.
            throw new DAOException("SQLException occured. ", ex);
        } finally {
            JDBCUtil.closeAll(stmt,rs);
        }
        if (log.isTraceEnabled()) {
            log.trace("exiting SelectInfoDAO.select()");
        }
        return ret;
    }
    public final void setConnectionProvider(
                        ConnectionProvider provider){
        connectionProvider = provider;
    }
    public final void setRDBMSStrategy(
                        RDBMSStrategy strategy){
        rdbmsStrategy = strategy;
    }
    /**
     * Asks the provider for a connection keyed by DAO_ID on every call; select calls it once per
     * query.
     */
    protected final Connection getConnection(){
        return connectionProvider.getConnection(DAO_ID);
    }
    protected final RDBMSStrategy getRDBMSStrategy(){
        return rdbmsStrategy;
    }
}
