/*
 * Reads the display messages that apply to a given date range from SDEP_MESSAGE_MST, newest
 * MESSAGEID first. A caller injects a ConnectionProvider and an RDBMSStrategy through the setters,
 * then calls select with a SelectMessageDAOData whose two IN_ dates fill the query's placeholders.
 * select takes its SQL from the overridable getSelectSql, lets the strategy adapt it to the
 * database, binds the dates, and wraps each row's MESSAGE in a fresh SelectMessageDAOData. Both
 * injected objects must be set before select runs, because getConnection and the SQL conversion
 * dereference them without a null check.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.db.fixed;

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
 * 画面(メッセージお知らせ)用のDAO<br/>
 * 指定日付が、SDEP_MESSAGE_MST.DISP_STT_DATE以降か、null、 かつ、SDEP_MESSAGE_MST.DISP_END_DATE以前かnullのレコードの、
 * MESSAGEをMESSAGEIDの降順で返す<br/>
 */
public class SelectMessageDAO implements ISelectMessageDAO {
	/*==============================================================
		フィールド
	==============================================================*/
	private static Log log = LogFactory.getLog(SelectMessageDAO.class);

	/**
	 * Set through setConnectionProvider; getConnection asks it for a connection under DAO_ID on
	 * every select call.
	 */
	private ConnectionProvider connectionProvider = null;
	private RDBMSStrategy rdbmsStrategy = null;

	/*--------------------------------------------------------------
		prtected methods
	--------------------------------------------------------------*/
	/**
	 * SQL文を返します。<br>
	 * サブクラスでカスタマイズするためprotectedになってます。<br>
	 * @param data 引数
	 * @return SQL文
	 */
	protected String getSelectSql(SelectMessageDAOData data) {
		// The two placeholders take the start date first and the end date second, and a null
		// column on either side counts as open-ended; with both inputs set to day D, a row
		// starting D-1 with a null end matches, while a row ending D-1 does not.
		String readSql = 
		"SELECT " +
		"  MESSAGE " +
		"FROM " +
		"  SDEP_MESSAGE_MST " +
		"WHERE " +
			"  (DISP_STT_DATE is null " +
			"  OR " +
			" DISP_STT_DATE <= ?) " +
		"  AND" +
			"(DISP_END_DATE is null " +
			"  OR " +
			" DISP_END_DATE >= ?) " +
		"ORDER BY " +
		"  MESSAGEID DESC";
		return readSql;
	}

	/*--------------------------------------------------------------
		public methods
	--------------------------------------------------------------*/
	/**
	 * SDEP_MESSAGE_MSTの内容を読み込みます。
	 * @param data データフレームワークに影響を受けないデータクラス
	 * @return データフレームワークが理解できる形式(フレーワークのデータ集合インタフェイス、または、Entityのコレクション)
	 * @throws DAOException 検索に失敗した場合
	 */
	public List select(SelectMessageDAOData data) throws DAOException {
		if (log.isTraceEnabled()) {
			log.trace("entering SelectMessageDAO.select()");
		}

		// An override of getSelectSql must keep the same two placeholders in the same order,
		// because the binding below always sets indexes 1 and 2.
		String readSql = getSelectSql(data);

		List ret = new ArrayList();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The class and the method name "select" go to the strategy along with the SQL text,
			// which it may rewrite for the database in use.
			String realSql = rdbmsStrategy.convertSelectSql(
				readSql, SelectMessageDAO.class, "select");
			if (log.isDebugEnabled()) {
				log.debug(realSql);
			}
			// Only the statement and result set are closed in the finally block; the connection
			// from the provider is not closed here.
			stmt = getConnection().prepareStatement(realSql);
			// The counter advances before each bind, so the start date lands on index 1 and the
			// end date on index 2, matching the placeholder order in getSelectSql.
			int stmtArgLength = 0;
			stmtArgLength++;
			JDBCUtil.setTimestamp(stmt,  stmtArgLength,  data.getIN_DISP_STT_DATE());
			stmtArgLength++;
			JDBCUtil.setTimestamp(stmt,  stmtArgLength,  data.getIN_DISP_END_DATE());
			//----------------------------------
			// 経過時間のロギング
			//----------------------------------
			long startTime = 0L;
			// startTime is set only under this check, and the elapsed-time log below checks the
			// same flag, so the subtraction never uses the initial 0.
			if (log.isInfoEnabled()) {
				startTime = System.currentTimeMillis();
			}
			rs = stmt.executeQuery();
			if (log.isInfoEnabled()) {
				long finishTime = System.currentTimeMillis();
				log.info("elapsed time: " + (finishTime - startTime) + "ms");
			}
			// Each row fills only MESSAGE in a new data object; every other field in it stays
			// null, and a query with no rows returns an empty list rather than null.
			while (rs.next()) {
				SelectMessageDAOData listElement = new SelectMessageDAOData();
				int attributeCount = 0;
				attributeCount++;
				listElement.setMESSAGE(JDBCUtil.getString(rs, attributeCount, rdbmsStrategy));
				ret.add(listElement);
			}
			if (log.isDebugEnabled()) {
				log.debug("select: result count: " + ret.size());
			}
		} catch (SQLException ex) {
			// Failures in preparing, binding or executing are all rethrown as DAOException, with
			// the SQLException kept as the cause.
			throw new DAOException("SQLException occured. ", ex);
		} finally {
			JDBCUtil.closeAll(stmt, rs);
		}
		if (log.isTraceEnabled()) {
			log.trace("exiting SelectMessageDAO.select()");
		}
		return ret;
	}

	/*--------------------------------------------------------------
		properties accessor
	--------------------------------------------------------------*/
	/**
	 * コネクションプロバイダを設定します。
	 * @param provider コネクションプロバイダ
	 */
	public final void setConnectionProvider(ConnectionProvider provider) {
		this.connectionProvider = provider;
	}

	/**
	 * RDBの方言の吸収するRDBMSStrategyです。<br>
	 * DAOのSQLをデータベースの方言に合わせて修正します。<br>
	 * @param strategy DBに即したSQLに変換するプラガブルなホットスポットです。<br>
	 */
	public final void setRDBMSStrategy(RDBMSStrategy strategy) {
		this.rdbmsStrategy = strategy;
	}

	/**
	 * 接続プロバイダ経由でJDBCのコネクションを取得します。
	 * @return JDBCのコネクション
	 */
	protected final Connection getConnection() {
		// DAO_ID is the constant from ISelectMessageDAO, so every instance asks the provider for a
		// connection under the same key.
		return connectionProvider.getConnection(DAO_ID);
	}

	/**
	 * DBの方言のを吸収するRDBMSStrategyを返します。<br>
	 * DAOのSQLをデータベースの方言に合わせて修正するのに使用します。<br>
	 * @return strategy DBに即したSQLに変換するプラガブルなホットスポットです。<br>
	 */
	protected final RDBMSStrategy getRDBMSStrategy() {
		return this.rdbmsStrategy;
	}

}
