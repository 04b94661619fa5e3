/*
 * Holds the menu screen's fields: a list of row sub-forms and a guide string. The constructor and
 * setList both create a LooseList for the row sub-form class, so neither leaves the list null, and
 * reset and clear can empty it in place. Both reset and clear run the superclass step first, then
 * empty the list and set the guide back to null.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.fixed;

import com.zenlabex.jp.orteus.struts.util.LooseList;
import com.zenlabex.jp.orteus.struts.validator.BaseValidatorForm;

import java.io.Serializable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;

// 画面の項目をマップするＤＴＯクラスです。
public class BaseSDEPMenuForm extends BaseValidatorForm implements Serializable
{
    // ロガーの設定ここから ---------------------------------------------------
    private static final Log log
        = LogFactory.getLog(BaseSDEPMenuForm.class);
    // ロガーの設定ここまで ---------------------------------------------------

    // フィールドの定義ここから -----------------------------------------------
    protected List m_List = null;
    protected String m_guide = null;
    // フィールドの定義ここまで -----------------------------------------------

    // フィールド値の取得ここから ---------------------------------------------
    public List getList()
        {return m_List;}
    public String getGuide()
        {return m_guide;}
    // フィールド値の取得ここまで ---------------------------------------------

    // フィールド値の設定ここから ---------------------------------------------
    public void setList(List val)
    {
        // setList always builds a new list and copies the given elements into it, so later
        // additions or removals on the caller's list do not reach the form; a null argument leaves
        // an empty list.
        m_List = new LooseList("com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.SDEPMenuListSubForm");
        if (val != null)
        {
            m_List.addAll(val);
        }
    }
    public void setGuide(String val)
        {m_guide = val;}
    // フィールド値の設定ここまで ---------------------------------------------

    // デフォルトコンストラクタ
    // フィールドのデフォルト値をセットします。
    public BaseSDEPMenuForm()
    {

        m_List = new LooseList("com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.SDEPMenuListSubForm");
        m_guide = null;
    }

    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        super.reset(mapping, request);

        m_List.clear();
        m_guide = null;
    }

    // 全ての値をクリアします。
    public void clear()
    {
        super.clear();
        m_List.clear();
        m_guide = null;
    }
}
