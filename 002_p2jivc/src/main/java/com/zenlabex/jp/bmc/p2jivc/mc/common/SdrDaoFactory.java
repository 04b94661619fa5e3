/*
 * Chooses the SdrDAO for a descriptor by comparing its toString name with the two DESC_NAME
 * constants. The network name yields an SdrNetworkDAO built from protocol, path and auth key, and
 * the file name yields an SdrFileDAO built from the path only. A null or unrecognised descriptor
 * yields null.
 */
package com.zenlabex.jp.bmc.p2jivc.mc.common;

/**
 * SDRデータ入力インタフェース生成クラス
 * SDRデータを入力するデータソースとしてネットワーク、Fileがある
 * これらの違いをオブジェクト的に隠蔽するためデータ入力インタフェースとしてSdrDAOを用意し
 * それを継承したクラスとして具象クラスがある。
 * SDRデータ入力インタフェース生成はSdrDaoFactoryを使う。
 * <br>
 */
public final class SdrDaoFactory {

    /**
     * SdrDAO.java参照。
     * @param desc SDR入力元の記述
     * @return SdrDAO SDRインタフェースオブジェクト
     */
    public static SdrDAO getSdrDAO(SdrDescriptor desc) {
        SdrDAO dao = null;

        if (desc == null) {
            return dao;
        }

        String descName = desc.toString();
        if (SdrNetworkDescriptor.DESC_NAME.compareTo(descName) == 0) {
            dao =
                new SdrNetworkDAO(
                    desc.getProtocol(),
                    desc.getPath(),
                    desc.getAuthKey());
        } else if (SdrFileDescriptor.DESC_NAME.compareTo(descName) == 0) {
            dao = new SdrFileDAO(desc.getPath());
        }

        return dao;
    }

}
