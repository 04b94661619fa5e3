/*
 * Builds and runs the viewer's main window: a toolbar of modifier toggle buttons, a Ctrl-Alt-Del
 * button, a zoom combo box and a local-monitor (LMS) toggle, a scroll pane that later holds the
 * DesktopWindow, and a menu bar. Every control sends its events to actionPerformed, which routes
 * them to on... handlers that send HID key events through the CConn, change mouse or keyboard
 * settings in the singleton managers, or persist choices with SettingsResMgr.writeResource.
 * m_btnMap ties HID modifier codes to their toggle buttons, so clearSpecialKeys and setSpecialKey
 * keep button state and key state in step. The flags m_isUserSelected and m_isLMSOff carry the
 * user's LMS choice across window activation and closing. addChild must run before any handler
 * that uses m_desktop, and toggleGUI recomputes enabled states from the CConn after any change of
 * control or LMS state.
 */
package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.graphics.GraphicsMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.keyboard.KeyboardMgr;
import com.zenlabex.jp.bmc.p2jrc.keyboard.KeyboardWindow;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mouse.MouseMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.AppResMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.KeyMappingResMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr;
import com.zenlabex.jp.bmc.p2jrc.storage.MountJframe;
import com.dalrator.nativeinterface.LUD;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/**
 * Acts as its own listener for every button, menu item and window event, and as the callback
 * target for the yes/no and OK dialogs it opens, so all dialog results come back through
 * yesNoCallback and okCallback.
 */
public class ViewportFrame extends JFrame implements IYesNoDlgCallback, IOKDlgCallback, ActionListener, WindowListener
{
    /**
     *  serialVersionUID.
     */
    static final long serialVersionUID = 6441397371129480415L;

    /**
     *  logging object.
     */
    protected static LogWriter vlog = new LogWriter( ViewportFrame.class.getName() );

    // pixel spaces
    /**
     *  vertical spacing.
     */
    public static int VERTICAL_SPACING   = 0;

    /**
     *  horizontal spacing.
     */
    public static int HORIZONTAL_SPACING = 0;

    /**
     *  sleep time in mili seconds.
     */
    public static final long SLEEP_TIME = 1000;

    /**
     *  mount frame.
     */
    protected MountJframe m_mount_frm;

    /**
     *  mouse syn button.
     */
    protected JButton m_mouseSync;

    /**
     *  mouse hide button.
     */
    protected JToggleButton m_mouseHideBtn;

    /**
     *  left control button.
     */
    protected JToggleButton m_leftCtrlBtn;

    /**
     *  left Win button.
     */
    protected JToggleButton m_leftWinBtn;

    /**
     *  left alt button.
     */
    protected JToggleButton m_leftAltBtn;

    /**
     *  context button.
     */
    protected JToggleButton m_contextBtn;

    /**
     *  lock button.
     */
    protected JToggleButton m_lockBtn;

    /**
     *  control alt delete button.
     */
    protected JButton m_ctrlAltDelBtn;
    protected JLabel m_mouseTrapEscapeLabel;

    /**
     *  LMS button.
     */
    protected JToggleButton m_lmsButton;

    /**
     *  desktop window.
     */
    protected DesktopWindow m_desktop;

    /**
     *  menu storage.
     */
    protected JMenuItem m_menuStorage;

    /**
     *  menu virtual keyboard.
     */
    protected JMenuItem m_menuVirtualKeyboard;

    /**
     *  menu refresh menu.
     */
    protected JMenuItem m_menuRefreshMenu;

    /**
     *  menu take full control.
     */
    protected JMenuItem m_menuTakeFullControl;

    /**
     *  menu disconnect session.
     */
    protected JMenuItem m_menuDisconnectSession;

    /**
     *  menu relinquish full control.
     */
    protected JMenuItem m_relinquishFullControl;

    /**
     *  menu enabled change LMS.
     */
    protected JMenuItem m_enabledChangeLMS;

    /**
     *  menu enabled turn screen on.
     */
    protected JMenuItem m_enabledTurnScreenOn;

    /**
     *  menu enabled  turn screen off.
     */
    protected JMenuItem m_enabledTurnScreenOff;

    /**
     *  menu exit.
     */
    protected JMenuItem m_menuExit;

    /**
     *  menu preferences.
     */
    protected JMenu m_menuPreferences;

    /**
     *  menu mouse.
     */
    protected JMenu m_menuMouse;

    /**
     *  menu mouse cursor.
     */
    protected JMenu m_menuMouseCursor;

    /**
     *  menu mouse mode.
     */
    protected JMenu m_menuMouseMode;

    /**
     *  menu mouse synch.
     */
    protected JMenu m_menuMouseSynch;

    /**
     *  menu for keyboard setting.
     */
    protected JMenu m_menuKeyboardSetting;

    /**
     *  check box for mouse absolute mode.
     */
    protected JCheckBoxMenuItem m_mouse_absolute;

    /**
     *  check box for mouse relative mode.
     */
    protected JCheckBoxMenuItem m_mouse_relative;

    /**
     *  check box for mouse single mode..
     */
    protected JCheckBoxMenuItem m_mouse_single;

    /**
     *  check box for mouse dual mode.
     */
    protected JCheckBoxMenuItem m_mouse_dual;

    /**
     *  Check box for keyboard layout.
     */
    protected JCheckBoxMenuItem m_keyboard_0;

    /**
     *  Check box for keyboard layout.
     */
    protected JCheckBoxMenuItem m_keyboard_1;

    /**
     *  Check box for keyboard layout.
     */
    protected JCheckBoxMenuItem m_keyboard_2;

    /**
     *  menu for video encription on.
     */
    protected JMenuItem m_enabledVideoEncryptionOn;

    /**
     *  menu for video encription off.
     */
    protected JMenuItem m_enabledVideoEncryptionOff;

    /**
     *  menu item for turn on logging option.
     */
    protected JMenuItem m_loggingOptionOn;

    /**
     *  menu item for turn off logging option.
     */
    protected JMenuItem m_loggingOptionOff;

    /**
     *  help about menu.
     */
    protected JMenuItem m_menuHelpAbout;

    /**
     *  keyboard window.
     */
    protected KeyboardWindow m_keyboardWin;

    /**
     *  button map.
     */
    protected HashMap<Integer, JToggleButton> m_btnMap;

    /**
     *  conform full control dialog.
     */
    protected ModallessYesNoDlg m_conformFullControlDlg;

    /**
     *  conform relinquish dialog.
     */
    protected ModallessYesNoDlg m_conformRelinquishDlg;

    /**
     *  message dialog.
     */
    protected ModallessOKMsgDlg m_msgDlg ;

    /**
     *  CConn instance.
     */
    protected CConn cc;

    /**
     * Toolbar row placed in the North region; its height and insets are part of the vertical
     * offset that getStartHeight computes.
     */
    protected JPanel m_button_panel;
    /**
     * Menu bar built in the constructor; getStartHeight also adds its height and insets.
     */
    protected JMenuBar m_mb;

    /**
     *  boolean value for left shift.
     */
    protected boolean m_leftShiftBtn;

    /**
     *  boolean value for right shift.
     */
    protected boolean m_rightShiftBtn;

    /**
     *  boolean value for user selected.
     */
    private boolean m_isUserSelected;

    /**
     *  boolean value for LMS off.
     */
    private boolean m_isLMSOff;

    /**
     * Scroll pane filling the centre cell; it stays empty until addChild sets the desktop as its
     * viewport view, and its insets count toward both start offsets.
     */
    JScrollPane sp;
    /**
     * Current zoom factor, from 0.5 to 1.5; starts at 1.0 to match the "100%" entry and is updated
     * by onScaleChoice before the delayed resize reads it.
     */
    protected double m_scale;
    protected JPanel m_scale_panel;
    /**
     * Zoom selector whose index i stands for a scale of (i+5)/10; its enabled state follows full
     * control and keyboard permission in toggleGUI.
     */
    protected JComboBox  m_scaleChoice;
    protected JLabel m_zoom_Label;
    protected JPanel m_lms_panel;

    /**
     * Icons are loaded once in the constructor; toggleGUI swaps the on and off LMS icons on the
     * same button instead of reloading them.
     */
    protected ImageIcon m_scaleIcon;
    protected ImageIcon m_lmsOnIcon;
    protected ImageIcon m_lmsOffIcon;
    protected ImageIcon m_lmsDisabledIcon;

