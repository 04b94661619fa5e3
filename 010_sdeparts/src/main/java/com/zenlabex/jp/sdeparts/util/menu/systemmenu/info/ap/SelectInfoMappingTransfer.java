package com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap;

import com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed.BaseSelectInfoMappingTransfer;
import com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed.InfoSelectInfoSubData;
import com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.db.fixed.SelectInfoDAOData;

/**
 * <p>Title:SelectInfoMappingTransfer</p>
 * <p>Description:This class has a Structure in it.</p>
 * <p>Package:com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap</p>
 */
public class SelectInfoMappingTransfer extends BaseSelectInfoMappingTransfer {
    /**
     * <p>
     * SelectInfoMappingTransferを構築します。
     * </p>
     */
    public SelectInfoMappingTransfer(){
    }    

    /* (非 Javadoc)
     * @see com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed.BaseSelectInfoMappingTransfer#transferInputOption(SelectInfoDAOData, InfoSelectInfoSubData)
     */
    @Override
    protected void transferInputOption(SelectInfoDAOData destDaoData, InfoSelectInfoSubData srcLogicData) {
        // 追加のマッピング処理はありません。
    }

    /* (非 Javadoc)
     * @see com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed.BaseSelectInfoMappingTransfer#transferOutputOption(InfoSelectInfoSubData, SelectInfoDAOData)
     */
    @Override
    protected void transferOutputOption(InfoSelectInfoSubData destLogicData, SelectInfoDAOData srcDaoData) {
        // 追加のマッピング処理はありません。
    }
}
