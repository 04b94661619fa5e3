package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

/**
 * パケット不正エラー
 */
public class IrregalPacketFormatException extends Exception {


    /**
     * コンストラクタ
     */
    public IrregalPacketFormatException() {
    }

    /**
     * コンストラクタ
     * @param s エラーメッセージ
     */
    public IrregalPacketFormatException(String s) {
        // Checked exception, so callers must catch or declare it.
        super(s);
    }

    /**
     * コンストラクタ
     * @param s エラーメッセージ
     * @param e Throwable
     */
    public IrregalPacketFormatException(String s, Throwable e) {
        super(s, e);
    }

}
