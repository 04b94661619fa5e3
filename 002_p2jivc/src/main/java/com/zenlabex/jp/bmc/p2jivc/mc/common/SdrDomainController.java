/*
 * Single shared entry point for reading SDR data; the instance is created when the class loads and
 * is returned by getInstance. getPureSdrData asks SdrDaoFactory for the DAO that matches the
 * descriptor and returns its bytes, turning an SdrDaoException into an SdrDataAccessException.
 */
package com.zenlabex.jp.bmc.p2jivc.mc.common;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * ＳＤＲサービストップモデルコントローラ.<br>
 * <p>
 * <b>SdrDomainController</b><br>
 * Self(Singleton)は、アプリケーションで唯一つ存在する。
 * </p>
 */
final public class SdrDomainController {

    /** 自身のインスタンス(シングルトン) */
    private static SdrDomainController controller =
        new com.zenlabex.jp.bmc.p2jivc.mc.common.SdrDomainController();

    /** コンストラクタ */
    private SdrDomainController() {
        Debug.println("created:  SdrDomainController");
    }

    /**
     * シングルトン：唯一のインスタンスを返す
     * @return 唯一のインスタンス
     */
    public static SdrDomainController getInstance() {
        return controller;
    }

    /**
     * 
     * SDRを入力し返す。
     * @param dest はSDR入力先。
     * @return Returns the sdrData.
     * @throws SdrDataAccessException 入力エラー時。
     */
    public byte[] getPureSdrData(SdrDescriptor dest) 
        throws SdrDataAccessException {
        byte[] pureSdrData = null;

        SdrDAO dao = SdrDaoFactory.getSdrDAO(dest);
        try {
            // For a file descriptor the DAO returns null, so callers can get null here without any
            // exception.
            pureSdrData = dao.getPureSdrData();
        } catch (SdrDaoException e) {
            Debug.println("Can't get SDR Data: " + e.getMessage());
            // The new exception keeps only the message; the SdrDaoException is not attached as its
            // cause.
            throw new SdrDataAccessException(e.getMessage());
        }

        return pureSdrData;
    }

}
