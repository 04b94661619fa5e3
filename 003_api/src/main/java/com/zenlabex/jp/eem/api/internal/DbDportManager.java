package com.zenlabex.jp.eem.api.internal;

import com.zenlabex.jp.eem.api.ExpEtherDport;
import com.zenlabex.jp.eem.api.ExpEtherException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/** 
 * ExpEther DPort DB Management Class 
 */
public class DbDportManager
{
	/** Table Name */
	public static final String TABLE_NAME = "EXP_ETHER_DPORT";
	
	/** DB preparedstatement for create  */
	private PreparedStatement mmCreatePstmt = null;
	/** DB preparedstatement for delete */
	private PreparedStatement mmDeletePstmt = null;
	/** DB preparedstatement for update */
	private PreparedStatement mmUpdatePstmt = null;
	/** DB preparedstatement for insert */
	private PreparedStatement mmInsertPstmt = null;
	/** DB preparedstatement for select */
	private PreparedStatement mmSelectDevPstmt = null;
	/** DB preparedstatement for select */
	private PreparedStatement mmSelectDevAllPstmt = null;
	/** DB preparedstatement for select */
	private PreparedStatement mmSelectDevCntPstmt = null;
	
	/** Trace Logger */
	private static Logger s_logger = CommonUtils.getTraceLogger(DbDportManager.class);
	
	/** DB Connection */
	private Connection mmDb = null;
	
	/**
	 * Constructor of database manager class.
	 *
	 * @param db 		database handle
	 * @throws ExpEtherException 
 	 */
	public DbDportManager(Connection db) throws ExpEtherException
	{
        // Only the CREATE statement is prepared here. The other statements name the table, so they
        // are prepared in init() after crtTable() has run. init() must be called before any
        // select, insert, update, delete or count method, or those methods find their statement
        // fields still null.
        mmDb = db;

		// Create PreparedStatement for Create
		mmCreatePstmt = crtPstmtCreate();

		// Create Table
		crtTable();

	}
	
