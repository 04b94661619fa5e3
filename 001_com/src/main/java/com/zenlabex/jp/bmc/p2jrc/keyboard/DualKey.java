package com.zenlabex.jp.bmc.p2jrc.keyboard;

import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

/**
 * This class represents any simple key found on the keyboard GUI.
 */
public class DualKey extends KeyboardKey {

    // Reference to the virtual keyboard's status.
    protected KeyboardState m_keyboardState;

    // The current image representing the current keyFace.
    protected KeyboardFace m_imageFace;

    // Determines if the current key has been toggled.
    protected boolean m_isKeyStuck;

    /**
     * Constructs the DualKey object.
     *
     * @param hid - the key's HID.
     * @param keyboard - the Keyboard reference.
     * @param keyboard_state - the Keyboard state object.
     */
    public DualKey(int hid, Keyboard keyboard, KeyboardState keyboard_state) {
        super(hid, keyboard);

        // Set some initial values to member fields.
        m_keyboardState = keyboard_state;
        m_imageFace = null;
        m_isKeyStuck = false;
    }

    /**
     * Invoked when a mouse button has been pressed on a component.
     *
     * @param event - the MouseEvent.
     */
    @Override
    public void mousePressed(MouseEvent event) {
        // Ignore mouse-press event.
    }

    /**
     * Invoked when a mouse button has been released on a component.
     *
     * @param event - the MouseEvent.
     */
    @Override
    public void mouseReleased(MouseEvent event) {
        // Ignore mouse-release event.
    }

    /**
     * Invoked when the mouse button has been clicked (pressed and released) on
     * this key.
     *
     * @param event - the MouseEvent.
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        if (event.getButton() == MouseEvent.BUTTON1) {
            // Process mouse-clicked event according to the super's logic.
            super.mouseClicked(event);
            writeBtnClick();
            m_keyboard.updateKeyState();
        }
    }

    /**
     * Returns the current state of the key.
     *
     * @return <code>true</code> if the key is stuck; <code>false</code> otherwise.
     */
    @Override
    public boolean isKeyStuck() {
        return m_isKeyStuck;
    }

    @Override
    public void setPressed(boolean pressed) {
        // Both flags take the same value and the image is redrawn, so the display follows the
        // pressed state.
        super.setPressed(pressed);
        m_isKeyStuck = pressed;
        changeState();
    }

    /**
     * Updates the curent key image accroding to its current status.
     */
    @Override
    public void changeState() {
        highlightButton(isKeyStuck());
    }

    /**
     * Changes the key image depending on its current state.
     *
     * @param is_highlight - flag which apply a highlighting image if true.
     */
    @Override
    public void highlightButton(boolean is_highlight) {
        // The path is the image directory, then the face name, then the highlight extension when
        // highlighted, then the image extension. Without a face set through addKeyFace or
        // setKeyFace, the current icon is kept.
        if (m_imageFace == null) {
            return;
        }
        StringBuffer img_path = m_keyboard.getImageDir();
        StringBuffer buffer = StringBufferPool.getInstance(img_path);
        buffer.append(m_imageFace.getImageName());
        if (is_highlight) {
            buffer.append(m_keyboard.getHighlightExtension());
        }
        buffer.append(m_keyboard.getImageExtension());

        // Generate an image depending on the current status and set the image.
        Icon icon = Helper.getIcon(buffer);
        m_button.setIcon(icon);
        // Recycled only after getIcon has used it, because recycling clears the buffer.
        StringBufferPool.recycle(buffer);
    }

    /**
     * Adds the specified key image to the current set of key images.
     *
     * @param id - the new image position.
     * @param image_name - the name of the image to add.
     * @param resource_id - the ID of the resource.
     *
     * @return the KeyboardFace reference of the added value.
     */
    @Override
    public KeyboardFace addKeyFace(int id, String image_name, int resource_id) {
        KeyboardFace imgFace = super.addKeyFace(id, image_name, resource_id);
        // Only the first face added becomes the current face; later faces are just stored.
        if (m_imageFace == null) {
            m_imageFace = imgFace;
        }

        return imgFace;
    }

    /**
     * Sets the image corresponding to the specified image position
     *
     * @param keyboard_state - the current position.
     */
    @Override
    public void setKeyFace(int keyboard_state) {
        Icon icon = null;

        // If no entry exists in the key image hashmap, set a blank icon.
        m_imageFace = m_keyFaces.get(new Integer(keyboard_state));
        if (m_imageFace == null) {
            icon = m_keyboard.getBlankIcon();
        }
        else {
            StringBuffer img_path = m_keyboard.getImageDir();
            StringBuffer buffer = StringBufferPool.getInstance(img_path);
            buffer.append(m_imageFace.getImageName());
            // Unlike KeyboardKey.setKeyFace, this adds the highlight extension while the key is
            // stuck.
            if (isKeyStuck()) {
                buffer.append(m_keyboard.getHighlightExtension());
            }

            buffer.append(m_keyboard.getImageExtension());
            icon = Helper.getIcon(buffer);
            StringBufferPool.recycle(buffer);
        }

        // Set the specified icon on the button, if it turns out to be not null.
        if (icon != null) {
            m_button.setIcon(icon);
        }
    }
}
