/*
 * A settings dialog for the viewer connection with two tabs: a mouse tab (pointer mode and cursor
 * visibility) and a keyboard-language tab. Both constructors hand off to _SettingsDialog, which
 * builds the tabs and the OK/Cancel row, wires Esc and window-close to onCancel, then sizes and
 * centres the window. Each panel reads the current MouseMgr id or keyboard layout and turns it
 * into combo indices. onOK turns the chosen indices back into manager calls and settings values,
 * writes the settings, and then calls the base onOK. endDialog tears down any pending message
 * dialog and notifies the connection.
 */
package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.graphics.GraphicsMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.DimensionPool;
import com.zenlabex.jp.bmc.p2jrc.keyboard.KeyboardMgr;
import com.zenlabex.jp.bmc.p2jrc.mouse.MouseMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.AppResMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

public class SettingsDialog extends BaseDialog implements IOKDlgCallback {

    static final long serialVersionUID = -3790270072148551689L;
    public static final int CONNECTION_VNC = 0;
    public static final int CONNECTION_WITH_SECURE_KB = 1;
    /**
     * Tab positions. _SettingsDialog adds only the mouse tab and then the language tab, so only
     * indices 0 and 1 match real tabs here.
     */
    public static final int TAB_MOUSE_INDEX = 0;
    public static final int TAB_LANGUAGE_INDEX = 1;
    public static final int TAB_LOG_INDEX = 2;
    public static final int TAB_GRAPHICS_INDEX = 3;
    public static final int TAB_STORAGE_INDEX = 4;
    public static final int NONSECURE_CONNECTION = 0;
    public static final int SECURE_CONNECTION = 1;


    /**
     * The connection used in onOK to check control rights and to switch the keyboard layout, and
     * in endDialog to report completion.
     */
    protected CConn m_cconn;
    protected JTabbedPane m_tabs;
    protected JComboBox<String> m_languageChoice;
    protected JComboBox<String> m_mouseModeChoice;
    protected JComboBox<String> m_mouseCursorChoice;
    private JButton m_okButton;
    private JButton m_cancelButton;

    // Modalless message dialog, if for any reason it is shown
    protected ModallessOKMsgDlg m_msgDlg;

    //
    //  Constructor
    //
    public SettingsDialog(Dialog owner, CConn cconn, String hostName) {
        // The title is the localized dialog title followed by " - " and the host name.
        super(owner, ResourceMgr.getInstance().getResourceString("options.dlg.titile") + " - " + hostName, false);

        _SettingsDialog(cconn);
    }

    public SettingsDialog(Frame owner, CConn cconn, String hostName) {
        super(owner, ResourceMgr.getInstance().getResourceString("options.dlg.titile") + " - " + hostName, false);

        _SettingsDialog(cconn);
    }

    /**
     * The shared constructor body. The tabs must be added before pack() so the packed layout
     * includes them.
     */
    protected void _SettingsDialog(CConn cconn) {

        m_cconn = cconn;
        ResourceMgr res_mgr = ResourceMgr.getInstance();

        m_msgDlg = null;

        m_tabs = new JTabbedPane();

        JPanel panel = initMousePanel();
        m_tabs.addTab(res_mgr.getResourceString("options.dlg.mouse.tab"), panel);

        panel = initLanguagePanel();
        m_tabs.addTab(res_mgr.getResourceString("options.dlg.language.tab"), panel);

        getContentPane().add("Center", m_tabs);

        JbuttonKeyAdapter keyAdapter = new JbuttonKeyAdapter();
        JbuttonActionListener actionListener = new JbuttonActionListener();

        panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
        m_okButton = new JButton(res_mgr.getResourceString("ok.btn"));
        m_okButton.addActionListener(actionListener);
        m_okButton.addKeyListener(keyAdapter);
        panel.add(m_okButton);

        m_cancelButton = new JButton(res_mgr.getResourceString("cancel.btn"));
        m_cancelButton.addActionListener(actionListener);
        m_cancelButton.addKeyListener(keyAdapter);
        panel.add(m_cancelButton);

        getContentPane().add("South", panel);

        // Closing the window goes through onCancel, so it behaves exactly like pressing Cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });

        // Esc is bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so it cancels whichever
        // component has focus.
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escape_action = new AbstractAction() {
            static final long serialVersionUID = -6803159439231523484L;

            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        };

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escape_action);