	/**
	 * Init.
	 * @throws ExpEtherException 
 	 */
	public synchronized void init() throws ExpEtherException
	{
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "init()"));
		try
		{
			// Create PreparedStatement for Delete, Update, Insert and Select
			mmDeletePstmt = crtPstmtDelete();
			mmUpdatePstmt = crtPstmtUpdate();
			mmInsertPstmt = crtPstmtInsert();
			mmSelectDevPstmt = crtPstmtSelectDev();
			mmSelectDevAllPstmt = crtPstmtSelectDevAll();
			mmSelectDevCntPstmt = crtPstmtSelectDevCnt();
		}
		catch(ExpEtherException e)
		{
			// The inner exception has already been logged by crtPreparedStatement, so this failure
			// is logged twice.
			ExpEtherException eee = new ExpEtherException(e, "LOG_PREPARED_STATEMENT_EXCEPTION");
			s_logger.error(eee);	
			throw eee;
		}
        s_logger.debug(new LangResource("LOG_FUNCTION_END", "init()"));
	}
	
	/**
	 * Create A preparedStatement reference.<br>
	 *
	 * @param sqlStr SQL statement
	 * @return c_pstmt preparedStatement reference.
	 * @throws ExpEtherException 
	 */
	private PreparedStatement crtPreparedStatement(String sqlStr) throws ExpEtherException
	{

		PreparedStatement c_pstmt = null;
		try
		{
			c_pstmt = mmDb.prepareStatement(sqlStr);
		}
		catch(SQLException e)
		{
			/* prepared statement exception */
			ExpEtherException eee = new ExpEtherException(e,
						"LOG_PREPARED_STATEMENT_EXCEPTION", TABLE_NAME, sqlStr);
			s_logger.error(eee);	
            throw eee;
		}
		return c_pstmt;
	}

	/**
	 * Create A preparedStatement reference. (Create)<br>
	 *
	 * @return c_pstmt preparedStatement reference.
	 * @throws ExpEtherException 
	 */
	private PreparedStatement crtPstmtCreate() throws ExpEtherException
	{

		StringBuilder sqlStr = new StringBuilder();
		sqlStr.append("CREATE TABLE IF NOT EXISTS ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append("(ID INTEGER[1] NOT NULL ");
        sqlStr.append(",DEVICE_ID INTEGER[8] NOT NULL ");
		sqlStr.append(",EEIO_CONNECTION_STATUS INTEGER[1] NOT NULL ");	
		sqlStr.append(",EEIO_MAC_ADDRESS TEXT NOT NULL ");
		// The composite key means one row per (ID, DEVICE_ID) pair. Inserting the same pair again
		// fails with an SQLException.
		sqlStr.append(",PRIMARY KEY(ID, DEVICE_ID) )");	

		return crtPreparedStatement(sqlStr.toString());

	}

	/**
	 * Create A preparedStatement reference. (Delete)<br>
     * 
	 * @return c_pstmt preparedStatement reference.
	 * @throws ExpEtherException 
	 */
	private PreparedStatement crtPstmtDelete() throws ExpEtherException
	{

		StringBuilder sqlStr = new StringBuilder();
		sqlStr.append("DELETE FROM ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append(" WHERE ID = ? AND DEVICE_ID = ? ");

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * Create A preparedStatement reference. (Update)<br>
     * 
	 * @return c_pstmt preparedStatement reference.
	 * @throws ExpEtherException 
	 */
	private PreparedStatement crtPstmtUpdate() throws ExpEtherException
	{

		StringBuilder sqlStr = new StringBuilder();
		sqlStr.append("UPDATE ");
		sqlStr.append(TABLE_NAME);
		// Parameters 1-2 are the SET values and 3-4 are the key. updDevDport binds them in this
		// order.
		sqlStr.append(" SET EEIO_CONNECTION_STATUS=?, EEIO_MAC_ADDRESS=?");       
		sqlStr.append(" WHERE ID = ? AND DEVICE_ID = ? ");

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * Create A preparedStatement reference. (Insert)<br>
     * 
	 * @return c_pstmt preparedStatement reference.
	 * @throws ExpEtherException 
	 */
	private PreparedStatement crtPstmtInsert() throws ExpEtherException
	{

		StringBuilder sqlStr = new StringBuilder();
		sqlStr.append("INSERT INTO ");
		sqlStr.append(TABLE_NAME);
		// The placeholders are positional and follow the column order of the CREATE statement: ID,
		// DEVICE_ID, EEIO_CONNECTION_STATUS, EEIO_MAC_ADDRESS. insDevDport binds them in that
		// order.
		sqlStr.append(" VALUES(?, ?, ?, ? )");
	
		return crtPreparedStatement(sqlStr.toString());
	}
	
	/**
	 * Create A preparedStatement reference. (Select Device)<br>
     * 
	 * @return c_pstmt preparedStatement reference.
	 * @throws ExpEtherException 
	 */
	private PreparedStatement crtPstmtSelectDev() throws ExpEtherException
	{

		StringBuilder sqlStr = new StringBuilder();
		sqlStr.append("SELECT * FROM ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append(" WHERE ID = ? AND DEVICE_ID = ? ");

		return crtPreparedStatement(sqlStr.toString());
	}
	
	/**
	 * Create A preparedStatement reference. (Select Device All)<br>
     * 
	 * @return c_pstmt preparedStatement reference.
	 * @throws ExpEtherException 
	 */
	private PreparedStatement crtPstmtSelectDevAll() throws ExpEtherException
	{

		StringBuilder sqlStr = new StringBuilder();
		sqlStr.append("SELECT * FROM ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append(" WHERE DEVICE_ID = ? ");

		return crtPreparedStatement(sqlStr.toString());
	}
	/**
	 * Create A preparedStatement reference. (Select Count)<br>
	 *
	 * @return c_pstmt preparedStatement reference.
	 * @throws ExpEtherException 
	 */
	private PreparedStatement crtPstmtSelectDevCnt() throws ExpEtherException
	{

		StringBuilder sqlStr = new StringBuilder();
		sqlStr.append("SELECT count(*) FROM ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append(" WHERE DEVICE_ID = ? ");

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * DPort information is acquired from the specified ID and the device ID.<br>
	 * 
	 * DB access:EXP_ETHER_DPORTTable
	 * 
	 * @param id Dport-ID
	 * @param devid Device-ID
	 * @return ExpEtherDport DPort information
	 * @throws ExpEtherException 
	 */
	public synchronized ExpEtherDport selDevDport(byte id, long devid) throws ExpEtherException
	{

		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selDevDport()"));

		List<ExpEtherDport>  dports = new ArrayList<ExpEtherDport>();
		ExpEtherDport   dport  = null;
        try
        {
			mmSelectDevPstmt.setByte(1, id);
			mmSelectDevPstmt.setLong(2, devid);
	
			// execQuery handles its own SQLException. The catch below only covers binding the
			// parameters.
			dports = execQuery(mmSelectDevPstmt);
			// The WHERE clause matches the full primary key, so at most one row comes back. With
			// no match, null is returned rather than an exception being thrown.
			if(dports.size() != 0)
			{
				dport = dports.get(0);
			}
		}
        catch(SQLException e)
		{
			/* Database handling exception */
			ExpEtherException eee = new ExpEtherException(e, "MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
       	s_logger.debug(new LangResource("LOG_FUNCTION_END", "selDevDport()"));
		return dport;
	}
	
	/**
	 * The DPort information of all is acquired from the specified device ID.<br>
	 * 
	 * DB access:EXP_ETHER_DPORTTable
	 * 
	 * @param devid Device-ID
	 * @return List<ExpEtherDport> DPort information list
	 * @throws ExpEtherException
	 */
	public synchronized List<ExpEtherDport> selDevDportAll(long devid) throws ExpEtherException
	{

		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selDevDportAll()"));

		List<ExpEtherDport>  dports = new ArrayList<ExpEtherDport>();
		
        try
        {
			mmSelectDevAllPstmt.setLong(1, devid);
	
			// An unknown device ID gives an empty list, not null.
			dports = execQuery(mmSelectDevAllPstmt);
		}
        catch(SQLException e)
		{
			/* Database handling exception */
			ExpEtherException eee = new ExpEtherException(e, "MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
       	s_logger.debug(new LangResource("LOG_FUNCTION_END", "selDevDportAll()"));
		return dports;
	}
	
	/**
	 * Register a new DPort information.<br>
	 *
	 * DB access:EXP_ETHER_DPORTTable
	 *
	 * @param dport new DPort information
	 * @throws ExpEtherException 
	 */
	public synchronized void insDevDport(ExpEtherDport dport) throws ExpEtherException
	{

		s_logger.debug(new LangResource("LOG_FUNCTION_START", "insDevDport()"));

        // A null argument is reported as an insert error without touching the database.
        if(dport != null)
        {
		  try
		  {
			mmInsertPstmt.setByte(1, dport.getId());
            mmInsertPstmt.setLong(2, dport.getDeviceId());
			mmInsertPstmt.setByte(3, dport.getEeioConnectionStatus());
			mmInsertPstmt.setString(4, dport.getEeioMacAddress());

			int ret;
			ret = mmInsertPstmt.executeUpdate();
			// This ExpEtherException is not an SQLException, so it passes the catch below and is
			// logged only once.
			if(ret == 0)
			{
				/* Database handling exception */
				ExpEtherException e = new ExpEtherException("MID_DB_INSERT_ERROR", TABLE_NAME);
				s_logger.error(e);
				throw e;
            }
		  }
		  catch(SQLException e)
		  {
			/* Database handling exception */
			ExpEtherException eee = new ExpEtherException(e, "MID_DB_INSERT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		  }
       	  s_logger.debug(new LangResource("LOG_FUNCTION_END", "insDevDport()"));
        }
        else
        {
			ExpEtherException e = new ExpEtherException("MID_DB_INSERT_ERROR", TABLE_NAME);
			s_logger.error(e);
			throw e;
        }

	}

	/**
	 * The specified DPort information is deleted.<br>
	 *
	 * DB access:EXP_ETHER_DPORTTable
	 * 
	 * @param id Dport-ID
	 * @param devid Device-ID
	 * @throws ExpEtherException 
	 */
	public synchronized void delDevDport(byte id, long devid) throws ExpEtherException
	{

		s_logger.debug(new LangResource("LOG_FUNCTION_START", "delDevDport()"));
		try
		{
			mmDeletePstmt.setByte(1, id);
			mmDeletePstmt.setLong(2, devid);

			int ret = mmDeletePstmt.executeUpdate();

			// Zero affected rows means no row had this key. Deleting a row that does not exist is
			// therefore reported as an error.
			if(ret == 0)
			{
				/* Database handling exception */
				ExpEtherException e = new ExpEtherException("MID_DB_DELETE_ERROR", TABLE_NAME);
				s_logger.error(e);
				throw e;
			}
        }
		catch(SQLException e)
		{
			/* Database handling exception */
			ExpEtherException eee = new ExpEtherException(e, "MID_DB_DELETE_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "delDevDport()"));
	}

	/**
	 * The information  of  the specified DPort is updated.<br>
	 *
	 * DB access:EXP_ETHER_DPORTTable
	 *
	 * @param dport Updated DPort information
	 * @throws ExpEtherException 
	 */
	public synchronized void updDevDport(ExpEtherDport dport) throws ExpEtherException
	{

		s_logger.debug(new LangResource("LOG_FUNCTION_START", "updDevDport()"));
        if(dport != null)
        {
		  try
		  {
			mmUpdatePstmt.setByte(1, dport.getEeioConnectionStatus());
            mmUpdatePstmt.setString(2, dport.getEeioMacAddress());
			mmUpdatePstmt.setByte(3, dport.getId());
			mmUpdatePstmt.setLong(4, dport.getDeviceId());

			int ret;
			ret = mmUpdatePstmt.executeUpdate();
			
			// Zero affected rows means no row had the key of the given dport. An update never
			// creates a missing row; insDevDport must be used for that.
			if(ret == 0)
			{
				/* Database handling exception */
				ExpEtherException e = new ExpEtherException("MID_DB_UPDATE_ERROR", TABLE_NAME);
				s_logger.error(e);
				throw e;
			}
		  }
		  catch(SQLException e)
			{
				/* Database handling exception */
				ExpEtherException eee = new ExpEtherException(e, "MID_DB_UPDATE_ERROR", TABLE_NAME);
				s_logger.error(eee);
				throw eee;
			}
		  s_logger.debug(new LangResource("LOG_FUNCTION_END", "updDevDport()"));
        }
        else
        {
			/* Database handling exception */
			ExpEtherException eee = new ExpEtherException("MID_DB_UPDATE_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
        }
	}

	/**
	 * Execute SQL statement
	 *
	 * @param pstmt PreparedStatement Reference to be rendered effective
	 * @return DPort information
	 * @throws ExpEtherException 
	 */
	private List<ExpEtherDport> execQuery(PreparedStatement pstmt) throws ExpEtherException
	{
		List<ExpEtherDport>	 arrList = new ArrayList<ExpEtherDport>();
		// try-with-resources closes the ResultSet after each run, while the PreparedStatement
		// stays open for reuse.
		try(ResultSet rs = pstmt.executeQuery()) {
			while (rs.next()) {
				ExpEtherDport arrDport = new ExpEtherDport();
				// Columns are read by name, so this mapping does not depend on the column order
				// that SELECT * returns.
				arrDport.setId(rs.getByte("ID"));
				arrDport.setDeviceId(rs.getLong("DEVICE_ID"));
				arrDport.setEeioConnectionStatus(rs.getByte("EEIO_CONNECTION_STATUS"));
				arrDport.setEeioMacAddress(rs.getString("EEIO_MAC_ADDRESS"));
				arrList.add(arrDport);
			}
		} catch (SQLException e) {
			/* Database handling exception */
			ExpEtherException eee = new ExpEtherException(e, "MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
		return arrList;
	}

	/**
	 * Set up Database
	 */
	private void crtTable() throws ExpEtherException
	{

		// Create the table
		try
		{
			mmCreatePstmt.executeUpdate();
        	s_logger.debug(new LangResource("LOG_CREATE_TABLE", TABLE_NAME));
		}
		catch(SQLException e)
		{
			/* Database handling exception */
        	ExpEtherException eee = new ExpEtherException(e,
						"LOG_DB_CREATE_TABLE_ERROR",
						TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
	}
	
	/**
	 * The number of DPort information of all is acquired from the device ID.
	 * 
	 * DB access:EXP_ETHER_DPORTTable
	 * 
	 * @param devid Device-ID
	 * @return Number of DPort information
	 * @throws ExpEtherException 
	 */
	public synchronized int getDevDportCnt(long devid) throws ExpEtherException
	{

		s_logger.debug(new LangResource("LOG_FUNCTION_START", "getDevDportCnt()"));

		int count = 0;
		ResultSet rs = null;
        try
        {
			mmSelectDevCntPstmt.setLong(1, devid);
	
			rs = mmSelectDevCntPstmt.executeQuery();
			// count(*) returns exactly one row, so an unknown device ID gives 0 here.
			if(rs.next())
			{
				count = rs.getInt(1);
			}
			rs.close();
		}
        catch(SQLException e)
		{
			/* Database handling exception */
			ExpEtherException eee = new ExpEtherException(e, "MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
       	s_logger.debug(new LangResource("LOG_FUNCTION_END", "getDevDportCnt()"));
		return count;
	}
	
  /**
   * Close Database
   */
  public synchronized void closeConnection()
  {
    s_logger.debug(new LangResource("LOG_FUNCTION_START", "closeConnection()"));
    if(mmDb!=null)
    {
		try
	    {
	      // mmDb is cleared only after a successful close. If close fails, the failure is logged,
	      // not thrown, and the field still holds the connection.
	      mmDb.close();
		  mmDb = null;
	    }
	    catch (SQLException e)
	    {
	    	/* DB close problem */
	    	ExpEtherException eee = new ExpEtherException(e, "LOG_CLOSE_CONN");
            s_logger.error(eee);
	    }
	}
	else
	{
		/* Already closed */
		ExpEtherException eee = new ExpEtherException("LOG_ALREADY_CLOSED");
		s_logger.error(eee);
	}
    s_logger.debug(new LangResource("LOG_FUNCTION_END", "closeConnection()"));
  }	
}
