/*
 * Completes the user info mapping with empty hooks, so input carries only the user id and output
 * only the id, name and group.
 */
package com.zenlabex.jp.sdeparts.util.login.impl.ap;

import com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed.BaseSelectUserInfoMappingTransfer;
import com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed.IMPLLogicData;
import com.zenlabex.jp.sdeparts.util.login.impl.db.fixed.SelectDAOData;

public class SelectUserInfoMappingTransfer extends BaseSelectUserInfoMappingTransfer {

@Override
	protected void transferInputOption(SelectDAOData destDaoData,
		 IMPLLogicData srcLogicData){}
@Override
	protected void transferOutputOption(IMPLLogicData destLogicData,
		 SelectDAOData srcDaoData){}
}