    /**
     *  constructor.
     *  @param name - name
     *  @param conn - CConn
     */
    public ViewportFrame( String name, CConn conn )
    {
        // The name becomes the frame title until setUserNameInTitle replaces it.
        super( name );
        // The connection must be non-null: the constructor itself calls cc.isLocalScreenOn and
        // toggleGUI, which query it.
        this.cc = conn;
        this.m_keyboardWin = null;
        this.m_conformFullControlDlg = null;
        this.m_conformRelinquishDlg = null;
        this.m_msgDlg = null;
        
        // Holds only the four toggle buttons; the Ctrl-Alt-Del button sends a complete press and
        // release on each click, so it has no held state to track.
        this.m_btnMap        = new HashMap<Integer, JToggleButton>();
        this.m_leftShiftBtn  = false;
        this.m_rightShiftBtn = false;
        // Matches the default combo index 5 ("100%") chosen below, so m_scale and the selector
        // agree before any zoom event.
        this.m_scale = 1.0d;
        // The pooled buffer only carries the icon file name and is returned to the pool right
        // after the icon is read.
        StringBuffer buffer = StringBufferPool.getInstance("remote_cons32.GIF");
        this.setIconImage( Helper.getIcon( buffer ).getImage());
        StringBufferPool.recycle(buffer);
        final ResourceMgr res_mgr = ResourceMgr.getInstance();

        this.getContentPane().setLayout( new BorderLayout() );
        this.m_button_panel = new JPanel( new FlowLayout( FlowLayout.LEFT ));

        // Both spacing statics are zero unless changed before construction, so all button margins
        // and the grid cell insets below are zero by default.
        Insets btn_insets = new Insets( VERTICAL_SPACING, HORIZONTAL_SPACING, HORIZONTAL_SPACING, VERTICAL_SPACING );

        this.m_leftCtrlBtn = new JToggleButton( res_mgr.getResourceString( "main.window.left.ctl" ));
        this.m_button_panel.add( this.m_leftCtrlBtn );
        // Registering the button under its HID code lets clearSpecialKeys release it and
        // setSpecialKey mirror a left-Ctrl press coming from elsewhere.
        this.m_btnMap.put( KeyMappingResMgr.HIDKEY_MOD_L_CTRL, this.m_leftCtrlBtn );
        this.m_leftCtrlBtn.setMargin( btn_insets );
        this.m_leftCtrlBtn.addActionListener( this );

        this.m_leftWinBtn = new JToggleButton( res_mgr.getResourceString( "main.window.left.win" ));
        this.m_button_panel.add( this.m_leftWinBtn );
        this.m_btnMap.put( KeyMappingResMgr.HIDKEY_MOD_L_GUI, this.m_leftWinBtn );
        this.m_leftWinBtn.setMargin( btn_insets );
        this.m_leftWinBtn.addActionListener( this );
        // Only on Windows does the Win button get a fixed 30 by 22 preferred size; elsewhere
        // FlowLayout sizes it from its label.
        if (Helper.isWindows()) {
            this.m_leftWinBtn.setPreferredSize( new Dimension(30, 22) );
        }
        this.m_leftAltBtn = new JToggleButton( res_mgr.getResourceString( "main.window.left.alt" ));
        this.m_button_panel.add( this.m_leftAltBtn );
        this.m_btnMap.put( KeyMappingResMgr.HIDKEY_MOD_L_ALT, this.m_leftAltBtn );
        this.m_leftAltBtn.setMargin( btn_insets );
        this.m_leftAltBtn.addActionListener( this );

        this.m_contextBtn = new JToggleButton( res_mgr.getResourceString( "main.window.context" ));
        this.m_button_panel.add( this.m_contextBtn );
        this.m_btnMap.put( KeyMappingResMgr.HIDKEY_CONTEXT_MENU, this.m_contextBtn );
        this.m_contextBtn.setMargin( btn_insets );
        this.m_contextBtn.addActionListener( this );

        // A plain button rather than a toggle, because onCtrlAltDel presses and releases all three
        // keys in one click.
        this.m_ctrlAltDelBtn = new JButton( res_mgr.getResourceString( "main.window.ctl.alt.del" ));
        this.m_button_panel.add( this.m_ctrlAltDelBtn );
        this.m_ctrlAltDelBtn.setMargin( btn_insets );
        this.m_ctrlAltDelBtn.addActionListener( this );

        JSeparator separator1 = new JSeparator(SwingConstants.VERTICAL);
        separator1.setPreferredSize(new Dimension(10, 30));
        this.m_button_panel.add(separator1);
        
        // Four buffers are borrowed from the pool, filled with the icon file names, and all
        // returned once the icons are loaded.
        StringBuffer buf1 = StringBufferPool.getInstance();
        StringBuffer buf2 = StringBufferPool.getInstance();
        StringBuffer buf3 = StringBufferPool.getInstance();
        StringBuffer buf4 = StringBufferPool.getInstance();
        
        buf1.append("ZOOM.gif");
        buf2.append("LMS_ON.gif");
        buf3.append("LMS_OFF.gif");
        buf4.append("LMS_DISABLE.gif");
        
        this.m_scaleIcon = Helper.getIcon(buf1);
        this.m_lmsOnIcon       = Helper.getIcon(buf2);
        this.m_lmsOffIcon      = Helper.getIcon(buf3);
        this.m_lmsDisabledIcon = Helper.getIcon(buf4);
        
        StringBufferPool.recycle(buf1);
        StringBufferPool.recycle(buf2);
        StringBufferPool.recycle(buf3);
        StringBufferPool.recycle(buf4);
        
        //
        // zoom panel.
        //
        this.m_scale_panel = new JPanel();
        // GridBagLayout with no constraints centres the icon label and the combo box side by side
        // inside the panel.
        this.m_scale_panel.setLayout(new GridBagLayout());
        this.m_scale_panel.setBorder(new EmptyBorder(2, 2, 2, 2)); 
        this.m_scale_panel.setSize(new Dimension(300, 25));
        this.m_scale_panel.setToolTipText(res_mgr.getResourceString("main.window.zoom"));
        this.m_zoom_Label = new JLabel(" ");
        this.m_zoom_Label.setIcon(this.m_scaleIcon);
        this.m_scale_panel.add(this.m_zoom_Label);
        // Eleven entries in steps of ten percent; onScaleChoice converts index i to (i+5)/10, so
        // index 0 is 0.5 and index 10 is 1.5.
        final String[] scale = {
             "50%",
             "60%",
             "70%",
             "80%",
             "90%",
            "100%",
             "110%",
             "120%",
             "130%",
             "140%",
             "150%",
        };
        this.m_scaleChoice = new JComboBox(scale);
        // Index 5 is "100%", the scale the desktop starts with.
        this.m_scaleChoice.setSelectedIndex(5);
        this.m_scaleChoice.setPreferredSize(new Dimension(65, 25));
        // The listener is attached after the initial selection, so setting the index does not call
        // onScaleChoice while m_desktop is still null.
        this.m_scaleChoice.addActionListener(this);
        this.m_scale_panel.add(this.m_scaleChoice);
        this.m_button_panel.add(this.m_scale_panel);

        JSeparator separator2 = new JSeparator(SwingConstants.VERTICAL);
        separator2.setPreferredSize(new Dimension(10, 30));
        this.m_button_panel.add(separator2);

        // Both LMS flags start false: no user choice has been made yet, so windowActivated and
        // windowClosing do nothing until onLMS sets them.
        this.m_isUserSelected = false;
        this.m_isLMSOff = false;
        
        this.m_lms_panel = new JPanel();
        this.m_lms_panel.setLayout(new GridBagLayout());
        this.m_lms_panel.setBorder(new EmptyBorder(2, 2, 2, 2)); 
        this.m_lms_panel.setSize(new Dimension(300, 25));

        // Selected means the local screen is off; the state, icon and tooltip are set from the
        // connection just below and again in toggleGUI.
        this.m_lmsButton = new JToggleButton();

        this.m_lmsButton.setMargin(btn_insets);
        this.m_lmsButton.addActionListener(this);
        this.m_lms_panel.add(this.m_lmsButton);
        this.m_button_panel.add(this.m_lms_panel);

        // The initial button state mirrors the connection: screen on gives an unselected button
        // with the on icon, screen off gives a selected button with the off icon.
        if( this.cc.isLocalScreenOn() ) {
            this.m_lmsButton.setSelected( false );
            this.m_lmsButton.setIcon( this.m_lmsOnIcon );
            this.m_lmsButton.setToolTipText( res_mgr.getResourceString( "lms.label.on" ));
        }
        else {
            this.m_lmsButton.setSelected( true );
            this.m_lmsButton.setIcon( this.m_lmsOffIcon );
            this.m_lmsButton.setToolTipText( res_mgr.getResourceString( "lms.label.off" ));

        }
        // The string "North" is the BorderLayout.NORTH constraint, so the toolbar spans the top
        // edge.
        this.getContentPane().add("North", this.m_button_panel );

        // A single grid cell with fill BOTH and weights of 1 makes the scroll pane take all space
        // left below the toolbar.
        GridBagLayout grid_bag_layout = new GridBagLayout();
        JPanel main_panel = new JPanel( grid_bag_layout );
        GridBagConstraints constraints= new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth  = 1;
        constraints.gridheight = 1;
        constraints.fill       = GridBagConstraints.BOTH;
        constraints.ipadx      = 0;
        constraints.ipady      = 0;
        constraints.insets     = btn_insets;
        constraints.anchor     = GridBagConstraints.CENTER;
        constraints.weightx    = 1;
        constraints.weighty    = 1;

        // Scroll bars appear only when the desktop view is larger than the visible area, for
        // example after zooming above 100%.
        this.sp = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        grid_bag_layout.setConstraints( this.sp, constraints );
        main_panel.add( this.sp );
        this.getContentPane().add( "Center", main_panel );

        // Build menubar 
        m_mb = new JMenuBar();

        // VNC menu
        JMenu menu = new JMenu( res_mgr.getResourceString( "menu.vnc" ));
        // Heavyweight popups are used for every menu in this bar, so the drop-downs open as
        // separate native windows and can draw above heavyweight content in the frame.
        menu.getPopupMenu().setLightWeightPopupEnabled(false);
        // The storage item exists only in debug mode; otherwise m_menuStorage stays null, which is
        // why every later use of it is guarded by a null check or by CConn.is_debug.
        if ( CConn.is_debug ) {
            this.m_menuStorage = new JMenuItem( "Storage" );
            this.m_menuStorage.setEnabled( this.cc.isStorageEnabled() );
            menu.add( this.m_menuStorage );
            this.m_menuStorage.addActionListener( this );

            menu.addSeparator();
        }
        this.m_menuVirtualKeyboard = new JMenuItem( res_mgr.getResourceString( "menu.vnc.keyboard" ));
        // Initial enabled state from keyboard permission alone; toggleGUI later also requires full
        // control.
        this.m_menuVirtualKeyboard.setEnabled( this.cc.isKeyboardEnabled() );
        menu.add( this.m_menuVirtualKeyboard );
        this.m_menuVirtualKeyboard.addActionListener( this );

        menu.addSeparator();
        this.m_menuRefreshMenu = new JMenuItem( res_mgr.getResourceString( "menu.vnc.refresh.screen" ));
        menu.add( this.m_menuRefreshMenu );
        this.m_menuRefreshMenu.addActionListener( this );

        // The session, local monitor, encryption and logging items that the setters use.
        menu.addSeparator();
        // These items start enabled; the setEnabled... setters and the encryption and logging
        // handlers turn them on and off as the session state changes.
        this.m_menuTakeFullControl = addMenuItem( menu, "menu.vnc.take.control" );
        this.m_relinquishFullControl = addMenuItem( menu, "menu.vnc.relinquish.control" );
        this.m_menuDisconnectSession = addMenuItem( menu, "menu.vnc.disconnect.sessions" );
        menu.addSeparator();
        this.m_enabledChangeLMS = addMenuItem( menu, "menu.vnc.lms.change" );
        this.m_enabledTurnScreenOn = addMenuItem( menu, "menu.vnc.lms.on" );
        this.m_enabledTurnScreenOff = addMenuItem( menu, "menu.vnc.lms.off" );
        menu.addSeparator();
        this.m_enabledVideoEncryptionOn = addMenuItem( menu, "menu.vnc.encryption.on" );
        this.m_enabledVideoEncryptionOff = addMenuItem( menu, "menu.vnc.encryption.off" );
        this.m_loggingOptionOn = addMenuItem( menu, "menu.vnc.logging.on" );
        this.m_loggingOptionOff = addMenuItem( menu, "menu.vnc.logging.off" );

        menu.addSeparator();
        this.m_menuExit= new JMenuItem( res_mgr.getResourceString( "menu.vnc.exit" ));
        menu.add( this.m_menuExit);
        this.m_menuExit.addActionListener( this );

        m_mb.add( menu );

        // Preferences menu
        menu = new JMenu( res_mgr.getResourceString( "menu.preferences" ));
        menu.getPopupMenu().setLightWeightPopupEnabled(false);

        this.m_menuMouse = new JMenu( res_mgr.getResourceString( "menu.preferencs.mouse" ));
        m_menuMouse.getPopupMenu().setLightWeightPopupEnabled(false);
        MouseMgr mouse_mgr = MouseMgr.getInstance();
        // The mouse manager's id encodes cursor style and mode in one number, 0 to 3, which the
        // switch below maps onto the two radio groups.
        int mouse_mode = mouse_mgr.getId();

        // VNC mouse mode menu
        this.m_menuMouseMode = new JMenu( res_mgr.getResourceString( "menu.preferencs.mouse.mode" ));
        m_menuMouseMode.getPopupMenu().setLightWeightPopupEnabled(false);

        this.m_mouse_absolute = new JCheckBoxMenuItem( res_mgr.getResourceString( "menu.preferencs.mouse.absolute" ), false );
        this.m_mouse_relative = new JCheckBoxMenuItem( res_mgr.getResourceString( "menu.preferencs.mouse.relative" ), false );
        this.m_menuMouseMode.add( this.m_mouse_absolute );
        this.m_menuMouseMode.add( this.m_mouse_relative );
        // Each pair sits in its own ButtonGroup, so exactly one of absolute and relative, and one
        // of single and dual, can be checked at a time.
        ButtonGroup group_mouseMode = new ButtonGroup();
        group_mouseMode.add( this.m_mouse_absolute );
        group_mouseMode.add( this.m_mouse_relative );

        // VNC mouse cursor menu
        this.m_menuMouseCursor = new JMenu( res_mgr.getResourceString( "menu.preferencs.mouse.cursor" ));
        m_menuMouseCursor.getPopupMenu().setLightWeightPopupEnabled(false);

        this.m_mouse_single = new JCheckBoxMenuItem( res_mgr.getResourceString( "menu.preferencs.mouse.single" ), false );
        this.m_mouse_dual = new JCheckBoxMenuItem( res_mgr.getResourceString( "menu.preferencs.mouse.dual" ), false );
        this.m_menuMouseCursor.add( this.m_mouse_single );
        this.m_menuMouseCursor.add( this.m_mouse_dual );
        ButtonGroup group_mouseCursor = new ButtonGroup();
        group_mouseCursor.add( this.m_mouse_single );
        group_mouseCursor.add( this.m_mouse_dual );

        // intial settings for mouse.
        switch( mouse_mode ) {
            case 0: // single cursor, relative
            {
                this.m_mouse_single.setSelected( true );
                this.m_mouse_relative.setSelected( true );
            }
            break;

            case 1: // dual cursor, absolute
            {
                this.m_mouse_dual.setSelected( true );
                this.m_mouse_absolute.setSelected( true );
            }
            break;

            case 2: // dual cursor, relative
            {
                this.m_mouse_dual.setSelected( true );
                this.m_mouse_relative.setSelected( true );
            }
            break;

            case 3: // single cursor, absolute
            {
                this.m_mouse_single.setSelected( true );
                this.m_mouse_absolute.setSelected( true );
            }
            break;

            default:
                // ignore
                break;
        }

        this.m_mouse_single.addActionListener( this );
        this.m_mouse_dual.addActionListener( this );
        this.m_mouse_absolute.addActionListener( this );
        this.m_mouse_relative.addActionListener( this );

        // Item labels come from keys "language.<n>"; for example the English third item reads the
        // resource "language.3".
        String res_str = "language.";
        KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
        // Stored layout index as the keyboard manager reports it; the menu position can differ
        // from it, as remapped below.
        int language_index = keyboard_mgr.getKeyboard().getKeyboardLayout();

        //Language
        this.m_menuKeyboardSetting = new JMenu( res_mgr.getResourceString( "menu.preferencs.keyboard" ));
        m_menuKeyboardSetting.getPopupMenu().setLightWeightPopupEnabled(false);
        // With "jp" the menu has two items, labelled from language.0 and language.1, and
        // m_keyboard_2 stays null; any other language builds three items from language.0, .2 and
        // .3.
        if ( MahoganyViewer.getParamLangString().equals("jp") ) {
            this.m_keyboard_0 = new JCheckBoxMenuItem( res_mgr.getResourceString( res_str + "0" ), false );
            this.m_keyboard_1 = new JCheckBoxMenuItem( res_mgr.getResourceString( res_str + "1" ), false );
        }
        else {
            this.m_keyboard_0 = new JCheckBoxMenuItem( res_mgr.getResourceString( res_str + "0" ), false );
            this.m_keyboard_1 = new JCheckBoxMenuItem( res_mgr.getResourceString( res_str + "2" ), false );
            this.m_keyboard_2 = new JCheckBoxMenuItem( res_mgr.getResourceString( res_str + "3" ), false );
        }
        this.m_menuKeyboardSetting.add( this.m_keyboard_0 );
        this.m_menuKeyboardSetting.add( this.m_keyboard_1 );

        // For English, stored index 2 sits at menu position 1; for example a stored 2 selects
        // m_keyboard_1, whose label comes from language.2.
        if ( MahoganyViewer.getParamLangString().equals("en") ) {
            if ( language_index == 2 ) {
                language_index = 1;
            }

        }

        ButtonGroup group_keyboard = new ButtonGroup();
        group_keyboard.add( this.m_keyboard_0 );
        group_keyboard.add( this.m_keyboard_1 );

        // Positions 0 and 1 are selected here; a stored 3 under English matches neither and is
        // handled in the block below.
        if ( language_index == 0 ) {
            m_keyboard_0.setSelected( true );
        }
        else if ( language_index == 1) {
            m_keyboard_1.setSelected( true );
        }
        this.m_keyboard_0.addActionListener( this );
        this.m_keyboard_1.addActionListener( this );

        // Only English adds the third item to the menu and the button group; a stored 3 becomes
        // menu position 2, so a stored 3 ends with m_keyboard_2 checked.
        if ( MahoganyViewer.getParamLangString().equals("en") ) {
            
            this.m_menuKeyboardSetting.add( this.m_keyboard_2 );

            if ( language_index == 3 ) {
                language_index = 2;
            }

            group_keyboard.add( this.m_keyboard_2 );
            if ( language_index == 2 ) {
                m_keyboard_2.setSelected( true );
            }
            this.m_keyboard_2.addActionListener( this );
        }

        this.m_menuMouse.add( this.m_menuMouseCursor );
        this.m_menuMouse.add( this.m_menuMouseMode );

        menu.add( this.m_menuKeyboardSetting );
        menu.add( this.m_menuMouse );

        m_mb.add( menu );

        // Help menu.
        menu = new JMenu( res_mgr.getResourceString( "menu.help" ));
        menu.getPopupMenu().setLightWeightPopupEnabled(false);
        this.m_menuHelpAbout = new JMenuItem(res_mgr.getResourceString("about.btn"));
        menu.add( this.m_menuHelpAbout );
        this.m_menuHelpAbout.addActionListener( this );
        
        m_mb.add( menu);

        // Called after every control exists, since it sets enabled states on all of them; passing
        // false skips the out-of-range warning branch and just syncs the LMS button. It also calls
        // enableStorage, which may create the mount frame.
        this.toggleGUI(false);
        this.setJMenuBar( m_mb );

        this.addWindowListener( this );

        // for "F10" on client machine.
        KeyStroke f10 = KeyStroke.getKeyStroke( KeyEvent.VK_F10, 0 );
        // The key binding is placed on the root pane for focused descendants, which Swing checks
        // before window-wide bindings such as the menu bar's, so F10 is forwarded as a press and
        // release instead of opening the menu.
        Action f10_action = new AbstractAction()
        {
            /**
             *  serialVersionUID.
             */
            static final long serialVersionUID = -6803159439231523484L;
            public void actionPerformed(ActionEvent e)
            {
                onF10();
            }
        };
        this.getRootPane().getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( f10,"F10");
        this.getRootPane().getActionMap().put( "F10", f10_action );
    }

