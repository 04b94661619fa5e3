package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * container for keyboard state
 */
public class KeyboardState {
	/** true if caps is down */
	protected boolean m_capsLockState;
	/** number of control keys down */
	protected int m_numOfControlsDown;
	/** true if right control is down */
	protected boolean m_rightControlState;
	/** true if scroll lock is on */
	protected boolean m_scrollLockState;
	/** number of alt keys down */ 
	protected int m_numOfAltsDown;
	/** true if altgr is down */
	protected boolean m_altGRState;
	/** the amount of win keys pressed */
	protected int m_numOfWinsDown;
	/** number pad lock state */
	protected boolean m_numLockState;
	/** popup state */
	protected boolean m_popupState;
	/** lock key state */
	protected boolean m_lockKeyState;
	/** sysrq state */
	protected boolean m_sysrqState;
	/** special key state values by position */
	protected ArrayList<Integer> m_specialValueArray;
	/** hashtable with int keys marks the access index to shift down state */
	protected HashMap m_shiftHash;

	/**
	 * constructor
	 */
	public KeyboardState() {
		super();
		m_specialValueArray = new ArrayList<Integer>();
		m_shiftHash = new HashMap();
		// Starts every counter and flag at its cleared value and registers shift positions 0 and 1
		// as released.
		clear();
	}
	
	/**
	 * gets caps lock state
	 * @return is caps-lock active
	 */
	public boolean isCapsPressed() {
		return m_capsLockState;
	}

	/**
	 * sets caps lock state
	 * @param caps_state state to be set
	 */
	public void setCapsPressed(boolean caps_state) {
		m_capsLockState = caps_state;
	}
	
	/**
	 * checks if shift is pressed
	 * @return is shift down
	 */
	public boolean isShiftPressed() {
		// True if any registered shift position is down; with no entries the result is false.
		boolean is_pressed = false;
		Boolean val;
		Iterator iter = m_shiftHash.values().iterator();
		while (!is_pressed && iter.hasNext()) {
			val = (Boolean)iter.next();
			is_pressed = val.booleanValue();
		}
		return is_pressed;
	}

	/**
	 * sets state of shift key at specific position
	 * @param key_pos shift key position
	 * @param shift_state state to be set
	 */
	public void setShiftPressed(int key_pos, boolean shift_state) {
		// Each position is tracked separately, so releasing one shift leaves another held one
		// still counted.
		m_shiftHash.put(new Integer(key_pos), new Boolean(shift_state));
	}
	
	/**
	 * checks if control is pressed
	 * @return is control down
	 */
	public boolean isControlPressed() {
		// Counted rather than flagged, so with both control keys down, releasing one still leaves
		// control pressed.
		return (m_numOfControlsDown > 0);
	}

	/**
	 * increments amount of control keys down
	 */
	public void incrementControlPressed() {
		m_numOfControlsDown++;
	}

	/**
	 * decrements amount of control keys down
	 */
	public void decrementControlPressed() {
		m_numOfControlsDown--;
	}
	
	/**
	 * checks if right control is pressed
	 * @return is right control down
	 */
	public boolean isRightControlPressed() {
		return m_rightControlState;
	}

	/**
	 * sets state of right control key
	 * @param right_control_state state to be set
	 */
	public void setRightControlPressed(boolean right_control_state) {
		m_rightControlState = right_control_state;
	}

	/**
	 * checks if alt key is pressed
	 * @return is alt key down
	 */
	public boolean isAltPressed() {
		// Same counting as control: alt stays pressed until every alt key is released.
		return (m_numOfAltsDown > 0);
	}

	/**
	 * increments amount of alt keys down
	 */
	public void incrementAltPressed() {
		m_numOfAltsDown++;
	}

	/**
	 * decrements amount of alt keys down
	 */
	public void decrementAltPressed() {
		m_numOfAltsDown--;
	}
	
	/**
	 * checks if right alt key is pressed
	 * @return is right alt key down
	 */
	public boolean isAltGRPressed() {
		return m_altGRState;
	}

