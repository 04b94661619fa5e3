/*
 * Builds an on-screen keyboard from a line-based layout file and forwards its button presses as
 * key events over a `CConn` connection. The constructor looks up a key-mapping file and a layout
 * file by layout number, then hands each line to `parseCommand`. That method dispatches to
 * handlers that create layout sections, rows, keys, spaces and custom menus, using the fields
 * below as the "currently open" section, row and menu. Keys are kept in one list of all keys plus
 * per-modifier lists; press and release handlers send HID events and auto-release stuck modifiers.
 * Key faces are redrawn by `updateKeyState` from a bitmask that merges menu values with modifier
 * flags. The file must put `:include` before keys, spaces and menus; it must open a layout before
 * `:begin`, open a row before `:key` or `:space`, and open a menu before `:menugroup` or
 * `:menusep`.
 */
package com.zenlabex.jp.bmc.p2jrc.keyboard;

import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringParser;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahogany.CConn;
import com.zenlabex.jp.bmc.p2jrc.resmgr.AppResMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.KeyMappingResMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Keyboard {

	/**
	 * Command tokens are compared with the trimmed, lower-cased first field of a line, so the file
	 * may write them in any case; each comparison is exact, so `:begin` does not match
	 * `:beginstd`.
	 */
	public static final String INCLUDE 		= ":include";
	public static final String BEGIN_STD 	= ":beginstd";
	public static final String BEGIN_EXT 	= ":beginext";
	public static final String BEGIN_NUM 	= ":beginnum";
	public static final String END_LAYOUT 	= ":endlayout";
	public static final String BEGIN_MENU 	= ":beginmenu";
	public static final String END_MENU 	= ":endmenu";
	public static final String BEGIN 		= ":begin";
	public static final String END 			= ":end";
	public static final String KEY 			= ":key";
	public static final String SPACE 		= ":space";
	public static final String VSPACE 		= ":vspace";
	public static final String MENU_GROUP 	= ":menugroup";
	public static final String MENU_SEP   	= ":menusep";
	/** Separator between the fields of a layout line **/
	public static final String FIELD_SEPARATOR = ",";
	/**
	 * Separates several map ids that share one field of a `:key` face triple.
	 */
	public static final String MAP_SEPARATOR   = ";";
	
	/**
	 * Key type codes read from the second field of a `:key` line; any value not listed here falls
	 * to the default branch and becomes a normal key.
	 */
	public static final int NORMAL_KEY  				= 0;
	public static final int NUMPAD_KEY  				= 1;
	public static final int LEFT_SHIFT_KEY				= 2;
	public static final int CONTROL_KEY 				= 3;
	public static final int RIGHT_CONTROL_KEY 			= 4;
	public static final int ALT_KEY     				= 5;
	public static final int ALT_GR_KEY  				= 6;
	public static final int WIN_KEY				    	= 7;
	public static final int CONTEXT_KEY   				= 8;
	public static final int CAPS_LOCK_KEY 				= 9;
	public static final int NUM_LOCK_KEY				= 10;
	public static final int SCROLL_LOCK_KEY   			= 11;
	public static final int LOCK_KEY					= 12;
	public static final int SYSRQ_KEY					= 13;
	public static final int RIGHT_SHIFT_KEY 			= 14;
	public static final int DUAL_NORMAL_AND_CAPS_LOCK_KEY = 15;
	
	/**
	 * Bit flags that `getKeyStates` ORs together; for example, Shift held with Num Lock on gives
	 * 0x01 | 0x04 = 0x05.
	 */
	public static final int STATE_NORMAL 	= 0x00;
	public static final int STATE_SHIFT 	= 0x01;
	public static final int STATE_CAPS 		= 0x02;
	public static final int STATE_NUM_LOCK 	= 0x04;
	public static final int STATE_ALT_GR 	= 0x08;
	public static final int STATE_R_CTL 	= 0x10;
	
	/** The single static object for logging **/
	protected static LogWriter s_logger = new LogWriter(Keyboard.class.getName());
	/** The keyboard layout enum value **/
	protected int m_keyboardLayout;
	/** The container of this class **/
	protected KeyboardWindow m_keyboardWindow;
	
	/**
	 * Loaded by `:include`; the source of image paths, paddings, icons, colour and the menu
	 * resource prefix.
	 */
	protected KeyboardGeneralResMgr m_keyboardResMgr;
	/**
	 * Row that receives keys and spaces; set by `:begin` and null after `:end`.
	 */
	protected KeyboardRow m_keyboardRow;
	/**
	 * Section that receives new rows; set by `:beginstd`, `:beginext` or `:beginnum` and null
	 * after `:endlayout`.
	 */
	protected IKeyboardLayout m_currentLayout;
	/**
	 * Every section in file order, including vertical pads; `getLayout` places them left to right
	 * in this order.
	 */
	protected ArrayList<IKeyboardLayout> m_keyboardLayoutArray;
	
	/**
	 * Menus created by `:beginmenu`, later attached to a menu bar by `setMenu`.
	 */
	protected ArrayList<KeyboardMenu> m_customMenuArray;
	/** The list of keys in this keyboard **/
	protected ArrayList<KeyboardKey> m_keysArray;
	
	/**
	 * Per-modifier lists used by the highlight methods and by the auto-release loop in
	 * `writeBtnRelease`.
	 */
	protected ArrayList<KeyboardKey> m_shiftKeyArray;
	protected ArrayList<KeyboardKey> m_altKeyArray;
	protected ArrayList<KeyboardKey> m_controlKeyArray;
	protected ArrayList<KeyboardKey> m_winKeyArray;
	protected ArrayList<KeyboardKey> m_popupKeyArray;
	protected ArrayList<KeyboardKey> m_specialKeyArray;
	protected ArrayList<KeyboardKey> m_sysrqKeyArray;
	/**
	 * HIDs that have been pressed and not yet released, so `unsetKeysDown` can send releases; a
	 * set, so repeated presses of one HID are stored once.
	 */
	protected HashSet<Integer> m_keyPressesHash;
	/** The states of key modifiers **/
	protected KeyboardState m_keyboardState;
	/**
	 * Menu that `:menugroup` and `:menusep` lines add to; null outside a `:beginmenu`/`:endmenu`
	 * block.
	 */
	protected KeyboardMenu m_currentMenu;
	
	protected int m_horizPadding;
	protected int m_vertPadding;
	/**
	 * Position index given to each menu group, incremented once per group, so each group writes
	 * its own slot through `setSpecialKeyStateValue`.
	 */
	protected int m_menuPos;

	protected String m_imageExtension;
	protected String m_highlightExtension;
	protected String m_tooltipStr;
	
	protected Icon m_spaceIcon;
	protected Icon m_blankIcon;
	
	/**
	 * Taken from `StringBufferPool`; it is handed back to the pool before a later `:include`
	 * replaces it.
	 */
	protected StringBuffer m_keyboardImageBaseDir;
	/**
	 * Prefix for menu resource keys, formed from the `keyboard.menu` value followed by the
	 * `keyboard.language` value.
	 */
	protected StringBuffer m_baseKeyMenuResource;	
	
	/**
	 * Single lock-type keys. If the file defines one more than once, the last one parsed wins.
	 * `setKeyIndicators`, `initKeyboardLockedKeys` and `informKeyIndicators` call methods on these
	 * keys without null checks, so the layout has to define them.
	 */
	protected KeyboardKey m_capsLockKey;
	protected KeyboardKey m_numLockKey;
	protected KeyboardKey m_scrollLockKey;
	protected KeyboardKey m_lockKey;
	protected KeyboardKey m_altGRKey;
	protected KeyboardKey m_rightControlKey;
	
	protected KeyMappingResMgr m_keymappingsResMgr;
	
	/**
	 * One-based number of the line being parsed, used in error messages; the constructor
	 * increments it after each line.
	 */
	protected int m_lineCount;
	protected Color m_kayboardBGColor;

	/**
	 * Builds the keyboard in a single pass over the layout file. Any exception, such as a missing
	 * resource or stream, is logged and leaves the keyboard holding whatever the lines read so far
	 * created.
	 */
	public Keyboard(int keyboard_layout) {
		
		BufferedReader in = null;
	
		try {
			m_keyboardLayout   = keyboard_layout;
		
			m_keyboardState    	       = new KeyboardState();		
			m_keyboardLayoutArray      = new ArrayList<IKeyboardLayout>();
			m_customMenuArray			 = new ArrayList<KeyboardMenu>();
			m_keysArray                = new ArrayList<KeyboardKey>();			
			m_shiftKeyArray            = new ArrayList<KeyboardKey>(); 			
		    m_altKeyArray 			   = new ArrayList<KeyboardKey>();		    
			m_controlKeyArray 		   = new ArrayList<KeyboardKey>();		    
			m_winKeyArray 			   = new ArrayList<KeyboardKey>();			
			m_popupKeyArray 		   = new ArrayList<KeyboardKey>();		
			m_specialKeyArray 		 	= new ArrayList<KeyboardKey>();
			m_sysrqKeyArray 			  = new ArrayList<KeyboardKey>();
			m_keyPressesHash			  = new HashSet<Integer>(); 
			m_lineCount		   = 1;
			
			m_horizPadding = 0; 
			m_vertPadding = 0; 
			m_menuPos = 0; 

			m_keyboardWindow 	= null;
			m_currentLayout 	= null;
			m_keyboardRow 		= null;
			m_imageExtension   = null;
			m_highlightExtension = null;
			m_tooltipStr 		= null;
			m_baseKeyMenuResource = null;
			m_keyboardImageBaseDir = null;
			m_kayboardBGColor = null; 
			
			m_capsLockKey 		= null;
			m_numLockKey 		= null;
			m_scrollLockKey 	= null;
			m_lockKey 			= null;
			m_altGRKey	 		= null;
			m_rightControlKey   = null;
			m_currentMenu 	  	= null;
			
			AppResMgr app_res_mgr = AppResMgr.getInstance();
			// Resource keys are formed by appending the layout number to a prefix; for example,
			// layout 3 gives `keymappings.3` here and `keyboard.layout.3` below.
			StringBuffer buffer       = 
				StringBufferPool.getInstance("keymappings.");
			
			buffer.append(m_keyboardLayout);
			String keymapping_file = 
				app_res_mgr.getResourceString(buffer.toString());
			m_keymappingsResMgr    = new KeyMappingResMgr(keymapping_file);
			
			buffer.setLength(0);
			buffer.append("keyboard.layout.");
			buffer.append(m_keyboardLayout);
			String layout_file = 
				app_res_mgr.getResourceString(buffer.toString());
			
			// The pooled buffer is returned only after both lookups have used it.
			StringBufferPool.recycle(buffer);
			
			InputStream input = Helper.getResourceStream(layout_file);
			in = new BufferedReader( new InputStreamReader(input));
			// The counter is incremented after `parseCommand`, so messages logged while parsing a
			// line report that line's own number.
			String line        = in.readLine();
			
			while (line != null) {
				parseCommand(line);
				line = in.readLine();
				++m_lineCount;
			}
		} catch (Exception e) {
			if (s_logger.isErrorLoggingEnabled()) {
				s_logger.error("Error reading keyboard layout file:");
				s_logger.error(e);
			}
		} finally {
			// Closes the reader whether parsing finished or threw; a failure to close is only
			// logged.
			try {
				if(in != null) {
					in.close();
				}
			} catch (IOException ioe) {
				if(s_logger.isErrorLoggingEnabled()) {
					s_logger.error(ioe);
				}
			}
		}			
	}

	/**
	 * Runs on the Swing event thread, queued by `informKeyIndicators`. It copies the three lock
	 * keys into the shared state (Caps Lock from its stuck flag, Num and Scroll Lock from their
	 * pressed flags), echoes them to the connection, highlights the buttons and redraws every
	 * face.
	 */
	protected void setKeyIndicators() {
		
		m_keyboardState.setCapsPressed(m_capsLockKey.isKeyStuck());
		m_keyboardState.setNumLock(m_numLockKey.isPressed());
		m_keyboardState.setScrollLock(m_scrollLockKey.isPressed());
		
		KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance(); 
		CConn cconn              = keyboard_mgr.getCConn();
		
		cconn.informKeyIndicators(
				m_capsLockKey.isKeyStuck(), m_numLockKey.isPressed(), m_scrollLockKey.isPressed());
				
		m_capsLockKey.highlightButton(m_capsLockKey.isKeyStuck());
		m_numLockKey.highlightButton(m_numLockKey.isPressed());
		m_scrollLockKey.highlightButton(m_scrollLockKey.isPressed());
		
		updateKeyState();
	}
	
	public String getImageExtension() {
		return m_imageExtension;
	}

	public String getHighlightExtension() {
		return m_highlightExtension; 
	}
	
	public StringBuffer getImageDir() {
		return m_keyboardImageBaseDir;
	}
	
	public Icon getBlankIcon() {
		return m_blankIcon;
	}
	
	public int getHorizontalPadding() {
		return m_horizPadding;
	}

	public int getVerticalPadding() {
		return m_vertPadding;
	}
	public Icon getSpaceIcon() {
		return m_spaceIcon;
	}
	
	public Color getBackgroundColor() {
		return m_kayboardBGColor;
	}
	
	/**
	 * Splits the line on commas and dispatches on the first field; blank lines are skipped and
	 * unknown commands are logged. The tokenizer is recycled at the end, so handlers must not keep
	 * a reference to it.
	 */
	protected void parseCommand(String line) {
		
		StringParser tok = StringParser.getInstance(line, FIELD_SEPARATOR);		
		String cmd                        = tok.nextToken().trim().toLowerCase();
			
		if(cmd.length() == 0) {
			// skip
		} else if (cmd.equals(KEY)) {			
			parseKey(tok);			
		} else if (cmd.equals(SPACE)) {			
			parseSpace(tok);			
		} else if (cmd.equals(INCLUDE)) {			
			parseInclude(tok);			
		} else if (cmd.equals(BEGIN)) {
			parseBegin(tok);
		} else if (cmd.equals(END)) {
			parseEnd(tok);
		} else if (cmd.equals(BEGIN_STD)) {
			parseBeginStd(tok);
		} else if (cmd.equals(BEGIN_EXT)) {
			parseBeginExt(tok);
		} else if (cmd.equals(BEGIN_NUM)) {
			parseBeginNum(tok);
		} else if (cmd.equals(END_LAYOUT)) {
			parseEndLayout(tok);
		} else if (cmd.equals(VSPACE)) {
			parseVerticalSpace(tok);
		} else if (cmd.equals(BEGIN_MENU)) {				
			parseBeginMenu(tok);
		} else if (cmd.equals(END_MENU)) {				
			parseEndMenu(tok);
		} else if (cmd.equals(MENU_GROUP)) {				
			parseMenuGroup(tok);
		} else if (cmd.equals(MENU_SEP)) {
			parseMenuSeperator(tok);
		} else {
			if (s_logger.isErrorLoggingEnabled()) {
				StringBuffer buffer = 
					StringBufferPool.getInstance("L: ");
				buffer.append(m_lineCount);
				buffer.append(": Unknown command token: '");
				buffer.append(cmd);
				buffer.append('\'');
				s_logger.error(buffer.toString());
				StringBufferPool.recycle(buffer);
			}
		}		
		
		tok.recycle();
	}
	
	/**
	 * Parses `:key,hid,type` followed by one or more face triples of map ids, image name and
	 * resource id. The key is created by the type-specific init method, added to the all-keys list
	 * and the current row, and then given one face per valid map id.
	 */
	protected void parseKey(StringParser tok) {
		try {
			int map_id = 0;
			int resource_id = 0; 
			String image_name  = null;
			KeyboardKey key   = null;	
			
			// When the parser reports fewer than four remaining fields, the line is dropped
			// without a message.
			if (tok.countTokens() < 4) {
				return;
			}
			// Defaults to 0 when the field is empty or not numeric (an error is logged); a
			// negative value is logged but still used.
			int hid       = 0;
			// Defaults to 0, which is `NORMAL_KEY`, when the field is missing or invalid.
			int type       = 0;
			
			StringParser maps_parser = StringParser.getInstance(); 
			String str     = tok.nextToken().trim();
			try {
				if (str.length() > 0) {
					hid = Integer.parseInt(str);
					if (hid < 0 && s_logger.isErrorLoggingEnabled()) {
						StringBuffer buffer = 
							StringBufferPool.getInstance("L: ");
						buffer.append(m_lineCount);
						buffer.append(": Hid value: ");
						buffer.append(hid);
						buffer.append(" needs to be 0 or greater");
						s_logger.error(buffer.toString());
						StringBufferPool.recycle(buffer);					
					}				
				} else {
					if (s_logger.isErrorLoggingEnabled()) {
						StringBuffer buffer = 
							StringBufferPool.getInstance("L: ");
						buffer.append(m_lineCount);
						buffer.append(": Hid value is not specified");
						
						s_logger.error(buffer.toString());
						StringBufferPool.recycle(buffer);	
					}
				}
					
			} catch (NumberFormatException nfe) {
				if (s_logger.isErrorLoggingEnabled()) {
				
					StringBuffer buffer = 
						StringBufferPool.getInstance("L: ");
					buffer.append(m_lineCount);
					buffer.append(": Hid value: '");
					buffer.append(str);
					buffer.append("' needs to be a numeric value");
					
					s_logger.error(buffer.toString());
					StringBufferPool.recycle(buffer);
					
					s_logger.error(nfe);
				}
			}
			
			str = tok.nextToken().trim();
			try {
				if (str.length() > 0) {
					type = Integer.parseInt(str);
				} else {
					if (s_logger.isErrorLoggingEnabled()) {
						StringBuffer buffer = 
							StringBufferPool.getInstance("L: ");
						buffer.append(m_lineCount);
						buffer.append(": Key type is not specified");
						
						s_logger.error(buffer.toString());
						StringBufferPool.recycle(buffer);	
					}
				}
					
			} catch (NumberFormatException nfe) {
				if (s_logger.isErrorLoggingEnabled()) {
					
					StringBuffer buffer =
						StringBufferPool.getInstance("L: ");
					buffer.append(m_lineCount);
					buffer.append(": Key type: '");
					buffer.append(str);
					buffer.append("' needs to be a numeric value");
					
					s_logger.error(buffer.toString());
					StringBufferPool.recycle(buffer);
					
					s_logger.error(nfe);
				}
			}
			
			// Left and right Shift both build a `ShiftLockKey` and differ only in the position
			// value passed to it. The lock key ignores the parsed HID and is always built with 0.
			switch(type) {
				case NUMPAD_KEY: {
					key = initNumKey(hid);
					break;
				}
				case LEFT_SHIFT_KEY: {
					key = initShift(hid, STATE_NORMAL);
					break;
				}
				case CONTROL_KEY: {
					key = initControl(hid);
					break;
				}
				case RIGHT_CONTROL_KEY: {
					key = initRightControl(hid);
					break;
				}
				case ALT_KEY: {
					key = initAlt(hid);
					break;
				}
				case ALT_GR_KEY: {
					key = initAltGR(hid);
					break;
				}
				case WIN_KEY: {
					key = initWindow(hid);
					break;
				}
				case CONTEXT_KEY: {
					key = initPopup(hid);
					break;
				}
				case CAPS_LOCK_KEY: {
					key = initCapsLock(hid);
					break;
				}
				case NUM_LOCK_KEY: {
					key = initNumLock(hid);
					break;
				}
				case SCROLL_LOCK_KEY: {
					key = initScrollLock(hid);
					break;
				}
				case LOCK_KEY: {
					key = initLockKey();
					break;
				}				
				case SYSRQ_KEY: {
					key = initSysrq(hid);
					break;
				}				
				case RIGHT_SHIFT_KEY: {
					key = initShift(hid, STATE_SHIFT);
					break;
				}		
				case DUAL_NORMAL_AND_CAPS_LOCK_KEY: {
					key = initDualCapsLock(hid);
					break;
				}				
				default: {
					key = initNomalKey(hid);
				}
			}			
			
			// The key joins the all-keys list before the row. If no row is open, `add` on the null
			// row throws, and the catch at the end logs it with the key already listed.
			m_keysArray.add(key);
			
			m_keyboardRow.add(key);			
			
			// Consumes face triples while at least three fields remain. For example, `1;2,a,5`
			// gives the face image `a` with resource 5 under map ids 1 and 2. A trailing group of
			// one or two fields is ignored.
			while (tok.countTokens() > 2) {
				str = tok.nextToken().trim();
				maps_parser.setCriteria(str, MAP_SEPARATOR);
				// Resets per triple; an empty resource field leaves -1 and the face is still added
				// with it.
				resource_id = -1;
				image_name = tok.nextToken().trim();
				if (image_name.length() == 0 && s_logger.isErrorLoggingEnabled()) {
					
					StringBuffer buffer =
						StringBufferPool.getInstance("L: ");
					buffer.append(m_lineCount);
					buffer.append(": Image name is not specified");
					
					s_logger.error(buffer.toString());
					StringBufferPool.recycle(buffer);
				}
				
				str = tok.nextToken().trim();
				try {
					if (str.length() > 0) {
						resource_id = Integer.parseInt(str);
					} else {
						if (s_logger.isErrorLoggingEnabled()) {
							StringBuffer buffer = 
								StringBufferPool.getInstance("L: ");
							buffer.append(m_lineCount);
							buffer.append(": Resource id is not specified");
								
							s_logger.error(buffer.toString());
							StringBufferPool.recycle(buffer);	
						}
					}
						
				} catch (NumberFormatException nfe) {
					if (s_logger.isErrorLoggingEnabled()) {
						
						StringBuffer buffer =
							StringBufferPool.getInstance("L: ");
						buffer.append(m_lineCount);
						buffer.append(": Resource id: '");
						buffer.append(str);
						buffer.append("' needs to be a numeric value");
						
						s_logger.error(buffer.toString());
						StringBufferPool.recycle(buffer);
						
						s_logger.error(nfe);
					}
					// A non-numeric resource id empties the image name, so the whole triple is
					// skipped below.
					image_name = "";
				}
				
				if (image_name.length() > 0) {
				
					// Each map id in the `;`-separated field registers the same face separately;
					// empty or non-numeric ids are logged and skipped without affecting the
					// others.
					while (maps_parser.hasMoreTokens()) {
			            str      = maps_parser.nextToken().trim();
			            try {
				            if(str.length() > 0) {
				             	map_id = Integer.parseInt(str);					
				 				key.addKeyFace(map_id, image_name, resource_id);				
				            } else {
				            	if (s_logger.isErrorLoggingEnabled()) {
				    				StringBuffer buffer = 
				    						StringBufferPool.getInstance("L: ");
				    				buffer.append(m_lineCount);
				    				buffer.append(": Map id is not specified");
				               		s_logger.error(buffer.toString());
				            		StringBufferPool.recycle(buffer);	
				               	}
				            }
			            } catch (NumberFormatException nfe) {
			            	if (s_logger.isErrorLoggingEnabled()) {
							
			    				StringBuffer buffer =
			    					StringBufferPool.getInstance("L: ");
			    				buffer.append(m_lineCount);
			    				buffer.append(": Map id: '");
			    				buffer.append(str);
			    				buffer.append("' needs to be a numeric value");
			    				
			    				s_logger.error(buffer.toString());
			    				StringBufferPool.recycle(buffer);
								
			    				s_logger.error(nfe);
			    			}
						}					
					}
				}
			}
			maps_parser.recycle();
		} catch (Exception e) {
        	if (s_logger.isErrorLoggingEnabled()) {
	            
				StringBuffer buffer =
					StringBufferPool.getInstance("L: ");
				buffer.append(m_lineCount);
				buffer.append(": Exception occurred while parsing key:");
				
				s_logger.error(buffer.toString());
				StringBufferPool.recycle(buffer);
				
	            s_logger.error(e);
			}
		}
	}
	
	/**
	 * Adds `:space,n` blank cells to the current row; n defaults to 1 when omitted and is reset to
	 * 1 when below 1 or not numeric. Each cell uses the space icon, so `:include` must come first.
	 */
	protected void parseSpace(StringParser tok) {
		int num_of_spaces = 1;
		String str     = tok.nextToken().trim();
		if ( str.length() > 0) {
			try {
				num_of_spaces = Integer.parseInt(str);
				if (num_of_spaces < 1) {
					if (s_logger.isErrorLoggingEnabled()) {
						
						StringBuffer buffer =
							StringBufferPool.getInstance("L: ");
						buffer.append(m_lineCount);
						buffer.append(": Space value is invalid: '");
						buffer.append(num_of_spaces);
						buffer.append("' needs to be greater than 0");
						
						s_logger.error(buffer.toString());
						StringBufferPool.recycle(buffer);		
					}
					num_of_spaces = 1;
				}
			} catch (NumberFormatException nfe) {
				if (s_logger.isErrorLoggingEnabled()) {
					
					StringBuffer buffer =
						StringBufferPool.getInstance("L: ");
					buffer.append(m_lineCount);
					buffer.append(": Space value is invalid: '");
					buffer.append(str);
					buffer.append("' needs to be a numeric value");
					
					s_logger.error(buffer.toString());
					StringBufferPool.recycle(buffer);		
					
					s_logger.error(nfe);
				}
				num_of_spaces = 1;
			}
		}
		
		for (int iter = 0; iter < num_of_spaces; iter++) {
			KeyboardSpace space = new KeyboardSpace(m_spaceIcon);
			m_keyboardRow.add(space);
		}
	}
	
	/**
	 * Same count rules as `parseSpace`, but the result is a whole section appended directly to the
	 * layout list. It does not go through `addLayout`, so the current section stays unchanged.
	 */
	protected void parseVerticalSpace(StringParser tok) {
		int num_of_spaces = 1;
		String str     = tok.nextToken().trim();		
		if ( str.length() > 0) {
			try {
				num_of_spaces = Integer.parseInt(str);
				if (num_of_spaces < 1) {
					if (s_logger.isErrorLoggingEnabled()) {
						
						StringBuffer buffer =
							StringBufferPool.getInstance("L: ");
						buffer.append(m_lineCount);
						buffer.append(": Vertical space value is invalid: '");
						buffer.append(num_of_spaces);
						buffer.append("' needs to be greater than 0");
						s_logger.error(buffer.toString());
						StringBufferPool.recycle(buffer);		
					}
					num_of_spaces = 1;
				}
			} catch (NumberFormatException nfe) {
				if (s_logger.isErrorLoggingEnabled()) {
					
					StringBuffer buffer =
						StringBufferPool.getInstance("L: ");
					buffer.append(m_lineCount);
					buffer.append(": Vertical space is invalid: '");
					buffer.append(str);
					buffer.append("' needs to be a numeric value");
					
					s_logger.error(buffer.toString());
					StringBufferPool.recycle(buffer);		
					
					s_logger.error(nfe);
				}
				num_of_spaces = 1;
			}			
		}
		
		VerticalPadKeyboardLayout space =
			new VerticalPadKeyboardLayout(this, num_of_spaces);
		
		m_keyboardLayoutArray.add(space);
	}
	
	/**
	 * Looks up the menu label under the resource key formed by the menu prefix followed by the
	 * given name, then makes the new menu current and records it. An empty name only logs an error
	 * and leaves the current menu as it was.
	 */
	protected void parseBeginMenu(StringParser tok) {
		String str = tok.nextToken().trim();
		if (str.length() > 0) {
			
			StringBuffer buffer = 
				StringBufferPool.getInstance(m_baseKeyMenuResource);
			buffer.append(str);
			
			ResourceMgr res_mgr = ResourceMgr.getInstance();
			str = res_mgr.getResourceString(buffer.toString());
			m_currentMenu = new KeyboardMenu(str);
			
			StringBufferPool.recycle(buffer);
			m_customMenuArray.add(m_currentMenu);
		} else if (s_logger.isErrorLoggingEnabled()) {
    		
			StringBuffer buffer =
				StringBufferPool.getInstance("L: ");
			buffer.append(m_lineCount);
			buffer.append(": Menu name is required.");
			
			 s_logger.error(buffer.toString());
			 StringBufferPool.recycle(buffer);			             
    	}		
	}
	
	/**
	 * After this, `:menugroup` and `:menusep` have no menu to add to until the next `:beginmenu`.
	 */
	protected void parseEndMenu(StringParser tok) {
		m_currentMenu = null;
	}
	
	/**
	 * Adds a group to the current menu and reads triples of item name, numeric value and selected
	 * flag. Each item's label comes from the resource keyed by the menu prefix plus the name, and
	 * every item carries this group's position.
	 */
	protected void parseMenuGroup(StringParser tok) {
		String str = null;
		int id = 0;
		boolean is_selected = false;
		KeyboardMenuGroup group = new KeyboardMenuGroup();
			
		m_currentMenu.addMenuGroup(group);		
		
		StringBuffer menu_buf = 
				StringBufferPool.getInstance();
		
		ResourceMgr res_mgr = ResourceMgr.getInstance();
		
		// Loops while at least three fields remain, one item triple per pass.
		while (tok.countTokens() > 2) {
			str = tok.nextToken().trim();
			if (str.length() > 0) {
				
				menu_buf.setLength(0);
				
				menu_buf.append(m_baseKeyMenuResource);
				menu_buf.append(str);
				
				str = tok.nextToken().trim();
				if (str.length() > 0 ) {
					try {
						id = Integer.parseInt(str);
						
						str = tok.nextToken().trim();
						is_selected = Helper.getBoolean(str);
						
						str = res_mgr.getResourceString(menu_buf.toString());
						KeyboardMenuItem menu_item = new
							KeyboardMenuItem(str, m_menuPos, is_selected , id);
						
						group.addMenuItem(menu_item);
						// A pre-selected item seeds the shared state, so key faces start out
						// matching the menu's initial choice.
						if (is_selected) {
							m_keyboardState.setSpecialKeyStateValue(m_menuPos, id);		
						}						
						
					} catch (NumberFormatException nfe) {
						if (s_logger.isErrorLoggingEnabled()) {
							
		    				
		    				StringBuffer buffer =
		    					StringBufferPool.getInstance("L: ");
		    				buffer.append(m_lineCount);
		    				buffer.append(": Menu item value is invalid: '");
		    				buffer.append(str);
		    				buffer.append("' needs to be a numeric value");
		    				
		    				s_logger.error(buffer.toString());
		    				StringBufferPool.recycle(buffer);		
							
		    				s_logger.error(nfe);
		    			}
						// Skips the selected-flag field of the bad triple so the next pass starts
						// at the next item name.
						tok.nextToken();
					}
				} else if (s_logger.isErrorLoggingEnabled()) {
		    		
					StringBuffer buffer =
						StringBufferPool.getInstance("L: ");
					buffer.append(m_lineCount);
					buffer.append(": Menu item value is required.");
					
		            s_logger.error(buffer.toString());	
		            StringBufferPool.recycle(buffer);			             
		    	}
			} else if (s_logger.isErrorLoggingEnabled()) {
				
				StringBuffer buffer =
					StringBufferPool.getInstance("L: ");
				buffer.append(m_lineCount);
				buffer.append(": Menu item name is required.");
				
	            s_logger.error(buffer.toString());
	            StringBufferPool.recycle(buffer);
	            
	    	}
		}
		
		StringBufferPool.recycle(menu_buf);
		// Advances once per group, after all of its items, so the next group gets the next
		// position.
		++m_menuPos;
	}
	
	/**
	 * Requires an open menu, since it calls the current menu directly.
	 */
	protected void parseMenuSeperator(StringParser tok) {
		m_currentMenu.addMenuSeperator();
	}	
	/**
	 * Each init method below creates the key subclass for its type code. Some also store the key
	 * in a single-key field, add it to a modifier list, or both.
	 */
	protected KeyboardKey initNomalKey(int hid) {
		return new KeyboardKey(hid, this); 
	}
	
	protected KeyboardKey initNumKey(int hid) {
		return new NumKey(hid, this);
	}
		
	protected KeyboardKey initCapsLock(int hid) {
		m_capsLockKey = new CapsLockKey(hid, this, m_keyboardState);
		return m_capsLockKey;
	}
	
	/**
	 * Caps Lock and the dual key share one field, so whichever of the two is parsed last is the
	 * one the indicator code uses.
	 */
	protected KeyboardKey initDualCapsLock(int hid) {
		m_capsLockKey = new DualKey(hid, this, m_keyboardState);
		return m_capsLockKey;
	}
	
	protected KeyboardKey initShift(int hid, int key_pos) {
		ShiftLockKey key = new ShiftLockKey(hid, this, m_keyboardState, key_pos);
		m_shiftKeyArray.add(key);
		return key;
	}
		
	protected KeyboardKey initControl(int hid) {
		ControlKey key = new ControlKey(hid, this, m_keyboardState);
		m_controlKeyArray.add(key);
		return key;
	}
	
	/**
	 * Kept in the control list, so it is highlighted and auto-released with the other Control
	 * keys, and also in its own field.
	 */
	protected KeyboardKey initRightControl(int hid) {
		m_rightControlKey = new RightControlKey(hid, this, m_keyboardState); 
		m_controlKeyArray.add(m_rightControlKey);
		return m_rightControlKey;
	}
	
	protected KeyboardKey initWindow(int hid) {
		WindowsKey key = new WindowsKey(hid, this, m_keyboardState); 
		m_winKeyArray.add(key);
		return key;
	}
	
	protected KeyboardKey initAlt(int hid) {
		AltKey key = new AltKey(hid, this, m_keyboardState);
		m_altKeyArray.add(key);
		return key;
	}
	
	/**
	 * Kept in the Alt list and in its own field, in the same way as the right Control key.
	 */
	protected KeyboardKey initAltGR(int hid) {
		m_altGRKey = new AltGRKey(hid, this, m_keyboardState);
		m_altKeyArray.add(m_altGRKey);
		return m_altGRKey;
	}
	
	protected KeyboardKey initScrollLock(int hid) {
		m_scrollLockKey = new ScrollLockKey(hid, this, m_keyboardState);
		return m_scrollLockKey; 
	}
	
	protected KeyboardKey initNumLock(int hid) {
		m_numLockKey = new NumLockKey(hid, this, m_keyboardState);
		return m_numLockKey;
	}
	
	protected KeyboardKey initPopup(int hid) {
		PopupKey key = new PopupKey(hid, this, m_keyboardState);
		m_popupKeyArray.add(key);
		return key;
	}
	
	protected KeyboardKey initLockKey() {
		m_lockKey = new LockToggleKey(0, this, m_keyboardState);
		return m_lockKey;
	}
	
	protected KeyboardKey initSysrq(int hid) {
		SysrqKey key = new SysrqKey(hid, this, m_keyboardState);
		m_sysrqKeyArray.add(key);
		return key;
	}
		
	/**
	 * Loads the keyboard resource file named in the field and reads from it the image directory,
	 * paddings, icon names, image and highlight extensions, tooltip, background colour and menu
	 * prefix. A line with no further field is ignored. Icon paths are directory + name +
	 * extension; for example, `img/` + `space` + `.gif` gives `img/space.gif`.
	 */
	protected void parseInclude(StringParser tok) {
		if (!tok.hasMoreTokens()) {
			return;
		}
		
		String hdr_filename             = tok.nextToken();
		m_keyboardResMgr      = new KeyboardGeneralResMgr(hdr_filename);
		
		// A second `:include` returns the previous directory buffer to the pool before taking a
		// new one.
		if(m_keyboardImageBaseDir != null) {
			StringBufferPool.recycle(m_keyboardImageBaseDir);
		}
		
		m_keyboardImageBaseDir   = 
			StringBufferPool.getInstance(m_keyboardResMgr.getResourceString("image.dir"));
		Helper.makeRelativePath(m_keyboardImageBaseDir);
		
		m_horizPadding	 = m_keyboardResMgr.getResourceInt("btn.horizon.padding");
		m_vertPadding 	 = m_keyboardResMgr.getResourceInt("btn.vertical.padding");		
		String space_image = m_keyboardResMgr.getResourceString("space.img");
		String blank_image = m_keyboardResMgr.getResourceString("blank.img");
		m_imageExtension   = m_keyboardResMgr.getResourceString("image.extension");
		m_highlightExtension = m_keyboardResMgr
				                              .getResourceString("highlight.name.extension");
		m_tooltipStr         = m_keyboardResMgr.getResourceString("keyboard.tooltop");
		
		m_kayboardBGColor = new Color(m_keyboardResMgr.getResourceInt("keyboard.bg.color"));
		
		StringBuffer buffer = StringBufferPool.getInstance(m_keyboardImageBaseDir);
		buffer.append(space_image);
		buffer.append(m_imageExtension);
		
		m_spaceIcon = Helper.getIcon(buffer);
		
		buffer.setLength(0);
		buffer.append(m_keyboardImageBaseDir);
		buffer.append(blank_image);
		buffer.append(m_imageExtension);
		
		m_blankIcon = Helper.getIcon(buffer);
		
		StringBufferPool.recycle(buffer);
		
		m_baseKeyMenuResource = new StringBuffer(m_keyboardResMgr.getResourceString("keyboard.menu"));
		
		m_baseKeyMenuResource.append(m_keyboardResMgr.getResourceString("keyboard.language"));		
	}
	
	/**
	 * Makes the section current, so later `:begin` lines add rows to it, and appends it to the
	 * ordered list.
	 */
	protected void addLayout(IKeyboardLayout layout) {
		m_currentLayout = layout;
		m_keyboardLayoutArray.add(m_currentLayout);
	}
	
	/**
	 * Needs an open section; the new row becomes the target of following keys and spaces.
	 */
	protected void parseBegin(StringParser tok) {
		m_keyboardRow  = new KeyboardRow();
		m_currentLayout.add(m_keyboardRow);
	}
	
	protected void parseEnd(StringParser tok) {
		m_keyboardRow = null;
	}
	
	protected void parseBeginStd(StringParser tok) {
		addLayout(new StandardKeyboardLayout(this));
	}
	
	protected void parseBeginExt(StringParser tok) {
		addLayout(new ExtendedKeyboardLayout(this));
	}
	
	protected void parseBeginNum(StringParser tok) {
		addLayout(new NumpadKeyboardLayout(this));
	}
	
	protected void parseEndLayout(StringParser tok) {
		m_currentLayout = null;
	}
	
	/**
	 * Lets each custom menu attach itself to the given menu bar, passing this keyboard along.
	 */
	public void setMenu(JMenuBar menu_bar) {
		KeyboardMenu menu = null;
		Iterator<KeyboardMenu> iter = m_customMenuArray.iterator();
		while(iter.hasNext()) {
			menu = iter.next();
			menu.configureMenuElement(this, menu_bar);			
		}
	}
	
	/**
	 * Stores a menu choice in the special-key slot for its position, then redraws every key face
	 * so the new state shows.
	 */
	public void processValue(int pos, int id) {
		m_keyboardState.setSpecialKeyStateValue(pos, id);
		updateKeyState();
	}
	
	/**
	 * Places sections left to right in a single grid row, one column each, with padding insets
	 * around every section. When `is_enhanced_layout` is false, only standard sections are added,
	 * so extended, numpad and vertical-pad sections are left out.
	 */
	public JPanel getLayout(boolean is_enhanced_layout) {
		
		IKeyboardLayout layout     = null;
		JPanel layout_panel      = null;	
		GridBagLayout grid_bag_layout       = new GridBagLayout();
		JPanel panel         = new JPanel(grid_bag_layout);
		panel.setBackground(m_kayboardBGColor);
		GridBagConstraints constraints = new GridBagConstraints();
		
        constraints.gridx      = 0;
        constraints.gridy      = 0;
        constraints.gridwidth  = 1;
        constraints.gridheight = 1;
        constraints.fill       = GridBagConstraints.BOTH;
        constraints.ipadx      = 0;
        constraints.ipady      = 0;
        
        constraints.insets     = new Insets(m_vertPadding, m_horizPadding, m_vertPadding, m_horizPadding);
        constraints.anchor     = GridBagConstraints.NORTHWEST;
        constraints.weightx    = 0.0;
        constraints.weighty    = 0.0;  
        
        Iterator<IKeyboardLayout> iter = m_keyboardLayoutArray.iterator();
        
        while(iter.hasNext()) {
        	layout = iter.next();
        	if (is_enhanced_layout || layout instanceof StandardKeyboardLayout) {
        		layout_panel = layout.getLayout();
        		grid_bag_layout.setConstraints(layout_panel, constraints);
        		panel.add(layout_panel);
        		++constraints.gridx;
        	}
        }
		
		return panel;
	}
	
	public KeyMappingResMgr getKeyMappings() {
		return m_keymappingsResMgr;
	}	
	
	public int getKeyboardLayout() {
		return m_keyboardLayout; 
	}
	
	/**
	 * Each highlight method sets both the highlight and the pressed flag of every key in one
	 * modifier list to the same value.
	 */
	public void highlightShiftKeys(boolean is_highlight) {
		KeyboardKey key = null;
		
		Iterator<KeyboardKey> iter = m_shiftKeyArray.iterator();
		while(iter.hasNext()) {
			key = iter.next();
			key.highlightButton(is_highlight);
			key.setPressed(is_highlight);
		}
	}
	
	public void highlightAltKeys(boolean is_highlight) {
		KeyboardKey key = null;
		
		Iterator<KeyboardKey> iter = m_altKeyArray.iterator();
		while(iter.hasNext()) {
			key = iter.next();
			key.highlightButton(is_highlight);
			key.setPressed(is_highlight);
		}
	}
	
	public void highlightControlKeys(boolean is_highlight) {
		KeyboardKey key = null;
		
		Iterator<KeyboardKey> iter = m_controlKeyArray.iterator();
		while(iter.hasNext()) {
			key = iter.next();
			key.highlightButton(is_highlight);
			key.setPressed(is_highlight);
		}
	}
	
	public void highlightWinKeys(boolean is_highlight) {
		KeyboardKey key = null;
		
		Iterator<KeyboardKey> iter = m_winKeyArray.iterator();
		while(iter.hasNext()) {
			key = iter.next();
			key.highlightButton(is_highlight);
			key.setPressed(is_highlight);
		}		
	}
	
	public void highlightPopupKeys(boolean is_highlight) {
		KeyboardKey key = null;
		
		Iterator<KeyboardKey> iter = m_popupKeyArray.iterator();
		while(iter.hasNext()) {
			key = iter.next();
			key.highlightButton(is_highlight);	
			key.setPressed(is_highlight);
		}
	}
	
	public void highlightSysrqKeys(boolean is_highlight) {
		KeyboardKey key = null;
		
		Iterator iter = m_sysrqKeyArray.iterator();
		while(iter.hasNext()) {
			key = (KeyboardKey)iter.next();
			key.highlightButton(is_highlight);
			key.setPressed(is_highlight);
		}
	}
	
	/**
	 * Starts from the special-key value kept by menus, then ORs in a flag for each active
	 * modifier; for example, Caps with right Control gives 0x02 | 0x10 = 0x12 on top of that
	 * value.
	 */
	protected int getKeyStates() {
		int keyboard_state = m_keyboardState.getSpecialKeyStateValue();
		
		if (m_keyboardState.isShiftPressed()) {
			keyboard_state |= STATE_SHIFT;
		}
		
		if (m_keyboardState.isCapsPressed()) {
			keyboard_state |= STATE_CAPS;
		}
		
		if (m_keyboardState.isNumLock()) {
			keyboard_state |= STATE_NUM_LOCK;
		}
		
		if (m_keyboardState.isAltGRPressed()) {
			keyboard_state |= STATE_ALT_GR;
		}
		
		if (m_keyboardState.isRightControlPressed()) {
			keyboard_state |= STATE_R_CTL;
		}
		
		return keyboard_state;
	}
	
	/**
	 * Every key picks the face for the combined state, and the window is repacked because the new
	 * faces may change its size.
	 */
	public void updateKeyState() {
		KeyboardKey key = null;
		int keyboard_state = getKeyStates();
		Iterator<KeyboardKey> iter = m_keysArray.iterator();
		
		while(iter.hasNext()) {
			key = iter.next();
			key.setKeyFace(keyboard_state);
		}	
		
		if(m_keyboardWindow != null) {
			m_keyboardWindow.pack();
		}
	}
	
	/**
	 * Records the HID so `unsetKeysDown` can release it later, then sends the press event.
	 */
	public void writeBtnPress(KeyboardKey key) {
		int hid = key.getHid();
		m_keyPressesHash.add(hid);
		
		KeyboardMgr keyboard_res_mgr = KeyboardMgr.getInstance(); 
		CConn cconn                  = keyboard_res_mgr.getCConn();
		
		cconn.writeKeyEvent(hid, true);
	}
	
	/**
	 * Sends the release and then, unless the released key is a `StateKey` or the lock key is on,
	 * releases every stuck modifier. For example, with Shift stuck, releasing `A` unpresses Shift,
	 * calls its `writeBtnClick`, clears the state and redraws the faces.
	 */
	public void writeBtnRelease(KeyboardKey key) {
		
		Iterator<KeyboardKey> iter = null;
		KeyboardKey key_elem = null;
		int hid = key.getHid();
		m_keyPressesHash.remove(hid);
		
		KeyboardMgr keyboard_res_mgr = KeyboardMgr.getInstance(); 
		CConn cconn                  = keyboard_res_mgr.getCConn();
		
		cconn.writeKeyEvent(hid, false);
		
		// Modifiers stay stuck after a state key or while the lock key is on
		if (key instanceof StateKey || m_keyboardState.isLockPressed()) {
			return;
		}
		
		iter = m_shiftKeyArray.iterator();
		while(iter.hasNext()) {
			key_elem = iter.next();
			if(key_elem.isKeyStuck()) {
				key_elem.setPressed(false);
				key_elem.writeBtnClick();
			} 
		}
		
		iter = m_altKeyArray.iterator();
		while(iter.hasNext()) {
			key_elem = iter.next();
			if(key_elem.isKeyStuck()) {
				key_elem.setPressed(false);
				key_elem.writeBtnClick();
			}
		}
		
		iter = m_controlKeyArray.iterator();
		while(iter.hasNext()) {
			key_elem = iter.next();
			if(key_elem.isKeyStuck()) {
				key_elem.setPressed(false);
				key_elem.writeBtnClick();			
			}
		}
		
		iter = m_winKeyArray.iterator();
		while(iter.hasNext()) {
			key_elem = iter.next();
			if(key_elem.isKeyStuck()) {
				key_elem.setPressed(false);
				key_elem.writeBtnClick();			
			}
		}		
		
		iter = m_popupKeyArray.iterator();
		while(iter.hasNext()) {
			key_elem = iter.next();
			if(key_elem.isKeyStuck()) {
				key_elem.setPressed(false);
				key_elem.writeBtnClick();			
			}
		}
		
		iter = m_sysrqKeyArray.iterator();
		while(iter.hasNext()) {
			key_elem = iter.next();
			if(key_elem.isKeyStuck()) {
				key_elem.setPressed(false);
				key_elem.writeBtnClick();			
			}
		}
		
		// Clearing after the loops resets all modifier flags at once, ahead of redrawing the
		// faces.
		m_keyboardState.clear();
		updateKeyState();
	}
	
	/**
	 * Sends a release for each recorded HID; the set is not cleared, so a later call sends them
	 * again.
	 */
	public void unsetKeysDown() {
		Integer hid = null;
		
		KeyboardMgr keyboard_res_mgr = KeyboardMgr.getInstance(); 
		CConn cconn                  = keyboard_res_mgr.getCConn();
		
		Iterator<Integer> iter = m_keyPressesHash.iterator();
		while(iter.hasNext()) {
			hid = iter.next();
			cconn.writeKeyEvent(hid, false);
		}		
	}
		
	/**
	 * Binds the window and resets the keyboard to a neutral state: it clears the shared state,
	 * unhighlights all modifiers and sets the lock buttons from the cleared state. It then lets
	 * the lock key update itself and redraws the faces. The window must be non-null because it is
	 * packed at the end.
	 */
	public void initKeyboardLockedKeys(KeyboardWindow keyboard_window) {
		m_keyboardWindow = keyboard_window;
		
		m_keyboardState.clear();
		
		highlightShiftKeys(false);
		highlightAltKeys(false);
		highlightControlKeys(false);
		highlightWinKeys(false);
		highlightPopupKeys(false);
		highlightSysrqKeys(false);
		
		m_lockKey.setPressed(false);
		
		m_capsLockKey.setPressed(m_keyboardState.isCapsPressed());
		m_numLockKey.setPressed(m_keyboardState.isNumLock());
		m_scrollLockKey.setPressed(m_keyboardState.isScrollLock());
		m_lockKey.changeState();
		
		updateKeyState();
		
		m_keyboardWindow.pack();
	}
	
	public Iterator<KeyboardKey> getKeys() {
		return m_keysArray.iterator();
	}
	
	public KeyboardState getKeyboardState() {
		return m_keyboardState;
	}
	
	/**
	 * Sets the three lock buttons immediately, then queues `setKeyIndicators` on the Swing event
	 * thread for the state, echo and highlight work. The lock is on the class, so calls on all
	 * instances are serialized.
	 */
	public void informKeyIndicators(final boolean is_caps_lock, final boolean is_num_lock, final boolean is_scroll_lock) {
		synchronized(Keyboard.class) {
			
			m_capsLockKey.setPressed(is_caps_lock);
			m_numLockKey.setPressed(is_num_lock);
			m_scrollLockKey.setPressed(is_scroll_lock);
			
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					setKeyIndicators();
				}
			});
		}	
	}	
}