    /**
     *  action perform method.
     *  @param e - action event
     */
    public void actionPerformed( ActionEvent e )
    {
        // Sources are matched by equality one after another; an item that was never created, such
        // as m_menuStorage outside debug mode or m_keyboard_2 under "jp", is null and never
        // matches.
        Object obj = e.getSource();
        if ( obj.equals( this.m_leftCtrlBtn )) {    // left Control.
            this.onLeftControl();
        }
        else if ( obj.equals( this.m_leftWinBtn )) {
            this.onLeftWin();
        }
        else if ( obj.equals( this.m_leftAltBtn )) {
            this.onLeftAlt();
        }
        else if ( obj.equals( this.m_contextBtn )) {
            this.onContext();
        }
        else if ( obj.equals( this.m_ctrlAltDelBtn )) {
            this.onCtrlAltDel();
        }
        else if ( obj.equals( this.m_menuStorage ) ) {
            // The server name passed here is the same value onStorage reads again when it titles
            // the mount frame.
            this.onStorage( this.cc.getViewer().mahoganyServerName.getValue() );
        }
        else if ( obj.equals( this.m_menuVirtualKeyboard ) ) {
            this.onKeyboard();
        }
        else if ( obj.equals( this.m_lmsButton ) ) { // lms option
            this.onLMS();
        }
        else if ( obj.equals( this.m_menuRefreshMenu ) ) {
            this.onRefresh();
        }
        else if ( obj.equals( this.m_menuExit ) ) {
            this.onClose();
        }
        else if ( obj.equals( this.m_menuPreferences ) ) { // not used
            this.onOptions();
        }
        else if ( obj.equals( this.m_menuHelpAbout ) ) {
            this.onAbout();
        }
        // mouse mode.
        else if ( obj.equals( this.m_mouse_relative )) {
            this.onMouse();
        }
        else if ( obj.equals( this.m_mouse_absolute )) {
            this.onMouse();
        }
        else if ( obj.equals( this.m_mouse_dual) ) {
            this.onMouse();
        }
        else if ( obj.equals( this.m_mouse_single) ) {
            this.onMouse();
        }
        // keyboard layout.
        else if ( obj.equals( this.m_keyboard_0 ) ) {
            this.onKeyboardLanguageChange( 0 );
        }
        else if ( obj.equals( this.m_keyboard_1) ) {
            this.onKeyboardLanguageChange( 1 );
        }
        else if ( obj.equals( this.m_keyboard_2) ) {
            this.onKeyboardLanguageChange( 2 );
        }
        else if ( obj.equals( this.m_scaleChoice) ) {
            this.onScaleChoice();
        }
        else if ( obj.equals( this.m_menuTakeFullControl ) ) {
            // Taking control from the menu sends the request at once, without the confirmation
            // dialog that onOfferFullControl uses.
            MessageSender.requestPrimaryControl();
        }
        else if ( obj.equals( this.m_relinquishFullControl ) && this.m_conformRelinquishDlg == null ) {
            this.m_conformRelinquishDlg = MsgBox.showModallessYesNoDlg( this, ResourceMgr.getInstance().getResourceString( "server.dlg.relinquish.full.control" ), this );
            this.m_conformRelinquishDlg.setVisible( true );
        }
        else if ( obj.equals( this.m_menuDisconnectSession ) ) {
            // A new dialog is created on each click; nothing here tracks or reuses an earlier one.
            new DisconnectSessionDialog( this, this.cc ).setVisible( true );
        }
        else if ( obj.equals( this.m_enabledChangeLMS ) ) {
            // doClick toggles the LMS button and fires its action event, so the menu path runs
            // onLMS and sets the same flags as a real click.
            this.m_lmsButton.doClick();
        }
        else if ( obj.equals( this.m_enabledTurnScreenOn ) ) {
            this.onTurnLMSon();
        }
        else if ( obj.equals( this.m_enabledTurnScreenOff ) ) {
            this.onTurnLMSoff();
        }
        else if ( obj.equals( this.m_enabledVideoEncryptionOn ) ) {
            this.onTurnVideoEncryptionOn();
        }
        else if ( obj.equals( this.m_enabledVideoEncryptionOff ) ) {
            this.onTurnVideoEncryptionOff();
        }
        else if ( obj.equals( this.m_loggingOptionOn ) ) {
            this.onTurnLoggingOptionOn();
        }
        else if ( obj.equals( this.m_loggingOptionOff ) ) {
            this.onTurnLoggingOptionOff();
        }
     }

