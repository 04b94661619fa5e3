/*
 * A layout that keeps no rows. Its panel is a left-aligned FlowLayout that uses the keyboard's
 * horizontal and vertical padding as gaps and the keyboard's background colour, and it holds
 * m_width labels that all show the keyboard's space icon.
 */
package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.FlowLayout;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 縦長スペースキーのレイアウトクラス。
 * 
 */
public class VerticalPadKeyboardLayout implements IKeyboardLayout
{
    /**
     * キーボードオブジェクト。
     */
    protected Keyboard m_keyboard;

    /**
     * スペースの幅を保持する。
     */
    protected int m_width;

    /**
     * Constructor
     * 
     * @param keyboard キーボードオブジェクト
     * @param width スペースの幅
     */
    public VerticalPadKeyboardLayout(Keyboard keyboard, int width)
    {
        m_keyboard = keyboard;
        m_width = width;
    }

    // 親JavaDocを参照
    public void add(KeyboardRow keyboard_row)
    {}

    // 親JavaDocを参照
    public Iterator iterator()
    {
        // No rows are kept, so this returns null rather than an iterator.
        return null;
    }

    // 親JavaDocを参照
    public JPanel getLayout()
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,
            m_keyboard.getHorizontalPadding(),
            m_keyboard.getVerticalPadding()));
        panel.setBackground(m_keyboard.getBackgroundColor());

        /*
         * スペースキーの数だけスペースイメージを重ねて配置する。
         */
        for (int iter = 0; iter < m_width; iter++)
        {
            // Each label is a new JLabel showing the same space icon. A width of zero or less adds
            // no labels and leaves the panel empty.
            panel.add(new JLabel(m_keyboard.getSpaceIcon()));
        }

        return panel;
    }

    // 親JavaDocを参照
    public Keyboard getKeyboard()
    {
        return m_keyboard;
    }
}
