package com.zenlabex.jp.bmc.p2jrc.keyboard;

import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * This class represents any key found on the keyboard GUI.
 */
public class KeyboardKey extends KeyboardElement implements MouseListener, KeyListener {

    protected static LogWriter s_logger = new LogWriter(KeyboardKey.class.getName());

    // The HID of the current key.
    protected int m_hid;

    // The width and height of the key.
    protected int m_width;
    protected int m_height;

    // The image of the key.
    protected AbstractButton m_button;

    // HashMap storing all diferrent faces of the curent button.
    protected HashMap<Integer, KeyboardFace> m_keyFaces;
    
    /**
     * Set on a left press and cleared on release; subclasses may override setPressed.
     */
    protected boolean m_isPressed;

    // The keyboard reference.
    protected Keyboard m_keyboard;

    /**
     * Constructs the KeyboardKey object.
     *
     * @param hid - current key's hid.
     * @param keyboard - the keyboard reference.
     */
    public KeyboardKey (int hid, Keyboard keyboard) {
        m_hid = hid;
        m_width = 0;
        m_height = 0;

        // Called before the listeners, the faces map and the keyboard are set. An override must
        // assign m_button and must not rely on those fields.
        createButton();

        m_button.addMouseListener(this);  
        m_button.addKeyListener(this);
        // Lets Tab and Shift+Tab reach keyPressed and be forwarded to the desktop instead of
        // moving focus.
        m_button.setFocusTraversalKeysEnabled(false);
     
        m_keyFaces = new HashMap<Integer, KeyboardFace>();
        
        m_isPressed = false;
        
        m_keyboard = keyboard;
    }

    /**
     * Method used to create the associated keyboard UI button.
     */
    protected void createButton() {
        m_button = new JButton();
    }

    /**
     * Returns the current state of the key.
     *
     * @return <code>true</code> if the key is stuck; <code>false</code> otherwise.
     */
    public boolean isKeyStuck() {
        return false;
    }

    /**
     * Returns the current key HID.
     *
     * @return the current key HID.
     */
    public int getHid() {
        return m_hid;
    }

    /**
     * Returns the keyboard reference.
     *
     * @return the keyboard reference.
     */
    public Keyboard getKeyboard() {
        return m_keyboard;
    }

    /**
     * Returns the keyboard element's component to be added on the current screen layout.
     *
     * @return - a JButton.
     */
    @Override
    public Component getComponent() {
        return m_button;
    }

    /**
     * Invoked when the mouse enters a component.
     *
     * @param event - the MouseEvent.
     */
    public void mouseEntered(MouseEvent event) {
        // Ignore the event service.
    }

    /**
     * Invoked when the mouse exits a component.
     *
     * @param event - the MouseEvent.
     */
    public void mouseExited(MouseEvent event) {
        // Ignore the event service.
    }

    /**
     * Invoked when a mouse button has been pressed on
     * a component.
     *
     * @param event - the MouseEvent.
     */
    public void mousePressed(MouseEvent event) {
        if (event.getButton() == MouseEvent.BUTTON1) {
            // Local state is updated first. The press is written through the keyboard held by
            // KeyboardMgr, not through m_keyboard.
            setPressed(true);
            KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
            Keyboard keyboard = keyboard_mgr.getKeyboard();
            keyboard.writeBtnPress(this);
        }
    }

    /**
     * Invoked when a mouse button has been released on
     * a component.
     *
     * @param event - the MouseEvent.
     */
    public void mouseReleased(MouseEvent event) {
        if (event.getButton() == MouseEvent.BUTTON1) {
            // Mirrors mousePressed: the state is cleared, then the release is written.
            setPressed(false);
            KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
            Keyboard keyboard = keyboard_mgr.getKeyboard();
            keyboard.writeBtnRelease(this);
        }
    }

    /**
     * Invoked when the mouse button has been clicked (pressed and released) on
     * a component.
     *
     * @param event - the MouseEvent.
     */
    public void mouseClicked(MouseEvent event) {
        // Ignore mouse-click event.
    }

    public void keyPressed(KeyEvent event) {
		if(s_logger.isDebugLoggingEnabled()) {
			s_logger.debug("keyPressed - Key pressed.");
		}
		// Physical key events received while this button has focus are forwarded unchanged to the
		// remote desktop.
		KeyboardMgr.getInstance().getCConn().getDesktop().keyPressed(event);
    }