    /**
     *  adds a menu item with the text of the resource key, sending its actions here.
     */
    protected JMenuItem addMenuItem( JMenu menu, String res_key )
    {
        // Each item's label comes from ResourceMgr under the given key, and every item shares
        // actionPerformed as its handler.
        JMenuItem item = new JMenuItem( ResourceMgr.getInstance().getResourceString( res_key ) );
        menu.add( item );
        item.addActionListener( this );
        return item;
    }

    /**
     *  ON F10 method.
     */
    protected void onF10() {
        // click down
        this.cc.writeKeyEvent( KeyMappingResMgr.HIDKEY_F10, true );
        // click up
        this.cc.writeKeyEvent( KeyMappingResMgr.HIDKEY_F10, false );
    }

    /**
     *  the callback method when the window focus is activated.
     */
    public void windowActivated( WindowEvent e ) {
        // Re-applies the user's LMS-off choice when the window regains focus. Example: onLMS sets
        // both flags true; closing sets m_isLMSOff false; on the next activation both checks pass,
        // LMS is turned off again and the flag goes back to true.
        if ( !this.cc.m_alraedyExited ) {
            if( this.m_isUserSelected ) {
                if( ! this.m_isLMSOff ) {    
                    this.onActiveWindow();
                    this.m_isLMSOff = true;
                }
            }
        }
    }
    
    /**
     *  STUB.
     */
    public void windowClosed( WindowEvent e )
    {
    }

    /**
     *  the callback method when the window close event occurs.
     *  @param e - windows event
     */
    public void windowClosing( WindowEvent e )
    {
        // window asked for close, so close viewer.
        if( this.m_isLMSOff ) {
            // Closing while LMS was turned off by the user turns the local screen back on before
            // onClose; m_isUserSelected stays true so a later activation restores the off state.
            this.onDeactiveWindow();
            this.m_isLMSOff = false;
        }
        this.onClose();
    }

    /**
     *  STUB.
     */
    public void windowDeactivated( WindowEvent e ) {
    }

    /**
     *  STUB .
     */
    public void windowDeiconified( WindowEvent e )
    {
    }

    /**
     *  STUB.
     */
    public void windowIconified( WindowEvent e )
    {
    }

    /**
     *  STUB.
     */
    public void windowOpened( WindowEvent e )
    {
    }

    /**
     *  hide the window.
     */
    public void endDialog()
    {
        // Only hides the frame; nothing is disposed here.
        setVisible( false );
    }

    /**
     *  get start width.
     *  @return - the returned start width
     */
    public int getStartWidth()
    {
        // Horizontal distance from the frame's outer left edge to the desktop's content: frame,
        // scroll pane and desktop left insets added together. Requires addChild to have set
        // m_desktop.
        return this.getInsets().left + this.sp.getInsets().left + this.m_desktop.getInsets().left;
    }

