/*
 * Runs one menu-information lookup. The input's sub-entity is mapped into a fresh DAO data object,
 * the select runs through the DAO inherited from InfoControlCommon, and each returned row is
 * converted into an InfoSelectInfoSubData in the result's list. A null or empty result leaves the
 * list null and, when warning logging is on, logs a message read from a resource bundle. Any
 * exception on this path is passed to LogicUtil.throwWrappedLogicException. setSelectInfoDAO must
 * be called before execute, as InfoLogicBean does.
 */
package com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap;

import com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed.InfoControlCommon;
import com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed.InfoLogicData;
import com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.db.fixed.SelectInfoDAOData;
import com.zenlabex.jp.systemdirector.ent.apfrw.EnvironmentProperties;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;
import com.zenlabex.jp.systemdirector.ent.apfrw.util.LogicUtil;
import com.zenlabex.jp.systemdirector.ent.apfrw.util.ResourceUtil;

import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title:ControlSelectInfo</p>
 * <p>Description:This class has a Structure in it.</p>
 * <p>Package:com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap</p>
 */
public class ControlSelectInfo extends InfoControlCommon{

    private static final Log LOG = LogFactory.getLog(ControlSelectInfo.class);
    /**
     * プロパティファイル（message）
     */
    private static final String RESOURCE_NAME
    = "com.zenlabex.jp.sdeparts.util.menu.message.propertiespath";
    
    /**
     * プロパティファイル名(デフォルト)
     */
    private static final String DEFAULT_RESOURCE_NAME = "validation-messages";

    /**
     * <p>
     * ControlSelectInfoクラスを構築します。
     * </p>
     */
    public ControlSelectInfo(){
    }

    /**
     * メニュー情報を検索します。
     * @param inputLogicData ロジック入力項目
     * @return ロジック出力項目
     * @exception LogicException ロジックの制御上の例外
     */
    public InfoLogicData execute(InfoLogicData inputLogicData) throws LogicException {
        // Created before the try, so the same object is returned on both the empty-result and the
        // normal path.
        InfoLogicData ret = new InfoLogicData();

        try{
            if( LOG.isInfoEnabled() ) LOG.info(">> IN ControlSelectInfo#execute");

            SelectInfoDAOData selectData = new SelectInfoDAOData();
            SelectInfoMappingTransfer selectInfoMappingTransfer = new SelectInfoMappingTransfer();
            // transferInput copies no fields itself; the DAO object gets only what this subclass's
            // transferInputOption maps.
            selectInfoMappingTransfer.transferInput(selectData, inputLogicData.getSelectInfo());

            // If no DAO was injected, getSelectInfoDAO returns null, and the NullPointerException
            // is caught by the catch below.
            List selectList = getSelectInfoDAO().select(selectData);

            // A null list and a zero-size list are both treated as "no matching record".
            if ( selectList == null || selectList.size() < 1 ){
                // 該当レコード無し
                if( LOG.isWarnEnabled() ) {
                    String resourceName
                    = EnvironmentProperties.getInstance().getProperty(RESOURCE_NAME);
   
                    // The message file falls back to the default name when the property is unset
                    // or blank.
                    if ( resourceName == null || "".equals(resourceName)) {
                        resourceName=DEFAULT_RESOURCE_NAME;
                    }

                    ResourceBundle resourceBundle 
                    = ResourceUtil.getResourceBundle(resourceName);
                    // A missing key or bundle throws here, and the catch block wraps that
                    // exception like any other.
                    LOG.warn(resourceBundle.getString("SDEP.MENU.MSG003E"));
                }
                // Callers see a null list, not an empty one, when nothing matched.
                ret.setList(null);
            }else{
                // 正常終了
                List selectResultList = selectInfoMappingTransfer.transferOutputList(selectList);
                ret.setList(selectResultList);
            }
            if( LOG.isInfoEnabled() ) LOG.info("<< OUT ControlSelectInfo#execute");

        } catch(Exception t){
            // Every checked and unchecked exception from the lookup, mapping or message loading
            // ends up here.
            LogicUtil.throwWrappedLogicException(t);
        }

        return ret;
    }
}