	/**
	 * sets state of right alt key
	 * @param alt_gr_state state to be set
	 */
	public void setAltGRPressed(boolean alt_gr_state) {
		m_altGRState = alt_gr_state;
	}
	
	/**
	 * checks if win key is pressed
	 * @return is win key down
	 */
	public boolean isWinPressed() {
		// Same counting as control and alt.
		return (m_numOfWinsDown > 0);
	}

	/**
	 * gets state of key lock key
	 * @return is lock key down
	 */
	public boolean isLockPressed() {
		return m_lockKeyState;
	}

	/**
	 * sets state of lock key
	 * @param lock_key_state state to be set
	 */
	public void setLockPressed(boolean lock_key_state) {
		m_lockKeyState = lock_key_state;
	}
	
	/**
	 * increments amount of win keys down
	 */
	public void incrementWinPressed() {
		m_numOfWinsDown++;
	}

	/**
	 * decrements amount of win keys down
	 */
	public void decrementWinPressed() {
		m_numOfWinsDown--;
	}

	/**
	 * gets state of num lock key
	 * @return is num-lock active
	 */
	public boolean isNumLock() {
		return m_numLockState;
	}

	/**
	 * sets state of num lock key
	 * @param num_lock state to be set
	 */
	public void setNumLock(boolean num_lock) {
		m_numLockState = num_lock;
	}
		
	/**
	 * gets state of scroll lock key
	 * @return is scroll-lock active
	 */
	public boolean isScrollLock() {
		return m_scrollLockState;
	}

	/**
	 * sets state of scroll lock key
	 * @param scroll_lock state to be set
	 */
	public void setScrollLock(boolean scroll_lock) {
		m_scrollLockState = scroll_lock;
	}
	
	/**
	 * gets state of popup key
	 * @return is popup key active 
	 */
	public boolean isPopup() {
		return m_popupState;
	}

	/**
	 * sets state of popup key
	 * @param popup state to be set
	 */
	public void setPopup(boolean popup) {
		m_popupState = popup;
	}

	/**
	 * gets state of sysrq key
	 * @return is sysrq key active 
	 */
	public boolean isSysrq() {
		return m_sysrqState;
	}

	/**
	 * sets state of sysrq key
	 * @param sysrq state to be set
	 */
	public void setSysrq(boolean sysrq) {
		m_sysrqState = sysrq;
	}	
	
	/**
	 * gets value of special keys state
	 * @return int special state chain of bits  
	 */
	public int getSpecialKeyStateValue() {
		// ORs every stored value together; an empty list gives 0. Example: entries 0x1 and 0x4
		// give 0x5.
		Integer val = null;
		int spec_val = 0;
		Iterator<Integer> iter = m_specialValueArray.iterator();
		while(iter.hasNext()) {
			val = iter.next();
			spec_val = spec_val | val.intValue();
		}
		return spec_val;
	}

	/**
	 * sets value of special keys state
	 * @param pos position
	 * @param special_key_state special keys value for the given position
	 */
	public void setSpecialKeyStateValue(int pos, int special_key_state) {
		// A position within the list overwrites that slot. A larger position first pads the list
		// with zero values, so the value is stored at pos; with an empty list, pos 3 is stored at index 3.
		if (pos < m_specialValueArray.size()) {
			m_specialValueArray.set(pos, new Integer(special_key_state));
		} else {
			while (m_specialValueArray.size() < pos) {
				m_specialValueArray.add(new Integer(0));
			}
			m_specialValueArray.add(new Integer(special_key_state));
		}
	}
	
	/**
	 * clears keyboard state
	 */
	public void clear() {
		// Caps, num and scroll lock states and the special key values are kept; only held keys and
		// momentary states are reset.
		m_numOfControlsDown = 0;
		m_numOfAltsDown = 0;
		m_numOfWinsDown = 0;

		// Only positions 0 and 1 are reset; any other shift positions keep their stored state.
		m_shiftHash.put(new Integer(0), new Boolean(false));
		m_shiftHash.put(new Integer(1), new Boolean(false));
		
		m_rightControlState = false;
		m_altGRState = false;

		m_popupState = false;
		m_lockKeyState = false;
		m_sysrqState = false;

	}
}