    /**
     *  get start height.
     *  @return - the returned start height
     */
    public int getStartHeight()
    {
        // Vertical distance to the desktop content: frame top inset, menu bar and toolbar heights
        // with their insets, then the scroll pane and desktop top insets; only valid after layout,
        // when the heights are non-zero.
        int height = this.getInsets().top + this.m_mb.getHeight() + this.m_mb.getInsets().top + this.m_mb.getInsets().bottom
                     + this.m_button_panel.getHeight() + this.m_button_panel.getInsets().top + this.m_button_panel.getInsets().bottom
                     + this.sp.getInsets().top + this.m_desktop.getInsets().top;
        // The caption height is added only when the toolkit reports this desktop property; where
        // it returns null the height is left as computed.
        Integer int_val = (Integer)Helper.getToolkit().getDesktopProperty("win.frame.captionHeight");
        if ( int_val != null ) {
            height += int_val.intValue();
        }
        return height;
    }

    /**
     *  create the mount frame if needed.
     */
    protected void enableStorage() {

        // The mount frame is created once and then reused. If storage is usable but neither the
        // connection's executable storage support nor the LUD native library is present, the
        // reference is cleared; if storage is disabled or not working, the current frame is left
        // as it is.
        if( this.cc.isStorageEnabled() && this.cc.isStorageWorking() ) {
            if( this.cc.isExeStorageSupported() || LUD.isLoaded() ) {
                if( this.m_mount_frm == null ) {
                    this.m_mount_frm = new MountJframe( this.cc );
                }
            }
            else {
                this.m_mount_frm = null;
            }
        }
    }

    /**
     *  toggle GUI.
     */
    public void toggleGUI( boolean isSetVesaModeCalled )
    {
        // Keyboard-driven controls need both full control and keyboard permission; the same test
        // gates the LMS button, zoom selector and virtual keyboard item below.
        this.m_leftCtrlBtn.setEnabled( this.cc.hasFullControl() && this.cc.isKeyboardEnabled());
        this.m_leftWinBtn.setEnabled( this.cc.hasFullControl() && this.cc.isKeyboardEnabled());
        this.m_leftAltBtn.setEnabled( this.cc.hasFullControl() && this.cc.isKeyboardEnabled());
        this.m_contextBtn.setEnabled( this.cc.hasFullControl() && this.cc.isKeyboardEnabled());
        this.m_ctrlAltDelBtn.setEnabled( this.cc.hasFullControl() && this.cc.isKeyboardEnabled());
        final ResourceMgr res_mgr = ResourceMgr.getInstance();

        this.m_lmsButton.setEnabled( this.cc.hasFullControl() && this.cc.isKeyboardEnabled() );
        // In out-of-range video mode, and only when the caller says the VESA mode was just set,
        // the LMS button is disabled and an error box is shown on the event dispatch thread. This
        // runs after the setEnabled above, so the runnable's disable is what the user sees.
        if( this.cc.desktop.isOutOfRangeMode() && isSetVesaModeCalled) {
            Runnable r = new Runnable()
            {
                public void run()
                {
                    final ResourceMgr res_mgr = ResourceMgr.getInstance();

                    m_lmsButton.setEnabled( false );
                    m_lmsButton.setToolTipText( res_mgr.getResourceString( "lms.label.out" ));
                    MsgBox.showErrorMsgBox( cc.viewer, res_mgr.getResourceString( "lms.label.out.attention" ), "app.name.device" );
                }
            };
            this.dispatchGuiEvent( r );
        }else {
            // Otherwise the button's selection, icon and tooltip are redrawn from the connection,
            // the same rule the constructor uses.
            if( this.cc.isLocalScreenOn() ) {
                this.m_lmsButton.setSelected( false );      // LMS on.
                
                this.m_lmsButton.setIcon( this.m_lmsOnIcon ); 
                this.m_lmsButton.setToolTipText( res_mgr.getResourceString( "lms.label.on" ));
            }
            else {
                this.m_lmsButton.setSelected( true );
                
                this.m_lmsButton.setIcon( this.m_lmsOffIcon ); 
                this.m_lmsButton.setToolTipText( res_mgr.getResourceString( "lms.label.off" ));
            }
        }
        
        this.m_scaleChoice.setEnabled( this.cc.hasFullControl() && this.cc.isKeyboardEnabled() );
        if( CConn.is_debug ) {
            // The CConn.is_debug guard matches the constructor, which creates the storage item
            // only in debug mode.
            this.m_menuStorage.setEnabled( this.cc.hasFullControl() && this.cc.isStorageEnabled() );
        }
        this.m_menuVirtualKeyboard.setEnabled( this.cc.hasFullControl() && this.cc.isKeyboardEnabled() );
        // Refreshing the screen depends only on video permission, not on full control.
        this.m_menuRefreshMenu.setEnabled(this.cc.isVideoEnabled());
        this.setEnabledStorage( this.cc.isStorageEnabled() );
        // Runs last so the mount frame is created or cleared under the same storage flags just
        // applied to the menu.
        this.enableStorage(); // check mount frame.
    }

    /**
     *  method for mouse escape.
     */
    public void toggleMouseEscape()
    {
        SettingsResMgr.getInstance();
        // The desktop is absent until addChild, so the escape is skipped rather than failing on
        // null.
        if ( this.m_desktop != null ) {
            this.m_desktop.requestFocus();
            this.m_desktop.toggleMouse();
        }
    }

    /**
     *  getter.
     */
    public MountJframe getMountJframe() {
        return this.m_mount_frm;
    }

    /**
     *  method to set clear all special keys.
     */
    public void clearAllSpecialKeys()
    {
        // Shift has no toolbar button; setSpecialKey tracks its state in these flags. Each flag
        // that is set is cleared and a key-up is sent, then clearSpecialKeys releases the toggle
        // buttons.
        if ( this.m_leftShiftBtn ) {
            this.m_leftShiftBtn = false;
            this.cc.writeKeyEvent( KeyMappingResMgr.HIDKEY_MOD_L_SHIFT, this.m_leftShiftBtn );
        }

        if ( this.m_rightShiftBtn ) {
            this.m_rightShiftBtn = false;
            this.cc.writeKeyEvent( KeyMappingResMgr.HIDKEY_MOD_R_SHIFT, this.m_rightShiftBtn );
        }
        this.clearSpecialKeys();
    }

    /**
     *  method onKeyboardLanguageChange
     */
    protected void onKeyboardLanguageChange( int language_index  ) {
        
        // Clicking an item already checks it through its group; this also keeps the menu right
        // when the method is called with an index directly. Index 2 only arrives from
        // m_keyboard_2, which exists only outside "jp".
        switch( language_index ) {
        case 0:
            this.m_keyboard_0.setSelected( true );
            break;
        case 1:
            this.m_keyboard_1.setSelected( true );
            break;
        case 2:
            this.m_keyboard_2.setSelected( true );
            break;
        default:
            break;
        }
        
        SettingsResMgr settings = SettingsResMgr.getInstance();
        KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();


        // Menu position is turned back into the stored index. The 2 to 3 step must run before the
        // 1 to 2 step: menu 1 becomes 2 and stops, while menu 2 becomes 3 and the second check
        // leaves it alone. Reversed, menu 1 would end as 3.
        if ( MahoganyViewer.getParamLangString().equals("en") ) {
            if ( language_index == 2 ) {
                language_index = 3;
            }

        }

        if ( MahoganyViewer.getParamLangString().equals("en") ) {
            if ( language_index == 1 ) {
                language_index = 2;
            }

        }

        // The keyboard manager is asked for the layout at the stored index, with the connection
        // passed along.
        keyboard_mgr.getKeyboard( language_index, this.cc );

        // The setting key is per interface language, for example "default.language.en", so each
        // language keeps its own chosen layout.
        String degfaultLanguage = new String("default.language." + MahoganyViewer.getParamLangString());
        settings.setResourceValue( degfaultLanguage, language_index);

        // The connection is told about the new layout before the settings file is written.
        this.cc.changeKeyboardLayout();
        settings.writeResource();
    }

