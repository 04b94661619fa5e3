package com.zenlabex.jp.ha.jvmsaver.agent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Syslogにメッセージを出力します。<br>
 */
public final class HASyslog {
    
    /** 通報 E0001 起動失敗 */
    static public final String EORROR_001 = "Failed to start JVMAgent";
    
    /** 通報 E0002 MBean登録失敗 */
    static public final String EORROR_002 = "Failed to register MBeans:%s";

    /** 通報 E0003 内部エラー */
    static public final String EORROR_003 = "Internal error:%s";

    private HASyslog() {
    }
    
    /**
     * メッセージをSyslogに出力します。<br>
     * @see #hasyslog(String, Throwable)
     */
    private static native void _hasyslog(String message, String stackTrace);

    /**
     * メッセージをSyslogに出力します。<br>
     * 
     * @param msg 出力メッセージ。nullの場合は空文字列として扱います。
     * @param e 例外。指定された場合はそのスタックトレースを併せて出力します。
     *            nullの場合はスタックトレースとして空文字列を渡します。
     */
    public static void hasyslog(String msg, Throwable e) {
        // The native call always receives non-null strings, so a null message is sent as an empty
        // string.
        if (msg == null) {
            msg = "";
        }

        // With no exception, the native side gets an empty stack trace rather than null.
        final StringWriter sw = new StringWriter();
        if (e != null) {
            e.printStackTrace(new PrintWriter(sw));
            sw.flush();
        }

        // syslog
        _hasyslog(msg, sw.toString());

        return;
    }
}
