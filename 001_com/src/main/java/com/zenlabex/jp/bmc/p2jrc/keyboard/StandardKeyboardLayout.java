/*
 * A keyboard layout that hands its panel building to a NormalLayoutDelegate.
 */
package com.zenlabex.jp.bmc.p2jrc.keyboard;

/**
 * 標準キーボードのレイアウトクラス。
 * 
 */
public class StandardKeyboardLayout extends AbstractKeyboardLayout
{
    /**
     * constructor
     * 
     * デリゲータとして通常レイアウト用オブジェクトを設定する。
     * 
     * @param keyboard キーボードオブジェクト
     */
    public StandardKeyboardLayout(Keyboard keyboard)
    {
        super(keyboard);
        
        // The delegate is created after super(keyboard) so that it can be given this fully
        // constructed layout.
        m_layputDelegate = new NormalLayoutDelegate(this);
    }
}