    /**
     *  mouse mode change.
     */
    protected void onMouse()
    {
        // handle the mouse mode.
        SettingsResMgr settings = SettingsResMgr.getInstance();
        MouseMgr mouse_mgr = MouseMgr.getInstance();
        // Mode 2 is the fallback when neither cursor item is checked; otherwise the two checked
        // items pick one of the four ids, such as single with absolute giving 3.
        int mode = 2; // dual cursor, relative

        if( this.m_mouse_single.isSelected() ){
            if( this.m_mouse_absolute.isSelected() ){
                mode = 3;
            }else if( this.m_mouse_relative.isSelected() ){
                mode = 0; 
            }
        }else if( this.m_mouse_dual.isSelected() ){
            if( this.m_mouse_absolute.isSelected() ){ 
                mode = 1; 
            }
            else if( this.m_mouse_relative.isSelected() ){
                mode = 2; 
            }
        }

        // Each case re-checks the same pair it was chosen from and switches the mouse manager to
        // the matching mode; the default case only follows from an unexpected id.
        switch( mode )
        {
            case 0: // single cursor, relative
            {
                this.m_mouse_single.setSelected( true );
                this.m_mouse_relative.setSelected( true );
                mouse_mgr.useHideMode();
            }
            break;

            case 1: // dual cursor, absolute
            {
                this.m_mouse_dual.setSelected( true );
                this.m_mouse_absolute.setSelected( true );
                mouse_mgr.useAbsoluteMode();
            }
            break;

            case 2: // dual cursor, relative
            {
                this.m_mouse_dual.setSelected( true );
                this.m_mouse_relative.setSelected( true );
                mouse_mgr.useRelativeMode();
            }
            break;

            case 3: // single cursor, absolute
            {
                this.m_mouse_single.setSelected( true );
                this.m_mouse_absolute.setSelected( true );
                mouse_mgr.useHideAbsoluteMode();
            }
            break;

            default:
                // ignore
                break;
        }
        // The stored value is read back from the manager, so the saved "mouse.mode" is the id the
        // manager actually uses after the switch.
        int mouse_mode = mouse_mgr.getId();

        settings.setResourceValue( "mouse.mode", mouse_mode );
        // The new mouse state goes to the server only with full control; otherwise the change is
        // applied and saved locally only.
        if ( this.cc.hasFullControl()) {
            mouse_mgr.sendMouseState();
        }
        GraphicsMgr graphics_mgr = GraphicsMgr.getInstance();
        graphics_mgr.toggleMouse(); // update mouse cursor image (hide / not hide).
        settings.writeResource();
    }
    
    /**
     *  clear method.
     */
    protected void onClear()
    {
        // request focus for the viewport before cleanup, because
        // enabling the mouse may/will change the focus.
        this.m_desktop.requestFocus();

        // close the keyboard window if it was opened.
        if ( this.m_keyboardWin != null ) {
            // Closing the keyboard window through its OK path, then dropping the reference, lets
            // the next onKeyboard create a fresh window.
            this.m_keyboardWin.onOK();
            this.m_keyboardWin = null;
        }

        // cleanup the about box.
        if ( this.cc.m_aboutDlg != null ) {
            // The about dialog lives on the connection; it is only ended here, and the reference
            // is left in place.
            this.cc.m_aboutDlg.endDialog();
        }

        // clean-up the buttons.
        if ( this.m_leftCtrlBtn.isSelected() ) {
            // Each held modifier button is unselected and a key-up is sent, so the remote side
            // does not keep Ctrl, Win, Alt or Context held after the window goes away.
            this.m_leftCtrlBtn.setSelected( false );
            this.cc.writeKeyEvent( KeyMappingResMgr.HIDKEY_MOD_L_CTRL, false );
        }

        if ( this.m_leftWinBtn.isSelected() ) {
            this.m_leftWinBtn.setSelected( false );
            this.cc.writeKeyEvent( KeyMappingResMgr.HIDKEY_MOD_L_GUI, false );
        }

        if ( this.m_leftAltBtn.isSelected() ) {
            this.m_leftAltBtn.setSelected( false );
            this.cc.writeKeyEvent( KeyMappingResMgr.HIDKEY_MOD_L_ALT, false );
        }

        if ( this.m_contextBtn.isSelected() ) {
            this.m_contextBtn.setSelected( false );
            this.cc.writeKeyEvent( KeyMappingResMgr.HIDKEY_CONTEXT_MENU, false );
        }
        // By now the four buttons are already unselected, so the map pass inside this call sends
        // no further events for them and only releases shift state.
        this.clearAllSpecialKeys();
    }

    /**
     *  close internal.
     */
    protected void onClose()
    {
        // call cleanup.
        this.onClear();
        // Hiding rather than disposing keeps the frame and its controls for reuse.
        this.setVisible( false );
    }

    /**
     *  on storage.
     *  @param hostName - host name
     */
    protected void onStorage( final String hostName ) {
        // Nothing happens until enableStorage has created the mount frame.
        if ( this.m_mount_frm != null ) {
            // Both runnables go through dispatchGuiEvent, which runs them at once on the event
            // thread or queues them in order through invokeLater, so the title is set and the
            // frame shown before it is raised.
            Runnable r = new Runnable()
            {
                public void run()
                {
                    final ResourceMgr res_mgr = ResourceMgr.getInstance();
                    m_mount_frm.setTitle( res_mgr.getResourceString( "mount.jframe.title" ) + " - " + cc.getViewer().mahoganyServerName.getValue());
                    m_mount_frm.setVisible( true );
                }
            };
            this.dispatchGuiEvent( r );
            // Hiding, raising and showing again, then setting state NORMAL, brings the mount frame
            // to the front and restores it if it was minimised.
            Runnable r2 = new Runnable()
            {
                public void run()
                {
                    m_mount_frm.setVisible( false );
                    m_mount_frm.toFront();
                    m_mount_frm.setVisible( true );
                    m_mount_frm.setExtendedState( JFrame.NORMAL );
                }
            };
            this.dispatchGuiEvent( r2 );
            // Debug builds also tell the connection to start updating the storage dialog.
            if( CConn.is_debug ) this.cc.beginStorageDlgUpdate();
        }
    }

    /**
     *  set storage dialog visible.
     */
    public void setStorageDlgVisible()
    {
        // real storage dlg.
        if ( this.m_mount_frm != null ) {
            // Shows the mount frame only if enableStorage created it; otherwise the call does
            // nothing.
            this.m_mount_frm.setVisible( true );
        }
    }

    /**
     *  on keyboard internal.
     */
    protected void onKeyboard()
    {
        // Only one virtual keyboard exists at a time: a second request focuses the open one. The
        // reference is reset by closeKeyboardWindow or onClear.
        if ( this.m_keyboardWin == null ) {
            this.m_keyboardWin = new KeyboardWindow( this, this.m_desktop );
            this.m_keyboardWin.setVisible( true );
        }
        else {
            this.m_keyboardWin.requestFocus();
        }
    }

    /**
     *  on refresh method.
     */
    protected void onRefresh()
    {
        // After the desktop is refreshed, the mouse is resynchronised to 0,0 so local and remote
        // pointer positions match again.
        this.m_desktop.refresh();
        this.onMouseSync();
    }

    // -- Simple "Help->About"-menu

    /**
     *  on about method.
     */
    protected void onAbout()
    {
        cc.showAbout( this );
    }

    // -- Options-dialog

    /**
     *  on options.
     */
    protected void onOptions()
    {
        // Reached only from m_menuPreferences, which actionPerformed compares against.
        cc.showPreferencesDialog( this );
    }
    
    // -- Control-keys
    // This is the code for the usual control-keys (Ctrl, Alt, Del, ...)

    /**
     *  on button action.
     *  @param hid_val - HID value
     *  @param is_pressed - is pressed 
     */
    protected void onButtonAction( int hid_val, boolean is_pressed )
    {
        // request focus on viewport again
        this.m_desktop.requestFocus();

        // send key-event to server
        this.cc.writeKeyEvent( hid_val, is_pressed );
    }

    /**
     *  on left control.
     */
    protected void onLeftControl()
    {
        // send key-event to server
        this.onButtonAction( KeyMappingResMgr.HIDKEY_MOD_L_CTRL, this.m_leftCtrlBtn.isSelected());
    }

    /**
     * on left win.
     */
    protected void onLeftWin() {
        // send key-event to server
        this.onButtonAction( KeyMappingResMgr.HIDKEY_MOD_L_GUI, this.m_leftWinBtn.isSelected() );
    }

    /**
     * on left alt.
     */
    protected void onLeftAlt() {

        // send key-event to server
        this.onButtonAction( KeyMappingResMgr.HIDKEY_MOD_L_ALT, this.m_leftAltBtn.isSelected() );
    }

    /**
     *  on context.
     */
    protected void onContext() {


        // send key-event to server
        this.onButtonAction( KeyMappingResMgr.HIDKEY_CONTEXT_MENU, this.m_contextBtn.isSelected() );
    }

    /**
     *  on ctrl alt delete.
     */
    protected void onCtrlAltDel() {

        // request focus on viewport again
        this.m_desktop.requestFocus();

        // send key-events to server

        this.cc.writeKeyEvent( KeyMappingResMgr.HIDKEY_MOD_L_CTRL, true );
        // The keys are pressed Ctrl, Alt, Delete and released in reverse order, the sequence the
        // remote side sees as a real three-key chord.
        this.cc.writeKeyEvent( KeyMappingResMgr.HIDKEY_MOD_L_ALT, true );
        this.cc.writeKeyEvent( KeyMappingResMgr.HIDKEY_DELETE, true );

        this.cc.writeKeyEvent( KeyMappingResMgr.HIDKEY_DELETE, false );
        this.cc.writeKeyEvent( KeyMappingResMgr.HIDKEY_MOD_L_ALT, false );
        this.cc.writeKeyEvent( KeyMappingResMgr.HIDKEY_MOD_L_CTRL, false );
    }

