/*
 * Copies data between the logic-layer sub-entity and the DAO data object, one item at a time or as
 * whole lists. transferOutput copies six menu fields and then calls the abstract output hook.
 * transferInput copies nothing itself and relies only on transferInputOption. Both list methods
 * create one new target per source element, run the single-item transfer on it and keep source
 * order. For example, three DAO rows yield three sub-entities in the same order. Subclasses supply
 * the two hooks.
 */
package com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed;

import com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.db.fixed.SelectInfoDAOData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Title: BaseSelectInfoMappingTransfer</p>
 * <p>Description: This class has a Structure in it.</p>
 * <p>Package: com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed</p>
 */
public abstract class BaseSelectInfoMappingTransfer {

    /**
     * <p>
     * BaseSelectInfoMappingTransferクラスを構築します。
     * </p>
     */
    public BaseSelectInfoMappingTransfer(){
    }

    /**
     * ロジック入力項目をDAO入力項目へ転記します。
     * @param destDaoData DAO入力項目
     * @param srcLogicData ロジック入力項目
     */
    public void transferInput(SelectInfoDAOData destDaoData, InfoSelectInfoSubData srcLogicData){
        // ・・・オーバーライドするとオーバーライド後の処理が実行されます。
        transferInputOption(destDaoData, srcLogicData);
    }

    /**
     * DAO出力項目をロジック出力項目へ転記します。
     * @param destLogicData ロジック出力項目
     * @param srcDaoData DAO出力項目
     */
    public void transferOutput(InfoSelectInfoSubData destLogicData, SelectInfoDAOData srcDaoData){
        // The fixed fields are copied before transferOutputOption runs, so a subclass hook can
        // read or overwrite any of them.
        destLogicData.setMenuId(srcDaoData.getMENUID());
        destLogicData.setParentMenuId(srcDaoData.getPARENTMENUID());
        destLogicData.setMenuHyoujiStr(srcDaoData.getMENUHYOUJISTR());
        destLogicData.setUrl(srcDaoData.getURL());
        destLogicData.setMenuType(srcDaoData.getMENUTYPE());
        destLogicData.setRoleId(srcDaoData.getROLEID());
        // ・・・オーバーライドするとオーバーライド後の処理が実行されます。
        transferOutputOption(destLogicData, srcDaoData);
    }

    /**
     * ロジック入力項目のリストをDAO入力項目のリストへ変換します。
     * @param srcLogicDataList ロジック入力項目のリスト
     * @return DAO入力項目のリスト
     */
    public List transferInputList(List srcLogicDataList){
        // The list is presized to the source size; a null source list throws NullPointerException
        // here.
        List ret = new ArrayList(srcLogicDataList.size());
        Iterator it = srcLogicDataList.iterator();
        while(it.hasNext()){
            // Each element must be an InfoSelectInfoSubData; any other type throws
            // ClassCastException partway through, and the partial result is lost.
            InfoSelectInfoSubData srcLogicData = (InfoSelectInfoSubData)it.next();
            SelectInfoDAOData destDaoData = new SelectInfoDAOData();
            transferInput(destDaoData, srcLogicData);
            ret.add(destDaoData);
        }
        return ret;
    }

    /**
     * DAO出力項目のリストをロジック出力項目のリストへ変換します。
     * @param srcDaoDataList DAO出力項目のリスト
     * @return ロジック出力項目のリスト
     */
    public List transferOutputList(List srcDaoDataList){
        // The same rules as transferInputList apply in reverse: the source list must be non-null,
        // and each element must be a SelectInfoDAOData.
        List ret = new ArrayList(srcDaoDataList.size());
        Iterator it = srcDaoDataList.iterator();
        while(it.hasNext()){
            SelectInfoDAOData srcDaoData = (SelectInfoDAOData)it.next();
            InfoSelectInfoSubData destLogicData = new InfoSelectInfoSubData();
            // transferOutput also calls the subclass hook, so each output element gets the six
            // base fields plus whatever the hook adds.
            transferOutput(destLogicData, srcDaoData);
            ret.add(destLogicData);
        }
        return ret;
    }

    /**
     * 入力転記の追加処理
     * @param destDaoData DAO入力項目
     * @param srcLogicData ロジック入力項目
     */
    protected abstract void transferInputOption(SelectInfoDAOData destDaoData, InfoSelectInfoSubData srcLogicData);

    /**
     * 出力転記の追加処理
     * @param destLogicData ロジック出力項目
     * @param srcDaoData DAO出力項目
     */
    protected abstract void transferOutputOption(InfoSelectInfoSubData destLogicData, SelectInfoDAOData srcDaoData);
}
