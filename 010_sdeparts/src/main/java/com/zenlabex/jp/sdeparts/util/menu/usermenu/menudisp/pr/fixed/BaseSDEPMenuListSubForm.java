/*
 * Holds one row of the menu list: a single message string that starts as null and is set back to
 * null by clear.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.fixed;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

// メニュー一覧の各行をマップするサブフォームクラスです。
public class BaseSDEPMenuListSubForm implements Serializable
{
    // ロガーの設定ここから ---------------------------------------------------
    private static final Log log
        = LogFactory.getLog(BaseSDEPMenuListSubForm.class);
    // ロガーの設定ここまで ---------------------------------------------------

    // フィールドの定義ここから -----------------------------------------------
    protected String m_Message = null;
    // フィールドの定義ここまで -----------------------------------------------

    // フィールド値の取得ここから ---------------------------------------------
    public String getMessage()
        {return m_Message;}
    // フィールド値の取得ここまで ---------------------------------------------

    // フィールド値の設定ここから ---------------------------------------------
    public void setMessage(String val)
        {m_Message = val;}
    // フィールド値の設定ここまで ---------------------------------------------

    // デフォルトコンストラクタ
    // フィールドのデフォルト値をセットします。
    public BaseSDEPMenuListSubForm()
    {

        m_Message = null;
    }

    // 全ての値をクリアします。
    public void clear()
    {
        // clear resets only this row and calls no superclass clear, since the class extends Object
        // directly.
        m_Message = null;
    }
}
