package com.zenlabex.jp.bmc.p2jrc.keyboard;

import com.zenlabex.jp.bmc.p2jrc.mahogany.BaseDialog;
import com.zenlabex.jp.bmc.p2jrc.mahogany.CConn;
import com.zenlabex.jp.bmc.p2jrc.mahogany.DesktopWindow;
import com.zenlabex.jp.bmc.p2jrc.resmgr.KeyMappingResMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * on-screen keyboard dialog
 */
public class KeyboardWindow extends BaseDialog {
	/** Serial version UID for the dialog */
	static final long serialVersionUID = 4918636203247993498L;

	/**
	 * constructor
	 * @param owner owner dialog
	 * @param hostName host name shown in the title
	 */
	public KeyboardWindow(Dialog owner, String hostName) {
		super(owner, ResourceMgr.getInstance().getResourceString("keyboard.window.title") + " - " + hostName, false);
		_KeyboardWindow();
	}

	/**
	 * constructor
	 * @param owner owner frame
	 * @param hostName host name shown in the title
	 */
	public KeyboardWindow(Frame owner, String hostName) {
		super(owner, ResourceMgr.getInstance().getResourceString("keyboard.window.title") + " - " + hostName, false);
		_KeyboardWindow();
	}
	
	/**
	 * common initialization for the host name constructors
	 */
	protected void _KeyboardWindow() {
		// Builds the menu and the enhanced layout; the manager must already hold a keyboard.
		changeLayout();
		// add window listener
		addWindowListener (new WindowAdapter() {
			// Closing the window goes through onOK, so held keys are released and the connection
			// is told the window closed.
			public void windowClosing(WindowEvent e) {
				onOK();
			}
		} );
		initPosiiton();
		setResizable(false);
		

	}
	
	/**
	 * constructor
	 * @param owner owner frame
	 * @param desktop reference to desktop window
	 */
	public KeyboardWindow(Frame owner, DesktopWindow desktop) {
		// This constructor binds F10 itself and adds no window-closing listener.
		super(owner, ResourceMgr.getInstance().getResourceString("keyboard.window.title"), false);
		changeLayout();
		initPosiiton();
		
		KeyStroke f10;
		Action f10_action;

		// initialize F10 key stroke
		f10 = KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0 );
		f10_action = new AbstractAction() {
			static final long serialVersionUID = -6803159439231523484L;
			@Override
			public void actionPerformed(ActionEvent e) {
				onF10();
			}
		};
		// Bound for any focused descendant, so F10 reaches the host instead of activating the
		// Swing menu bar.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(f10, "F10");
		getRootPane().getActionMap().put("F10", f10_action);
		setResizable(false);
	}

	/**
	 * F10 handler, sends press and release of HID key 67
	 */
	protected void onF10() {
		CConn cc = KeyboardMgr.getInstance().getCConn();
		// Press then release, so the host sees one complete keystroke.
		cc.writeKeyEvent(KeyMappingResMgr.HIDKEY_F10, true);
		cc.writeKeyEvent(KeyMappingResMgr.HIDKEY_F10, false);
	}
	/**
	 * disables ESC key handling
	 */
	protected void setEscapeKey() {
		// do nothing
	}

	/**
	 * initializes menu for this window
	 */
	protected void initMenu() {
		// getKeyboard() is null until KeyboardMgr.getKeyboard(int, CConn) has run, so that call
		// must come first.
		KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
		Keyboard keyboard = keyboard_mgr.getKeyboard();
		ResourceMgr res_mgr = ResourceMgr.getInstance();

		JMenu menu;
		JMenuItem menu_item;
		JMenuBar menu_bar = new JMenuBar();
		ButtonGroup group = new ButtonGroup();

		menu = new JMenu(res_mgr.getResourceString("keyboard.menu.menu"));

		menu_item = new JMenuItem (res_mgr.getResourceString("menu.vnc.exit"));
		menu.add (menu_item);
		menu_item.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						onOK();
					}
				} );

		menu_bar.add (menu);
		// The keyboard is given the menu bar before it is installed on this window.
		keyboard.setMenu(menu_bar);


		setJMenuBar(menu_bar);
	}

	/**
	 * rebuilds the content pane with the keyboard layout
	 * @param is_enhanced_layout true for enhanced layout
	 */
	protected void configureLayout(boolean is_enhanced_layout) {
		KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
		Keyboard keyboard = keyboard_mgr.getKeyboard();

		// Removes the previous layout so switching layouts does not stack panels.
		getContentPane().removeAll();

		// Locked keys are set up before the panel is built from them.
		keyboard.initKeyboardLockedKeys(this);
		
		JPanel panel = keyboard.getLayout(is_enhanced_layout);

		getContentPane().add("Center", panel);
		// Resizes the dialog to the new panel; the window is not resizable, so this is the only
		// sizing step.
		pack();
	}


	/**
	 * changes layout for the dialog
	 */
	public void changeLayout() {
		initMenu();
		// Always starts with the enhanced layout.
		configureLayout(true);
	}

	/**
	 * reacts on user invokes OK operation
	 */
	public void onOK() {
		KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
		Keyboard keyboard = keyboard_mgr.getKeyboard();
		// Releases held keys before the connection closes the window, so no key is left down on
		// the host.
		keyboard.unsetKeysDown();

		KeyboardMgr keyboard_res_mgr = KeyboardMgr.getInstance();
		CConn cconn = keyboard_res_mgr.getCConn();
		cconn.closeKeyboardWindow();
		
		super.onOK();
	}

	/**
	 * resizes the keyboard to enhanced layout size
	 */
	protected void onEnhancedKeyboard() {
		configureLayout(true);
	}

	/**
	 * resizes the keyboard to standard layout size
	 */
	protected void onStandardKeyboard() {
		configureLayout(false);
	}
	
	protected void onCancel() {
		// Cancel takes the same path as OK, so held keys are released on every close.
		onOK();
	}

}
