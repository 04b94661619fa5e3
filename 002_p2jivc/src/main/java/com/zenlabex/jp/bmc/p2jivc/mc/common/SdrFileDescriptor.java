/*
 * Descriptor for file input: it sets only the path, leaves protocol and auth key null, and uses
 * DESC_NAME as its name so SdrDaoFactory picks SdrFileDAO.
 */
package com.zenlabex.jp.bmc.p2jivc.mc.common;

/**
 *   ＳＤＲデータ入力元としてＦｉｌｅを使う場合のデータ入力記述クラス
 * ＳＤＲデータを入力するデータソースとしてネットワーク、Fileがある
 * これらの違いをオブジェクト的に隠蔽するためデータ入力インタフェースとして
 * SdrDAO（インタフェース）を用意して、このクラスが入力時に使われる。
 * SdrDAOを生成するにはここに記述された情報が必要であるため、
 * SdrDaoFactoryへ送り込みSdrDAOオブジェクトを得る。
 * <br>
 */
public final class SdrFileDescriptor extends SdrDescriptor {

    public static final String DESC_NAME = "File Descriptor";

    public SdrFileDescriptor(String path) {
        this.path = path;
        this.protocol = null;
        this.authKey = null;
        this.descriptorName = DESC_NAME;
    }

}
