/*
 * Serves as the menu display screen's action context; it adds no state, so clear just runs the
 * base context's clear.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.fixed;

import com.zenlabex.jp.orteus.struts.BaseActionContext;

import java.io.Serializable;

// メニュー表示画面のコンテキストクラスです。
public class BaseMenuDispContext extends BaseActionContext implements Serializable
{
    public BaseMenuDispContext()
    {
    }

    public void clear()
    {
        super.clear();
    }
}
