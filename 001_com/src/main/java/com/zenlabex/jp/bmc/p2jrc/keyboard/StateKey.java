/*
 * Base for keys backed by a JToggleButton, whose selection is the key's stuck state and whose icon
 * comes from faces stored by keyboard state number. setKeyFace picks the face for a state and
 * builds the image path, adding the highlight suffix while the button is selected. highlightButton
 * rebuilds that path for the current face. setPressed makes the selection follow the pressed flag
 * and refreshes the highlight. A left click runs the inherited handling, then writeBtnClick, then
 * asks the keyboard to update its key states.
 */
package com.zenlabex.jp.bmc.p2jrc.keyboard;

import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * 両者対応キーのベースクラス。
 * 
 */
public abstract class StateKey extends KeyboardKey
{
    /*
     * 擬似キーボードの状態を保持する。
     */
    protected KeyboardState m_keyboardState;

    /*
     * 現在の擬似キーボードの状態に一致する面。
     */
    protected KeyboardFace m_imageFace;

    public StateKey(int hid, Keyboard keyboard, KeyboardState keyboard_state)
    {
        super(hid, keyboard);

        m_keyboardState = keyboard_state;
        m_imageFace = null;
    }

    // 親JavaDocを参照
    protected void createButton()
    {
        // A toggle button flips its own selection on each click, and isKeyStuck reads that
        // selection.
        m_button = new JToggleButton();
    }

    // 親JavaDocを参照
    public boolean isKeyStuck()
    {
        return m_button.isSelected();
    }

    // 親JavaDocを参照
    public void setPressed(boolean pressed)
    {
        super.setPressed(pressed);
        // The selection follows m_isPressed as the inherited setPressed left it, and changeState
        // then redraws the highlight to match.
        m_button.setSelected(m_isPressed);
        changeState();
    }

    // 親JavaDocを参照
    public void changeState()
    {
        highlightButton(isKeyStuck());
    }

    // 親JavaDocを参照
    public void highlightButton(boolean is_highlight)
    {
        // Path is image dir + face name + highlight suffix when highlighted + image extension.
        // With no face for the current state the icon set by setKeyFace stays. The buffer goes back
        // to the pool afterwards and must not be kept.
        if (m_imageFace == null)
        {
            return;
        }
        StringBuffer buffer = StringBufferPool.getInstance(m_keyboard.getImageDir());
        buffer.append(m_imageFace.getImageName());
        if (is_highlight)
        {
            buffer.append(m_keyboard.getHighlightExtension());
        }
        buffer.append(m_keyboard.getImageExtension());

        Icon icon = Helper.getIcon(buffer);
        m_button.setIcon(icon);

        StringBufferPool.recycle(buffer);
    }

    // 親JavaDocを参照
    public KeyboardFace addKeyFace(int id, String image_name, int resource_id)
    {
        KeyboardFace face = super.addKeyFace(id, image_name, resource_id);

        // Only the first face added becomes the current one, so highlightButton has a face even
        // before setKeyFace is called.
        if (m_imageFace == null)
        {
            m_imageFace = face;
        }

        return face;
    }

    // 親JavaDocを参照
    public void setKeyFace(int keyboard_state)
    {
        Icon icon = null;
        StringBuffer img_path;

        // The state number is boxed to look up the face, and a state with no face gives null.
        m_imageFace = m_keyFaces.get(new Integer(keyboard_state));

        if (m_imageFace == null)
        {
            // With no face, the blank icon is shown and m_imageFace stays null, so highlightButton
            // does nothing until a state that has a face is set.
            icon = m_keyboard.getBlankIcon();
        }
        else
        {
            img_path = m_keyboard.getImageDir();
            StringBuffer buffer = StringBufferPool.getInstance(img_path);
            buffer.append(m_imageFace.getImageName());
            // The path is the image directory, then the face name, then the highlight suffix only
            // while the key is stuck, then the image extension.
            if (isKeyStuck())
            {
                buffer.append(m_keyboard.getHighlightExtension());
            }
            buffer.append(m_keyboard.getImageExtension());
            icon = Helper.getIcon(buffer);
            StringBufferPool.recycle(buffer);

        }

        // A null icon leaves the button's current icon in place.
        if (icon != null)
        {
            m_button.setIcon(icon);
        }
    }

    // 親JavaDocを参照
    public void mousePressed(MouseEvent event)
    {}

    // 親JavaDocを参照
    public void mouseReleased(MouseEvent event)
    {}

    // 親JavaDocを参照
    public void mouseClicked(MouseEvent event)
    {
        if (event.getButton() == MouseEvent.BUTTON1)
        {
            // The inherited handling runs first, then the press or release is written, and only
            // then are the key states refreshed.
            super.mouseClicked(event);
            writeBtnClick();
            m_keyboard.updateKeyState();
        }
    }

}
