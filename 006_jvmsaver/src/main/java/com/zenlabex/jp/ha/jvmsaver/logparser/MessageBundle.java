/*
 * Loads the "message" resource bundle for Locale.ENGLISH once, when the class is initialised, and
 * exposes its entries as format strings. getMsg fills placeholders with String.format, so a "%s"
 * in an entry is replaced by the path passed in. A missing bundle or key fails the class
 * initialisation.
 */
package com.zenlabex.jp.ha.jvmsaver.logparser;

import java.util.Locale;
import java.util.ResourceBundle;

public class MessageBundle {
    private static ResourceBundle bundle = ResourceBundle.getBundle("message", Locale.ENGLISH);
    public final static String MSG_USAGE = bundle.getString("msg_usage");
    public final static String LOGDIR_ERR = bundle.getString("logdir_err");
    public final static String LOGDIR_NOT_EXSIT = bundle.getString("logdir_not_exsit");
    public final static String OUTDIR_ERR = bundle.getString("outdir_err");
    public final static String OUTDIR_CREATE_ERR = bundle.getString("outdir_create_err");
    public final static String WRITE_ERR = bundle.getString("write_err");
    public final static String READ_ERR = bundle.getString("read_err");
    public final static String OPEN_ERR = bundle.getString("open_err");
    public final static String LOGFILE_ERR = bundle.getString("logfile_err");
    public final static String PROGRAM_SUCCESS = bundle.getString("program_success");
    /**
     * Placeholders beyond the supplied arguments make String.format throw.
     */
    public static String getMsg(String msg, Object... args) {
        return String.format(msg, args);
    }
}