    /**
     *  on mouse synch.
     */
    public void onMouseSync() {
        // Both the mouse manager and the desktop are reset to the origin, giving them a common
        // reference point.
        MouseMgr mouse_mgr = MouseMgr.getInstance();

        mouse_mgr.setLocation( 0, 0 );
        this.m_desktop.synchMouse(0, 0);
    }

    // -- LMS-button

    /**
     *  on lms.
     */
    protected void onLMS() {

        // Swing has already toggled the button before this runs, so selected means the user just
        // asked for the local screen to be off.
        this.m_desktop.requestFocus();
        
        // toggle LMS button states
        if( this.m_lmsButton.isSelected() ){
            // Both flags are set together here; windowActivated and windowClosing read them to
            // keep LMS off while this window is in use.
            this.m_isUserSelected = true;
            this.m_isLMSOff = true;
            
            this.onTurnLMSoff();
        }else{
            // Turning the screen back on clears both flags, so window activation and closing stop
            // changing LMS.
            this.m_isUserSelected = false;
            this.m_isLMSOff = false;
            
            this.onTurnLMSon();
        }
    }
    
    /**
     *  on active window.
     */
    protected void onActiveWindow() {
        // Acts only when the user chose LMS off; the turn-off runs on the event thread because it
        // updates the button through toggleGUI.
        if( this.isUserSelected() ) {
            Runnable r = new Runnable() {
                public void run() {
                    onTurnLMSoff();
                }
            };
            this.dispatchGuiEvent( r );
        }
    }

    /**
     *  on deactive window.
     */
    protected void onDeactiveWindow() {
        // Mirror of onActiveWindow: restores the local screen on the event thread, and only for a
        // user-made choice.
        if( this.isUserSelected() ) {
            Runnable r = new Runnable() {
                public void run() {
                    onTurnLMSon();
                }
            };
            this.dispatchGuiEvent( r );
        }
    }
    
    /**
     *  return true if user selected LMS button. 
     */
    protected boolean isUserSelected()
    {
        return this.m_isUserSelected;
    }
    
    /**
     *  method to set clear special keys.
     */
    public void clearSpecialKeys() {

        // Each selected button is unselected first, so the key event sent with btn.isSelected() is
        // always a release of that key.
        JToggleButton btn = null;
        Integer key = null;
        for (Iterator<Integer> iter = this.m_btnMap.keySet().iterator(); iter.hasNext();) {
            key = iter.next();
            btn = this.m_btnMap.get( key);
            if (btn.isSelected()) {
                btn.setSelected( false );
                this.cc.writeKeyEvent(key, btn.isSelected() );
            }
        }
    }
    /**
     *  set special key.
     *  @param key_id - key id
     *  @param pressed - boolean value
     */
    public void setSpecialKey( int key_id, boolean pressed )
    {
        // Mirrors a modifier press reported from elsewhere. setSelected on a toggle button fires
        // no action event, so no key event is sent back; codes that are neither in the map nor a
        // shift key are ignored.
        JToggleButton btn = this.m_btnMap.get( key_id );
        if ( btn != null ) {
            btn.setSelected( pressed );
        }
        else {
            if ( key_id ==  KeyMappingResMgr.HIDKEY_MOD_L_SHIFT ) {
                this.m_leftShiftBtn = pressed;
            }
            else if ( key_id == KeyMappingResMgr.HIDKEY_MOD_R_SHIFT ) {
                this.m_rightShiftBtn = pressed;
            }
        }
    }

    /**
     *  method to to add a child window.
     *  @param child - desktop window 
     */
    public void addChild(DesktopWindow child ) {
        // Must be called before any handler that uses m_desktop; placing the desktop in the scroll
        // pane makes it scrollable when zoomed.
        this.m_desktop = child;
        this.sp.setViewportView(this.m_desktop);
    }

    /**
     *  method to set geometry.
     *  @param x
     *  @param y
     *  @param w width
     *  @param h height
     */
    public void setGeometry( int x, int y, int w, int h )
    {
        // Size is set before location; both are in screen pixels for the whole frame including
        // decorations.
        this.setSize(w, h);
        this.setLocation( x, y );
    }

    /**
     *  method to change kepoard layout.
     */
    public void changeKeyboardLayout() {
        // Only an open virtual keyboard is redrawn; with none open there is nothing to update.
        if( this.m_keyboardWin != null ) {
            this.m_keyboardWin.changeLayout();
        }
    }

    /**
     *  method to close kepoard window.
     */
    public void closeKeyboardWindow() {
        // Called when the keyboard window closes itself, so the next onKeyboard builds a new one.
        this.m_keyboardWin = null;
    }

    /**
     *  method to inform key indicators.
     *  @param is_caps_lock - boolean value for caps lock
     *  @param is_num_lock - boolean value for num lock
     *  @param is_scroll_lock - boolean value for scroll lock
     */
    public void informKeyIndicators( boolean is_caps_lock, boolean is_num_lock, boolean is_scroll_lock) {
    }

    /**
     *  method for the offer of full control.
     */
    public void onOfferFullControl() {
        // A user who already has full control gets no dialog; otherwise only one confirmation
        // exists at a time, and a repeated offer just focuses it.
        if( !this.cc.hasFullControl() ) {
            if( this.m_conformFullControlDlg == null ) {
                final ResourceMgr res_mgr = ResourceMgr.getInstance();
                this.m_conformFullControlDlg = MsgBox.showModallessYesNoDlg( this, res_mgr.getResourceString( "server.dlg.inform.full.control"), this );
                this.m_conformFullControlDlg.setVisible( true );
            }
            else {
                this.m_conformFullControlDlg.requestFocus();
            }
        }
    }

    /**
     *  method for turn LMS on.
     */
    public void onTurnLMSon() {
        // The connection is reached through the keyboard manager; the local flag is set before the
        // message is sent and before toggleGUI, so the button icon matches the new state.
        KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
        keyboard_mgr.getCConn().setLocalScreenon( true );
        MessageSender.sendTurnLMSon();
        this.toggleGUI(false);
    }
    
    /**
     *  method for turn LMS off.
     */
    public void onTurnLMSoff() {
        // Same order as onTurnLMSon: update the flag, notify the server, then redraw the toolbar.
        KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
        keyboard_mgr.getCConn().setLocalScreenon( false );
        MessageSender.sendTurnLMSoff();
        this.toggleGUI(false);
    }

    /**
     *  method for video encription on.
     */
    public void onTurnVideoEncryptionOn() {
        // The choice is saved as "initial.video.enc" = 1, then only the opposite menu item is left
        // enabled, so the two items always show the state that can be switched to.
        SettingsResMgr settings = SettingsResMgr.getInstance();
        settings.setResourceValue( "initial.video.enc", 1 );
        settings.writeResource();
        this.m_enabledVideoEncryptionOff.setEnabled( true );
        this.m_enabledVideoEncryptionOn.setEnabled( false );
        this.cc.setHLevelCompressionOn( true );
        
    }

    /**
     *  method for video encription off.
     */
    public void onTurnVideoEncryptionOff() {
        // Saves "initial.video.enc" = 0 and swaps the enabled items back before turning
        // compression off on the connection.
        SettingsResMgr settings = SettingsResMgr.getInstance();
        settings.setResourceValue( "initial.video.enc", 0 );
        settings.writeResource();
        this.m_enabledVideoEncryptionOn.setEnabled( true );
        this.m_enabledVideoEncryptionOff.setEnabled( false );
        this.cc.setHLevelCompressionOn( false );
    }
    /**
     *  method for logging option off.
     */
    public void onTurnLoggingOptionOff() {
        SettingsResMgr settings = SettingsResMgr.getInstance();
        // The global level is set before configureLogging, so reconfiguration uses level 0; the on
        // handler uses 110 the same way.
        LogWriter.setGlobalLoggingLevel( 0 );
        settings.setResourceValue( "initial.enable.msgs", 0 );
        settings.writeResource();
        LogWriter.configureLogging();
        this.m_loggingOptionOn.setEnabled( true );
        this.m_loggingOptionOff.setEnabled( false );
    }
    /**
     *  method for logging option on.
     */
    public void onTurnLoggingOptionOn() {
        SettingsResMgr settings = SettingsResMgr.getInstance();
        // Logging on uses level 110 and saves "initial.enable.msgs" = 1; the menu pair is swapped
        // as for encryption.
        LogWriter.setGlobalLoggingLevel( 110 );
        settings.setResourceValue( "initial.enable.msgs", 1);
        settings.writeResource();
        LogWriter.configureLogging();
        this.m_loggingOptionOff.setEnabled( true );
        this.m_loggingOptionOn.setEnabled( false );
    }
    
    //
    // Menu methods
    //
    /**
     *  setter.
     */
    public void setEnabledStorage( boolean enabled ) {
        // The storage item is null outside debug mode, so the call is then ignored.
        if( this.m_menuStorage != null ) {
            this.m_menuStorage.setEnabled( enabled );
        }
    }
    
    /**
     *  setter.
     */
    public void setEnabledChangeLMSright( boolean enabled )
    {
        // When the application resource "lms.enabled" is false, this and the next two setters
        // leave their items in their current state.
        final AppResMgr app_res = AppResMgr.getInstance();
        if( app_res.getResourceBool( "lms.enabled" ) ) {
            this.m_enabledChangeLMS.setEnabled( enabled );
        }
    }
    
