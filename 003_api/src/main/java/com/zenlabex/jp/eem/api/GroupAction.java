/*
 * Returns every group ID stored in the database. It holds the read side of the shared
 * CommonUtils.rwLock while it queries, so it can run alongside other readers but not while a
 * writer holds the lock.
 */
package com.zenlabex.jp.eem.api;

import com.zenlabex.jp.eem.api.internal.CommonUtils;
import com.zenlabex.jp.eem.api.internal.DbManager;
import com.zenlabex.jp.eem.api.internal.LangResource;

import java.util.List;
import java.util.concurrent.locks.Lock;

import org.apache.log4j.Logger;

/** グループ関連処理のメソッドを提供します。 */
public class GroupAction {

	/** Logger */
	private Logger logger = CommonUtils.getTraceLogger(GroupAction.class);

	/**
	 * グループIDの一覧を取得します。
	 *
	 * @return グループIDのリスト
	 * @throws ExpEtherException 取得に失敗しました
	 */
	public List<Short> getGroupIdList() throws ExpEtherException {
		Lock lock = CommonUtils.rwLock.readLock();
		try {
			lock.lock();

			logger.debug(new LangResource("LOG_FUNCTION_START", "getGroupIdList"));

			List<Short> gidList;
			// The list comes straight from the database group manager and is returned unchanged.
			gidList = DbManager.getInstance().getDbGroupManager().selAllGroupId();

			logger.debug(new LangResource("LOG_FUNCTION_END", "getGroupIdList"));

			return gidList;
		} finally {
			lock.unlock();
		}
	}
}
