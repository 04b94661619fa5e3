/*
 * File-based SdrDAO that stores the path given by SdrDaoFactory but reads nothing: getPureSdrData
 * returns null and never throws.
 */
package com.zenlabex.jp.bmc.p2jivc.mc.common;

/**
 * ＳＤＲ入力データインタフェース実現クラス（ファイル用）
 * ＳＤＲ入力データインタフェースについての補足はSdrDAOを参照。
 * 現在未実装なためgetPureSdrDataはすべてnull
 * <br>
 */
public final class SdrFileDAO implements SdrDAO {

    private final String path;

    
    public SdrFileDAO(String path){
        this.path = path;
    }
    
    /* (非 Javadoc)
     * @see com.zenlabex.jp.bmc.p2jivc.mc.common.SdrDAO#getPureSdrData()
     */
    public byte[] getPureSdrData() throws SdrDaoException {
        return null;
    }

}
