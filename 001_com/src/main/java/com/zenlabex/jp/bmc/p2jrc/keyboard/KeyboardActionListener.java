package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the value of a selected keyboard menu item to the keyboard.
 */
public class KeyboardActionListener implements ActionListener {

    // The new ID to pass to the keyboard object.
    protected int m_id ;

    // The new position to set to the keyboard object.
    protected int m_pos;

    // Reference to the Keyboard object.
    protected Keyboard m_keyboard;

    /**
     * Constructs the listener.
     *
     * @param id - the value to pass to the keyboard.
     * @param pos - the position to pass to the keyboard.
     * @param keyboard - the keyboard reference.
     */
    public KeyboardActionListener(int id, int pos, Keyboard keyboard) {
        m_id = id;
        m_pos = pos;
        m_keyboard = keyboard;
    }

    public void actionPerformed(ActionEvent e) {
        // processValue takes the position first and the id second, which is the reverse of the
        // constructor's order.
        m_keyboard.processValue(m_pos, m_id);
    }
}