    public void keyReleased(KeyEvent event) {
		if(s_logger.isDebugLoggingEnabled()) {
			s_logger.debug("keyReleased - Key released.");
		}
		KeyboardMgr.getInstance().getCConn().getDesktop().keyReleased(event);
    }

    public void keyTyped(KeyEvent event) {
		if(s_logger.isDebugLoggingEnabled()) {
			s_logger.debug("keyTyped - Key typed.");
		}
		KeyboardMgr.getInstance().getCConn().getDesktop().keyTyped(event);
    
    }
    
    /**
     * Populates the width and height of the key to associated correspondent image dimensions.
     *
     * @param face - key image.
     */
    protected void initDimensions(KeyboardFace face) {
        // Only the first face sets the size, so all faces are expected to share the same
        // dimensions.
        if (m_width == 0) {
            StringBuffer img_path = m_keyboard.getImageDir();
            StringBuffer buffer = StringBufferPool.getInstance(img_path);
            buffer.append(face.getImageName());
            buffer.append(m_keyboard.getImageExtension());

            Icon icon = Helper.getIcon(buffer);
            // Recycled before the icon size is read; only the icon is needed after this point.
            StringBufferPool.recycle(buffer);

            m_width = icon.getIconWidth();
            m_height = icon.getIconHeight();
        }
    }

    /**
     * Simulates a click by immediately mouse pressing and mouse releasing.
     */
    public void writeBtnClick() {
        // Sends a press and a release with no pause between them, and leaves m_isPressed
        // unchanged.
        KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
        Keyboard keyboard = keyboard_mgr.getKeyboard();
        keyboard.writeBtnPress(this);
        keyboard.writeBtnRelease(this);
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
    public KeyboardFace addKeyFace(int id, String image_name, int resource_id) {
        KeyboardFace key_face = new KeyboardFace(image_name, resource_id);
        // A face added with an id already in the map replaces the earlier face for that id.
        m_keyFaces.put(new Integer(id), key_face);
        initDimensions(key_face);

        return key_face;
    }

    /**
     * Sets the image corresponding to the specified image position
     *
     * @param keyboard_state - the current position.
     */
    public void setKeyFace(int keyboard_state) {
        // If no entry exists in the key image hashmap, set a blank icon.
        Icon icon = null;
        // The int key is autoboxed, so the lookup matches ids stored through addKeyFace.
        KeyboardFace key_face = m_keyFaces.get(keyboard_state);
        if (key_face == null) {
            icon = m_keyboard.getBlankIcon();
        }
        else {
            StringBuffer img_path = m_keyboard.getImageDir();
            StringBuffer buffer = StringBufferPool.getInstance(img_path);
            buffer.append(key_face.getImageName());
            buffer.append(m_keyboard.getImageExtension());

            icon = Helper.getIcon(buffer);
            StringBufferPool.recycle(buffer);
        }

        // Set the specified icon on the button, if it turns out to be not null.
        if (icon != null) {
            m_button.setIcon(icon);
        }
    }

    /**
     * Updates the curent key image accroding to its current status.
     *
     * This method is implemented to avoid unnecessary default implementation
     * in other key classes.
     */
    public void changeState() {
    }

    /**
     * Changes the key image depending on its current state.
     *
     * This method is implemented to avoid unnecessary default implementation
     * in other key classes.
     *
     * @param isHighlight - flag which apply a highlighting image if true.
     */
    public void highlightButton(boolean isHighlight) {
    }

	/**
     * Returns the pressed state of the key.
     *
     * @return <code>true</code> if the key is already pressed; <code>false</code> otherwise.
     */
	public boolean isPressed() {
		return m_isPressed;
	}
	
    /**
     * Sets the pressed state of the key to the specified value.
     *
     * @param pressed - the value to set.
     */
    public void setPressed(boolean pressed) {
    	m_isPressed = pressed;
    }

    /**
     * Return the keyboard element's width in pixels.
     *
     * @return - the element's width.
     */
    @Override
    public int getWidth() {
        return m_width;
    }

    /**
     * Return the keyboard element's height in pixels.
     *
     * @return - the element's height.
     */
    @Override
    public int getHeight() {
        return m_height;
    }

}