        setResizable(true);
        // pack() lays out the children, but initPosition then replaces the size with its fixed
        // dimension.
        pack();
        initPosition();
    }


    //
    //  Create mouse configuration panel
    //
    protected JPanel initMousePanel() {
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        AppResMgr app_res_mgr = AppResMgr.getInstance();
        MouseMgr mouse_mgr = MouseMgr.getInstance();

        JPanel panel = new JPanel();

        GridBagLayout grid_bag_layout = new GridBagLayout();

        panel.setLayout(grid_bag_layout);

        // The cursor row is grid row 0 and the mode row is row 1. Labels sit in column 0 and
        // combos in column 1.
        GridBagConstraints constraints_cursor = new GridBagConstraints();

        constraints_cursor.gridx = 0;
        constraints_cursor.gridy = 0;
        constraints_cursor.gridwidth = 1;
        constraints_cursor.gridheight = 1;
        constraints_cursor.fill = GridBagConstraints.BOTH;
        constraints_cursor.ipadx = 0;
        constraints_cursor.ipady = 0;
        constraints_cursor.insets = new Insets(3, 3, 3, 3);
        constraints_cursor.anchor = GridBagConstraints.WEST;
        constraints_cursor.weightx = 0.0;
        constraints_cursor.weighty = 0.0;

        GridBagConstraints constraints_mode = new GridBagConstraints();

        constraints_mode.gridx = 0;
        constraints_mode.gridy = 1;
        constraints_mode.gridwidth = 1;
        constraints_mode.gridheight = 1;
        constraints_mode.fill = GridBagConstraints.BOTH;
        constraints_mode.ipadx = 0;
        constraints_mode.ipady = 0;
        constraints_mode.insets = new Insets(3, 3, 3, 3);
        constraints_mode.anchor = GridBagConstraints.WEST;
        constraints_mode.weightx = 0.0;
        constraints_mode.weighty = 0.0;

        // The cursor label is kept in a second variable because label is reused for the mode
        // label, and both are needed later for setLabelFor.
        JLabel label = new JLabel(res_mgr.getResourceString("options.dlg.mouse.cursor"));
        JLabel cursor_label = label;
        grid_bag_layout.setConstraints(label, constraints_cursor);
        panel.add(label);

        label = new JLabel(res_mgr.getResourceString("options.dlg.mouse.mode"));
        grid_bag_layout.setConstraints(label, constraints_mode);
        panel.add(label);

        // The number of entries comes from an app resource count. The texts come from the keys
        // "options.dlg.mouse.mode.0", ".1", and so on.
        int num_items = app_res_mgr.getResourceInt("num.mouse.modes");
        String res_str = "options.dlg.mouse.mode.";
        DefaultComboBoxModel<String> combo_model = new DefaultComboBoxModel<String>();

        for (int iter = 0; iter < num_items; iter++)
            combo_model.addElement(res_mgr.getResourceString(res_str + iter));

        // Changing the constraints after the labels were placed does not move them, because
        // GridBagLayout.setConstraints stores its own copy.
        constraints_cursor.gridx = 1;
        constraints_cursor.gridy = 0;
        m_mouseModeChoice = new JComboBox<String>(combo_model);

        num_items = app_res_mgr.getResourceInt("num.mouse.cursor");
        res_str = "options.dlg.mouse.cursor.";
        combo_model = new DefaultComboBoxModel<String>();

        for (int iter = 0; iter < num_items; iter++)
            combo_model.addElement(res_mgr.getResourceString(res_str + iter));

        constraints_mode.gridx = 1;
        constraints_mode.gridy = 1;
        m_mouseCursorChoice = new JComboBox<String>(combo_model);

        // Converts the manager id into the two indices that onOK branches on. For example, id 2
        // gives mode 1 and cursor 0, and onOK sends that pair to useRelativeMode.
        int mouse_mode = mouse_mgr.getId();
        int mode = 0;
        int cursor = 0;

        // map the mouse manager id to mode and cursor combo indices
        switch (mouse_mode) {
        case 0:
            mode = 1;
            cursor = 1;
            break;

        case 1:
            mode = 0;
            cursor = 0;
            break;

        case 2:
            mode = 1;
            cursor = 0;
            break;

        case 3:
            mode = 0;
            cursor = 1;
            break;

        // An unknown id leaves both combos on index 0.
        default:
            break;
        }

        m_mouseModeChoice.setSelectedIndex(mode);
        m_mouseCursorChoice.setSelectedIndex(cursor);

        // Both combos get the same fixed minimum and preferred size, so the two rows line up.
        Dimension choice_size = new Dimension(110, 25);

        m_mouseModeChoice.setMinimumSize(choice_size);
        m_mouseModeChoice.setPreferredSize(choice_size);
        m_mouseCursorChoice.setMinimumSize(choice_size);
        m_mouseCursorChoice.setPreferredSize(choice_size);

        label.setLabelFor(m_mouseModeChoice);
        cursor_label.setLabelFor(m_mouseCursorChoice);

        grid_bag_layout.setConstraints(m_mouseModeChoice, constraints_mode);
        grid_bag_layout.setConstraints(m_mouseCursorChoice, constraints_cursor);
        panel.add(m_mouseModeChoice);
        panel.add(m_mouseCursorChoice);

        return panel;
    }


    //
    //  Create language configuration panel
    //
    protected JPanel initLanguagePanel() {
        // The current keyboard layout id is used as the starting combo index. It is remapped below
        // when the combo skips entries.
        KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
        int language_index = keyboard_mgr.getKeyboard().getKeyboardLayout();
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        @SuppressWarnings("unused")
        AppResMgr app_res_mgr = AppResMgr.getInstance();
        GridBagLayout grid_bag_layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.insets = new Insets(3, 3, 3, 3);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;

        JPanel panel = new JPanel(grid_bag_layout);
        JLabel label = new JLabel(res_mgr.getResourceString("options.dlg.language.language"));
        grid_bag_layout.setConstraints(label, constraints);
        panel.add(label);
        String res_str = "language.";

        DefaultComboBoxModel<String> combo_model = new DefaultComboBoxModel<String>();

        // With "jp" the combo lists language.0 and language.1, so layout ids equal combo indices.
        // Otherwise it lists language.0, language.2 and language.3, which leaves a gap in the ids.
        if(MahoganyViewer.getParamLangString().equals("jp")){
            combo_model.addElement(res_mgr.getResourceString(res_str + 0));
            combo_model.addElement(res_mgr.getResourceString(res_str + 1));
        }else{
            combo_model.addElement(res_mgr.getResourceString(res_str + 0));
            combo_model.addElement(res_mgr.getResourceString(res_str + 2));
            combo_model.addElement(res_mgr.getResourceString(res_str + 3));
        }

        //get language ID for new resource
        if(MahoganyViewer.getParamLangString().equals("en") && language_index == 2){
            language_index = 1;
        }

        //get language ID for new resource
        if(MahoganyViewer.getParamLangString().equals("en") && language_index == 3){
            language_index = 2;
        }

        m_languageChoice = new JComboBox<String>(combo_model);

        // JComboBox.setSelectedIndex throws IllegalArgumentException for an index outside the
        // list, for example layout 2 under "jp".
        m_languageChoice.setSelectedIndex(language_index);

        label.setLabelFor(m_languageChoice);

        constraints.gridx++;
        grid_bag_layout.setConstraints(m_languageChoice, constraints);
        panel.add(m_languageChoice);

        return panel;
    }


    //
    //  Sets the appropriate values according to the selections made in the
    //  different configurations panels
    //
    protected void onOK() {
        // The settings are applied in order: mouse, then keyboard, then one write to disk.
        // super.onOK runs last, after everything is applied.
        SettingsResMgr settings = SettingsResMgr.getInstance();
        MouseMgr mouse_mgr = MouseMgr.getInstance();
        int cursor_index = m_mouseCursorChoice.getSelectedIndex();
        int mode_index = m_mouseModeChoice.getSelectedIndex();

        // Cursor index 0 keeps the cursor shown, and any other index hides it. Within each case,
        // mode 0 is absolute and any other mode is relative.
        if (cursor_index == 0) {
            if (mode_index == 0) {
                mouse_mgr.useAbsoluteMode();
            } else {
                mouse_mgr.useRelativeMode();
            }
        } else {
            if (mode_index == 0) {
                mouse_mgr.useHideAbsoluteMode();
            } else {
                mouse_mgr.useHideMode();
            }
        }

        // The resulting manager id is stored as "mouse.mode", the same id initMousePanel maps back
        // to indices.
        int mouse_mode = mouse_mgr.getId();

        settings.setResourceValue("mouse.mode", mouse_mode);

        // The new mouse state is sent to the remote side only when this connection has full
        // control.
        if (m_cconn.hasFullControl()) {
            mouse_mgr.sendMouseState();
        }

        GraphicsMgr graphics_mgr = GraphicsMgr.getInstance();
        graphics_mgr.toggleMouse();

        int language_index = m_languageChoice.getSelectedIndex();

        KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();

        //set language ID for new resource
        if(MahoganyViewer.getParamLangString().equals("en") && language_index == 2){
            language_index = 3;
        }

        //set language ID for new resource
        if(MahoganyViewer.getParamLangString().equals("en") && language_index == 1){
            language_index = 2;
        }

        keyboard_mgr.getKeyboard(language_index, m_cconn);

        // The key is per viewer language. For example, with "jp" the key is "default.language.jp".
        String degfaultLanguage = new String("default.language." + MahoganyViewer.getParamLangString());
        settings.setResourceValue(degfaultLanguage, language_index);

        // The connection switches layout after the keyboard is created, and the settings are
        // written to disk after both steps.
        m_cconn.changeKeyboardLayout();
        settings.writeResource();

        super.onOK();
    }


    //
    //  Called when the dialog is closed
    //
    public void endDialog() {
        // Any open message dialog is disposed, then the connection is told the preferences are
        // finished, then the base class closes.
        if (m_msgDlg != null)
            m_msgDlg.dispose();

        m_cconn.onPreferencesComplete();

        super.endDialog();
    }


    //
    //  Called when informative message dialog is accepted
    //
    public void okCallback(ModallessOKMsgDlg dlg) {
        // Forgets the message dialog once it has been accepted, so endDialog does not dispose it
        // again. Other dialogs are ignored.
        if (dlg.equals(m_msgDlg))
            m_msgDlg = null;
    }


    //
    //  Center dialog on the screen
    //
    protected void initPosition() {
        // Centres a fixed 263x165 window on the screen. On a 1920x1080 screen, x = 1657>>1 = 828
        // and y = 915>>1 = 457.
        Dimension dpySize = getToolkit().getScreenSize();
        Dimension dlg_dim = DimensionPool.getInstance(263, 165);

        int x = (dpySize.width - dlg_dim.width) >> 1;
        int y = (dpySize.height - dlg_dim.height) >> 1;

        setLocation(x, y);
        setSize(dlg_dim.width, dlg_dim.height);

        // The pooled dimension is passed back only after its width and height have been read, and
        // it is not used afterwards.
        DimensionPool.recycle(dlg_dim);
    }

    /**
     * Routes clicks by their source, so one listener serves both buttons.
     */
    class JbuttonActionListener implements ActionListener {

    public void actionPerformed(ActionEvent action) {

        if (action.getSource() == m_okButton)
            onOK();
        if (action.getSource() == m_cancelButton)
            onCancel();

    }
    }


    /**
     * Enter on a focused button triggers the same action as clicking it.
     */
    class JbuttonKeyAdapter extends KeyAdapter {
        public void keyPressed(KeyEvent key) {
            if (key.getKeyCode() == KeyEvent.VK_ENTER) {
                if (key.getSource() == m_okButton) {
                    onOK();
                }
                if (key.getSource() == m_cancelButton) {
                    onCancel();
                }

            }
        }
    }
}
