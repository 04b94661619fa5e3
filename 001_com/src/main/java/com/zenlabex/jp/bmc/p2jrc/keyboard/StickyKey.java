/*
 * Base for keys that stay down between clicks, each with a left or right position. A left click
 * redraws the highlight from the toggle button's selection and then runs StateKey's click
 * handling. That handling calls writeBtnClick, which here sends a press to the keyboard when the
 * button is selected and a release when it is not. Subclasses update their own KeyboardState flags
 * before calling up into this class.
 */
package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.event.MouseEvent;

/**
 * SHIFT、ALT等のキー押下状態を維持するキーの基底クラス。
 * 
 */
public abstract class StickyKey extends StateKey
{
    /**
     * SHIFTが左の場合のポジション番号。
     */
    public static final int LEFT_POSITION = 0;

    /**
     * SHIFTが右の場合のポジション番号。
     */
    public static final int RIGHT_POSITION = 1;

    /**
     * ポジション番号。
     */
    protected int m_keyPosition;

    /**
     * Constructor
     * 
     * @param hid HID値
     * @param keyboard キーボードオブジェクト
     * @param keyboard_state キーの状態を持つオブジェクト
     * @param key_pos このキーの位置（左・右）
     */
    protected StickyKey(int hid, Keyboard keyboard, KeyboardState keyboard_state, int key_pos)
    {
        super(hid, keyboard, keyboard_state);

        m_keyPosition = key_pos;
    }

    /**
     * Constructor
     * 
     * @param hid HID値
     * @param keyboard キーボードオブジェクト
     * @param keyboard_state キーの状態を持つオブジェクト
     */
    protected StickyKey(int hid, Keyboard keyboard, KeyboardState keyboard_state)
    {
        // This constructor leaves m_keyPosition at 0, which equals LEFT_POSITION.
        super(hid, keyboard, keyboard_state);
    }

    /**
     * このキーの位置を取得する。
     * 
     * @return このキーの位置
     */
    public int getKeyPosition()
    {
        return m_keyPosition;
    }

    /**
     * このキーが最初に現れるキーかどうかを取得する。
     * 
     * @return このキーが最初に現れるならtrue、でなければfalse
     */
    public boolean isLeftKey()
    {
        return getKeyPosition() == LEFT_POSITION;
    }

    // 親JavaDocを参照
    public void writeBtnClick()
    {
        // The keyboard is taken from the KeyboardMgr singleton here, not from the keyboard passed
        // to the constructor.
        KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
        Keyboard keyboard = keyboard_mgr.getKeyboard();

        if (m_button.isSelected())
        {
            keyboard.writeBtnPress(this);
        }
        else
        {
            keyboard.writeBtnRelease(this);
        }
    }

    // 親JavaDocを参照
    public void mouseClicked(MouseEvent event)
    {
        if (event.getButton() == MouseEvent.BUTTON1)
        {
            // The highlight is set from whatever selection the button holds when the click
            // arrives.
            highlightButton(isKeyStuck());
            super.mouseClicked(event);
        }
    }
}
