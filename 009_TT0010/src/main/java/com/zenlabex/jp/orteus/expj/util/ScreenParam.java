package com.zenlabex.jp.orteus.expj.util;

/**
 *<PRE>
 * 画面パラメータ：画面制御クラスから処理ID とログID を得る
 * 処理ID はクラス名から Control を除いたもの（TT0010010Control → TT0010010）、
 * ログID はパッケージ名の末尾（…TT0010 → TT0010）。
 *</PRE>
 */
public class ScreenParam
{
    private final String procId;
    private final String logId;

    public ScreenParam(Class<?> control){
        procId = control.getSimpleName().replaceFirst("Control$", "");
        String pkg = control.getPackageName();
        logId = pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    public String getProcId(){
        return procId;
    }

    public String getLogId(){
        return logId;
    }
}
