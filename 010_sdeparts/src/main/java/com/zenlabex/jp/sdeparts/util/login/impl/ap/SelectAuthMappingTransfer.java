/*
 * Completes the auth mapping with empty hooks, so only the base class copies of user id and
 * password take place in each direction.
 */
package com.zenlabex.jp.sdeparts.util.login.impl.ap;

import com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed.BaseSelectAuthMappingTransfer;
import com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed.IMPLLogicData;
import com.zenlabex.jp.sdeparts.util.login.impl.db.fixed.SelectDAOData;

public class SelectAuthMappingTransfer extends BaseSelectAuthMappingTransfer {

@Override
	protected void transferInputOption(SelectDAOData destDaoData,
		 IMPLLogicData srcLogicData){}
@Override
	protected void transferOutputOption(IMPLLogicData destLogicData,
		 SelectDAOData srcDaoData){}
}