    /**
     *  setter.
     */
    public void setEnabledTurnScreenOn( boolean enabled )
    {
        final AppResMgr app_res = AppResMgr.getInstance();
        if( app_res.getResourceBool( "lms.enabled" ) ) {
            this.m_enabledTurnScreenOn.setEnabled( enabled );
        }
    }
    
    /**
     *  setter.
     */
    public void setEnabledTurnScreenOff( boolean enabled )
    {
        final AppResMgr app_res = AppResMgr.getInstance();
        if( app_res.getResourceBool( "lms.enabled" ) ) {
            this.m_enabledTurnScreenOff.setEnabled( enabled );
        }
    }

    /**
     *  setter.
     */
    public void setEnabledVideoEncryption( boolean enabled )
    {
        // A fixed debug user name is excluded. Compression is only switched on, and only when this
        // client holds full control and enabled is true; a false argument never turns it off.
        boolean is_debug_user = this.cc.viewer.mahoganyServerUserName.getValue().equals( "EXPRESSdebugger" );
        if ( ! is_debug_user && this.cc.m_hasFullControl && enabled ) {
            this.cc.setHLevelCompressionOn( enabled );
            MessageSender.informHLevelCompressionOn( enabled );
        }
    }
    
    /**
     *  setter.
     */
    public void setEnabledTakeControl( boolean enabled )
    {
        // Called from outside as the session state changes; the item itself sends the request
        // through actionPerformed.
        this.m_menuTakeFullControl.setEnabled( enabled );
    }

    /**
     *  setter.
     */
    public void setEnabledDisconnetSessions( boolean enabled )
    {
        this.m_menuDisconnectSession.setEnabled( enabled );
    }
    
    /**
     *  setter.
     */
    public void setEnabledRelinquishFullControl( boolean enabled )
    {
        this.m_relinquishFullControl.setEnabled( enabled );
    }
    
    /**
     *  the callback method when can press the yes or no button.
     *  @param
     */
    public void yesNoCallback(ModallessYesNoDlg dlg, boolean is_yes)
    {
        // Each dialog is matched against the stored references; once a reference is null,
        // dlg.equals(null) is false, so a late answer from an already cleared dialog is ignored.
        final ResourceMgr res_mgr = ResourceMgr.getInstance();
        if ( dlg.equals(this.m_conformFullControlDlg) ) {
            if ( is_yes ) {
                MessageSender.requestPrimaryControl();
            }
            else {
                // hit not to be able to get a full control.
                if ( this.m_msgDlg == null ) {
                    // Declining shows one message dialog; if it is still open, its text is reset
                    // and it is focused instead of opening a second one. okCallback clears the
                    // reference.
                    this.m_msgDlg = MsgBox.showModallessMsgDlg( this,
                                                            res_mgr.getResourceString("server.dlg.remaining.in.secondary.control"),
                                                            this);
                    this.m_msgDlg.setVisible( true );
                }
                else {
                    // msg dialog existence.
                    this.m_msgDlg.setMessage( res_mgr.getResourceString("server.dlg.remaining.in.secondary.control") );
                    this.m_msgDlg.requestFocus();
                }
            }
            // Cleared after either answer, so the next offer of full control opens a new
            // confirmation.
            this.m_conformFullControlDlg = null;
        }
        else if ( dlg.equals(this.m_conformRelinquishDlg) ) {
            if ( is_yes ) {
                // hit to YES and relinquish the full control.
                this.cc.onRelinquishFullControl();
            }
            // Cleared after either answer so the relinquish menu item can open a dialog again.
            this.m_conformRelinquishDlg = null;
        }
    }

    /**
     *  the callback method when the OK button was pushed.
     *  @param
     */
    public void okCallback( ModallessOKMsgDlg dlg )
    {
        // Only the message dialog opened by yesNoCallback is tracked; clearing it lets the next
        // decline create a new one.
        if ( dlg.equals(this.m_msgDlg) ) {
            this.m_msgDlg = null;
        }
    }

    /**
     *  method to set TitleBar.
     *  @param user_name
     *  @param host_name
     *  @param user_status
     *  @param is_encryption_on
     */
    public void setUserNameInTitle( String user_name, String host_name, int user_status, boolean is_encryption_on )
    {
        String title;
        final ResourceMgr res_mgr = ResourceMgr.getInstance();
        // The host name is the only entry in the argument list passed to the title resources.
        ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
        StringBuffer buf1 = StringBufferPool.getInstance(host_name);
        array.add(buf1);
        // The title resource depends on standby power and the alt-0 text flag, giving four cases;
        // in both alt-0 cases the storage item, if it exists, is also relabelled.
        if (this.cc.isStandbyPower()) {
            if (this.cc.isAlt0Text()) {
                title = res_mgr.getResourceString("alt.0.main.window.title.standby.with.user.name", array);
                if (this.m_menuStorage != null) {
                    this.m_menuStorage.setText(res_mgr.getResourceString("alt.0.menu.vnc.storage"));
                }
            }
            else {
                title = res_mgr.getResourceString("main.window.title.standby.with.user.name", array);
            }
        }
        else if (this.cc.isAlt0Text()) {
            title = res_mgr.getResourceString("alt.0.main.window.title.with.user.name", array);
            if (this.m_menuStorage != null) {
                this.m_menuStorage.setText(res_mgr.getResourceString("alt.0.menu.vnc.storage"));
            }
        }
        else {
            title = res_mgr.getResourceString("main.window.title.with.user.name", array);
        }

        this.setTitle( title );

        // Buffers go back to their pools only after the title is built, since the resource lookup
        // reads them.
        StringBufferPool.recycle(buf1);
        ArrayListStringBufferPool.recycle(array);
    }
    
    //
    // Dispacth GUI event.
    //
    private void dispatchGuiEvent( Runnable r ) {
        // Runs the task at once on the event dispatch thread, otherwise queues it with
        // invokeLater; tasks queued from one thread run in the order given.
        if ( r == null ) return;
        if ( SwingUtilities.isEventDispatchThread() ) {
            r.run();
        }else {
            SwingUtilities.invokeLater( r );
        }
    }

    public void discoverDevices(boolean is_discovering) {
        
    }
    
    ////////////////// scale.///////////////////////////////////
    protected void onScaleChoice() {

        int index = this.m_scaleChoice.getSelectedIndex();
        // valueOf(index+5, 1) is (index+5)/10 as an exact decimal: index 0 gives 0.5, index 5
        // gives 1.0, index 10 gives 1.5.
        BigDecimal scale = BigDecimal.valueOf( index+5, 1 );
        this.m_scale = scale.doubleValue();
        double shrinkRate = 0.0d;
        
        try {
            
            Toolkit tk = this.getToolkit();
            Dimension clientResolution = tk.getScreenSize();
            
            // Both widths become BigDecimals so the ratio can be cut to one decimal place;
            // rounding mode 1 is ROUND_DOWN.
            BigDecimal clientScreenWidth = new BigDecimal(String.valueOf(clientResolution.width));
            // The divisor comes from the desktop's im width; a missing desktop or a zero width
            // throws here and is caught below.
            BigDecimal serverScreenWidth = new BigDecimal(String.valueOf(this.m_desktop.im.width()));
            
            // shrink to fit the client screen first, then apply the chosen scale.
            shrinkRate = Double.parseDouble(clientScreenWidth.divide(serverScreenWidth, 1, 1).subtract( new BigDecimal( 0.1d ) ).toString());
            
            // Example: a 1280-pixel client and a 1600-pixel server give 0.8, minus 0.1, so about
            // 0.7 is applied first; a 1920 client and a 1024 server give 1.8, then about 1.7.
            this.resizeScreen( shrinkRate );
            
            // The second resize is scheduled SLEEP_TIME (1000 ms) after the first, without holding
            // the thread that delivered the combo box event.
            // The final scale is the menu choice alone. It is not multiplied by the shrink rate.
            Timer timer = new Timer( (int) SLEEP_TIME, new ActionListener() {
                public void actionPerformed( ActionEvent ev ) {
                    resizeScreen( m_scale );
                }
            });
            // The Swing timer fires once and runs its listener on the event dispatch thread, where
            // resizeScreen touches the desktop.
            timer.setRepeats( false );
            timer.start();
            
        } catch (Exception e) {
            // Any failure ends here, including a zero width or a missing desktop. The first resize
            // may already have been applied. The logged rate is 0.0 if it
            // was never computed.
            if (vlog.isDebugLoggingEnabled()){
                vlog.debug("ViewportFrame.onScaleChoice() : " + shrinkRate);
            }
            
            // The stack trace is printed whether or not debug logging is on.
            e.printStackTrace();
        }
    }
    
    private final void resizeScreen(double scale)
    {
        // The scale goes to the desktop's im first; then the desktop is refreshed, focused, and
        // the mouse resynchronised to 0,0 so pointer positions match the new size.
        this.m_desktop.im.setScale( scale);
        
        this.m_desktop.refresh();
        this.m_desktop.requestFocus();
        this.onMouseSync();
    }
}
// end of class
