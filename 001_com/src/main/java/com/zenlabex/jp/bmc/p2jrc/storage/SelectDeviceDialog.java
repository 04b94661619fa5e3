/*
 * Shows a dialog listing local drives from MountedDriveMgr together with image files remembered in
 * settings cookies, and copies the rows the user picks into the storage table of the owning
 * MountJframe. The constructor builds the table, and reloadDrives fills it. Add opens a file
 * chooser that feeds onImageAdd. OK runs onDeviceAdd, which validates the picks with
 * isDeviceAddErrChk against MountJframe.m_storageModel. Refresh starts searchingThread, which
 * races a timeout TimerTask, and the static finished flag and cancelTimeout decide which of them
 * hides the searching dialog. Image cookies are kept as consecutively numbered keys counted by the
 * static m_num_image.
 */
package com.zenlabex.jp.bmc.p2jrc.storage;

import com.zenlabex.jp.bmc.p2jrc.cookies.CookieException;
import com.zenlabex.jp.bmc.p2jrc.cookies.CookieMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.DimensionPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahogany.BaseDialog;
import com.zenlabex.jp.bmc.p2jrc.mahogany.CConn;
import com.zenlabex.jp.bmc.p2jrc.mahogany.IOKDlgCallback;
import com.zenlabex.jp.bmc.p2jrc.mahogany.IYesNoDlgCallback;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MahoganyViewer;
import com.zenlabex.jp.bmc.p2jrc.mahogany.ModallessOKMsgDlg;
import com.zenlabex.jp.bmc.p2jrc.mahogany.ModallessYesNoDlg;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MsgBox;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Implements both dialog callback interfaces so that the confirmation and message dialogs it opens
 * with itself as callback report back through yesNoCallback and okCallback.
 */
public class SelectDeviceDialog extends BaseDialog implements IYesNoDlgCallback, IOKDlgCallback {

	static final long serialVersionUID = -6946739068535969456L;

	/**
	 * Candidate rows, kept sorted because every insert goes through insertDriveToTable. Selection
	 * indices of m_selectdeviceTable are used directly as row indices into this model.
	 */
	public SelectDeviceTableModel m_selectdeviceModel;
	/**
	 * Reused by onImageAddShow while it is still showing. The chooser's action listener disposes
	 * it after every approve or cancel.
	 */
	public JDialog fileChooserDialog;

	/**
	 * Image keys are this prefix plus an index counted from 0, for example "storage.image.0" and
	 * then "storage.image.1". getCookie stops reading at the first missing index.
	 */
	public static final String IMAGE_FILE_PREFIX = "storage.image.";
	public static final String JFILECHOOSER_PATH_PREFIX = "storage.jfilechooser";
	/**
	 * Static, so it is shared by every instance. It holds the number of numbered image keys, which
	 * is also the next index setCookie will use. getCookie and setAllCookie reset it.
	 */
	protected static int m_num_image = 0;

	protected FontMetrics m_fontMetrics = null;
	protected JTable m_selectdeviceTable;

	private MountJframe m_mount_jframe;
	private JButton m_okButton;
	private JButton m_deleteButton;
	private JButton m_addButton;
	private JButton m_cancelButton;
	private JButton m_reloadButton;
	/**
	 * Connection whose viewer supplies the server name appended to the dialog and chooser titles.
	 */
	private CConn cc;
	/**
	 * Last directory used in the file chooser. It is read from cookies in getCookie, updated on
	 * approval, and used as the chooser's starting directory.
	 */
	private String m_jfilechooser_path = null;
	/**
	 * Glass pane over this dialog, blocked while a confirmation dialog is open. frameblocker is
	 * supplied by the caller, and both are unblocked when the dialog finishes or closes.
	 */
	private WindowBlocker blocker = null;
	private WindowBlocker frameblocker = null;

	/**
	 * Minimum width of the path column. With the fixed 60 and 85 px columns the three add up to
	 * 407 px, just inside the 410 px dialog width set by initPosition.
	 */
	private static final int PATH_COL_WIDTH = 262;

	/**
	 * Set by searchingThread for each refresh. They are cleared either by cancelTimeout or by the
	 * task itself, so a null here means the timeout race is already settled.
	 */
	protected TimeoutTimerTask2 m_task;
	protected Timer m_timer;

	/**
	 * Passed to Timer.schedule, which takes milliseconds, so 30 * 1000 gives a delay of 30
	 * seconds.
	 */
	private final int timeoutSec = 30 * 1000;

	/**
	 * Static, so each new instance replaces the dialog that hideSearchingDialog and clearInstance
	 * act on.
	 */
	private static JDialog searchingDialog;
	private Thread m_dialogThread;
	/**
	 * Static flag that ends the loop in showSearchingDialog. hideSearchingDialog and the timeout
	 * task set it to true. searchingThread reads it to skip discovery once the timeout has fired.
	 */
	private static boolean finished;

	/**
	 * Non-null only while its confirmation is pending. It lets yesNoCallback tell which question
	 * was answered, and it stops a second press from opening a duplicate.
	 */
	protected ModallessYesNoDlg m_conformRemoveDlg;

	protected ModallessYesNoDlg m_conformIsItUSB;

	protected ModallessOKMsgDlg m_msgDlg;
	/**
	 * Hide the searching dialog.
	 */
	public static void clearInstance() {
		hideSearchingDialog();
	}

	/**
	 * Constructor.
	 */
	public SelectDeviceDialog(Frame parent, MountJframe frame, CConn _cc, WindowBlocker _blocker) {
		// The title is the resource string, then " - ", then the connected server's name.
		super(parent, ResourceMgr.getInstance().getResourceString("mount.select.dialog.title")
				+ " - " + _cc.getViewer().mahoganyServerName.getValue(), false);
		cc = _cc;
		// Builds the table and loads its rows before m_mount_jframe and the blockers are assigned.
		// Nothing reachable from this call reads those fields.
		_SelectDeviceDialog();
		m_mount_jframe = frame;
		frameblocker = _blocker;
		blocker = new WindowBlocker();
		setGlassPane(blocker);
		// Created with this dialog as owner and stored in the static field shared with
		// hideSearchingDialog.
		searchingDialog = new SearchingDialog(this, true);

		/*
		 * Run the onClose method whenever the user clicks the
		 * [X] on the window decoration.
		 */
		addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					onClose();
				}
			}
		);
	}

	/**
	 * Build the dialog contents.
	 */
	protected void _SelectDeviceDialog() {
		// Construct the dialog contents.
		ResourceMgr res_mgr = ResourceMgr.getInstance();
		m_selectdeviceModel = new SelectDeviceTableModel();

		// Create the main table holding all drive configuration info.
		m_selectdeviceTable = new JTable(m_selectdeviceModel);

		// Get font metrics to use for column width calculations.
		Font font = m_selectdeviceTable.getFont();
		m_fontMetrics = m_selectdeviceTable.getFontMetrics(font);

		// Add it to a scroll pane.
		JScrollPane list_pane = new JScrollPane(m_selectdeviceTable);
		// Column auto-resize is turned off below, so the path column can be wider than the view.
		// The horizontal bar stays visible either way.
		list_pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		// Configure the JTable.
		m_selectdeviceTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_selectdeviceTable.setColumnSelectionAllowed(false);
		m_selectdeviceTable.setRowSelectionAllowed(true);
		m_selectdeviceTable.setRowHeight(36);
		m_selectdeviceTable.setDefaultRenderer(ImageIcon.class, new DriveImageTableRenderer());
		m_selectdeviceTable.setDefaultRenderer(String.class, new DriveStringTableRenderer());
		m_selectdeviceTable.setShowGrid(true);
		m_selectdeviceTable.setGridColor(new Color(0, 0, 155));
		m_selectdeviceTable.requestFocus();
		m_selectdeviceTable.getTableHeader().setReorderingAllowed(false);	// Disable column reordering.

		// Set up the columns for m_selectdeviceTable.
		TableColumnModel col_model = m_selectdeviceTable.getColumnModel();
		// Columns 0 and 1 are pinned to 60 and 85 px and cannot be resized. Column 2 only gets a
		// minimum, so ColumnResizer can widen it for long paths.
		TableColumn col = col_model.getColumn(0);
		col.setMaxWidth(60);
		col.setMinWidth(60);
		col.setResizable(false);
		col = col_model.getColumn(1);
		col.setMaxWidth(85);
		col.setMinWidth(85);
		col.setResizable(false);
		col = col_model.getColumn(2);
		col.setMinWidth(SelectDeviceDialog.PATH_COL_WIDTH);
		col.setResizable(false);
		m_selectdeviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Set up actions to manage our widgets.
		ListSelectionListener sel_listener;

		sel_listener = new
			ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Runs on every selection change so that the Delete and OK buttons follow the
					// current selection.
					onSelection();
				}
			};

		m_selectdeviceTable.getSelectionModel().addListSelectionListener(sel_listener);
		// The table's default actions are cleared further down, so this listener is what makes Up
		// and Down move the selection. It also gives Escape to onClose.
		m_selectdeviceTable.addKeyListener(
			new KeyListener() {
				public void keyPressed(KeyEvent e) {
				}

				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
						// We have to handle pressing the ESCAPE key at this point,
						// because the JTable captures it before the root pane can
						// pass it on to our onClose() handler.
						onClose();
					} else if (e.getKeyCode() == KeyEvent.VK_UP
							|| e.getKeyCode() == KeyEvent.VK_DOWN) {
						// Move a single-row selection up or down.
						int size = m_selectdeviceModel.getCollection().size();
						ListSelectionModel sel_model = m_selectdeviceTable
								.getSelectionModel();
						// Lowest selected row, or -1 when nothing is selected. Moving from here
						// collapses any multi-row selection to a single row.
						int index = sel_model.getMinSelectionIndex();

						// With no rows there is nothing to select. With one row already selected,
						// neither key could change anything.
						if (size == 0 || (size == 1 && index != -1)) {
							return; // Avoid deselection.
						}
						// Worked example with 3 rows. Down from row 2 stays on row 2, Up from row
						// 0 stays on row 0, and Down with no selection (-1) goes to row 0.
						if (e.getKeyCode() == KeyEvent.VK_UP) {
							if (index > 0) {
								index--;
							}
						} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
							if (index < (size - 1)) {
								index++;
							}
						}
						// No selection plus Up leaves the index at -1, so it falls back to the
						// first row.
						if (index == -1) {
							index = 0;
						}

						m_selectdeviceTable.setRowSelectionInterval(index, index);
					}
				}

				public void keyTyped(KeyEvent e) {
				}
			}
		);

		getContentPane().add("Center", list_pane);

		// Set up the buttons,
		JbuttonKeyAdapter keyAdapter = new JbuttonKeyAdapter();
		JbuttonActionListener actionListener = new JbuttonActionListener();
		m_addButton = new JButton(res_mgr.getResourceString("image.btn"));
		m_addButton.addActionListener(actionListener);
		m_addButton.addKeyListener(keyAdapter);

		m_deleteButton = new JButton(res_mgr.getResourceString("image.del.btn"));
		m_deleteButton.addActionListener(actionListener);
		m_deleteButton.addKeyListener(keyAdapter);
		// Starts disabled. onSelection enables it only for a single selected image row.
		m_deleteButton.setEnabled(false);

		m_reloadButton = new JButton(res_mgr.getResourceString("refresh.btn"));
		m_reloadButton.addActionListener(actionListener);
		m_reloadButton.addKeyListener(keyAdapter);

		// Button sizes come from resource strings. Integer.parseInt throws NumberFormatException
		// if any of them is not a decimal integer.
		Dimension dimOkBtn = new Dimension( Integer.parseInt(res_mgr.getResourceString("button.ok.width")),  Integer.parseInt(res_mgr.getResourceString("button.ok.height")));
		Dimension dimCancelBtn = new Dimension( Integer.parseInt(res_mgr.getResourceString("button.cancel.width")),  Integer.parseInt(res_mgr.getResourceString("button.cancel.height")));

		m_okButton = new JButton(res_mgr.getResourceString("ok.btn"));
		m_okButton.setPreferredSize(dimOkBtn);
		m_okButton.setMinimumSize(dimOkBtn);
		m_okButton.setMaximumSize(dimOkBtn);
		m_okButton.addActionListener(actionListener);
		m_okButton.addKeyListener(keyAdapter);

		m_cancelButton = new JButton(res_mgr.getResourceString("cancel.btn"));
		m_cancelButton.setPreferredSize(dimCancelBtn);
		m_cancelButton.setMinimumSize(dimCancelBtn);
		m_cancelButton.setMaximumSize(dimCancelBtn);
		m_cancelButton.addActionListener(actionListener);
		m_cancelButton.addKeyListener(keyAdapter);

		// Layout the buttons.
		JPanel panel = new JPanel();
		// With a non-zero row count GridLayout derives the columns from the component count, so
		// these six components form 2 rows of 3. The first row holds Add, Delete and a blank. The
		// second holds Reload and two blanks.
		panel.setLayout(new GridLayout(2, 2, 5, 5));
		panel.add(m_addButton);
		panel.add(m_deleteButton);
		panel.add(new JPanel());
		panel.add(m_reloadButton);
		panel.add(new JPanel());
		panel.add(new JPanel());

		JPanel btn_panel = new JPanel();
		btn_panel.setLayout(new BorderLayout());
		// Empty panels on the north and west act as spacers around the button grid.
		btn_panel.add("North", new JPanel());
		btn_panel.add("Center", panel);
		btn_panel.add("West", new JPanel());

		panel = new JPanel();
		// OK and Cancel sit right-aligned below the grid.
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panel.add(m_okButton);
		panel.add(m_cancelButton);
		btn_panel.add("South", panel);

		getContentPane().add("South", btn_panel);

		// Set up the escape key to invoke onClose().
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		Action escape_action = new AbstractAction() {

			static final long serialVersionUID = -6803159439231523484L;

			public void actionPerformed(ActionEvent e) {
				onClose();
			}
		};

		// Bound at WHEN_IN_FOCUSED_WINDOW so that Escape closes the dialog whichever component has
		// focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
				put(escape, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escape_action);

		// Clear the table's default actions and let tab move the focus to the buttons.
		ActionMap amParent = m_selectdeviceTable.getActionMap().getParent();
		// Removes the UI-installed default table actions, such as arrow navigation and Enter.
		// After this the key listeners and the TAB bindings defined here handle those keys.
		amParent.clear();
		KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false);
		KeyStroke shift_tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK, false);
		Action tab_action = new AbstractAction() {

			static final long serialVersionUID = -6803159439231523484L;

			public void actionPerformed(ActionEvent e) {
				// Shift+Tab carries only the shift modifier, whose mask value is 1, and moves
				// focus to Cancel, the last button. Plain Tab moves it to Add, the first.
				int mod = e.getModifiers();
				String modText = KeyEvent.getKeyModifiersText(mod);
				if ((mod == 1) && "Shift".equals(modText)) {
					m_cancelButton.requestFocus();
				} else {
					m_addButton.requestFocus();
				}
			}
		};

		m_selectdeviceTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
				put(tab, "TAB");
		m_selectdeviceTable.getActionMap().put("TAB", tab_action);
		m_selectdeviceTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
				put(shift_tab, "SHIFT_TAB");
		m_selectdeviceTable.getActionMap().put("SHIFT_TAB", tab_action);
		// Lets Enter on the table add the selected rows through JbuttonKeyAdapter.
		m_selectdeviceTable.addKeyListener(keyAdapter);

		// reloadDrives clears the selection, so the following onSelection call leaves Delete and
		// OK disabled until the user picks a row.
		reloadDrives();
		onSelection();
		initPosition();
	}
	/**
	 * Returns true if a drive already in the frame's storage list conflicts by type with the
	 * candidate. An equal type counts as a conflict, and so do types 3 and 4 with each other. For
	 * candidate types 11 and 12, reaching a same-type entry ends the scan, so the result is
	 * whatever earlier entries set. Example: storage [11] with candidate 11 gives false, while
	 * storage [3] with candidate 4 gives true.
	 */
	private boolean isSameDriveTypeCheck(int drive_type) {
		boolean rtnValue = false;
		DriveData drive = null;
		List col = MountJframe.m_storageModel.getCollection();
		// An empty storage list cannot conflict with anything.
		if(col.size()==0){
			return rtnValue;
		}
		for (Iterator iter = col.iterator(); iter.hasNext(); ) {
			drive = (DriveData) iter.next();
			if (drive.getDriveType() == drive_type) {
				if (drive_type == 11 ||
						drive_type == 12) {
					break;
				}
				rtnValue = true;
			} else if ((drive.getDriveType() == 3) &&
					   (drive_type == 4)) {
				rtnValue = true;
			} else if ((drive.getDriveType() == 4) &&
					   (drive_type == 3)) {
				rtnValue = true;
			}
		}
		return rtnValue;
	}

	/**
	 * Returns true when the candidate and any stored drive form one of the rejected pairs. Those
	 * pairs are type 3 or 4 on one side and type 11 or 12 on the other, in either order.
	 */
	private boolean isCdIsoDriveTypeCheck(int drive_type) {
		boolean rtnValue = false;
		DriveData drive = null;
		List col = MountJframe.m_storageModel.getCollection();
		if(col.size()==0){
			return rtnValue;
		}
		for (Iterator iter = col.iterator(); iter.hasNext(); ) {
			drive = (DriveData) iter.next();
			if ((drive.getDriveType() == 3) &&
				(drive_type == 11 ||
				 drive_type == 12)) {
				rtnValue = true;
			} else if ((drive.getDriveType() == 11 ||
					    drive.getDriveType() == 12) &&
					   (drive_type == 3)) {
				rtnValue = true;
			} else if ((drive.getDriveType() == 4) &&
					   (drive_type == 11 ||
					    drive_type == 12)) {
				rtnValue = true;
			} else if ((drive.getDriveType() == 11 ||
					    drive.getDriveType() == 12) &&
					   (drive_type == 4)) {
				rtnValue = true;
			}
		}
		return rtnValue;
	}

	/**
	 * Compares path text exactly, including case, against every stored drive's path.
	 */
	private boolean isSameDriveCheck(StringBuffer path) {
		boolean rtnValue = false;
		DriveData drive = null;
		List col = MountJframe.m_storageModel.getCollection();
		if(col.size()==0){
			return rtnValue;
		}
		for (Iterator iter = col.iterator(); iter.hasNext(); ) {
			drive = (DriveData) iter.next();
			// Matching is plain string equality, so two spellings of the same file count as
			// different paths.
			if (path.toString().equals(drive.getPath().toString())) {
				rtnValue = true;
			}
		}
		return rtnValue;
	}

	/**
	 * Returns true after showing exactly one error message, or false when the selection may be
	 * added. Checks run in this order: duplicate path for a single pick, total count, type
	 * conflicts with stored drives, type 0 rows, and finally the pair rules between two picks. The
	 * order decides which message appears when several rules fail.
	 */
	private boolean isDeviceAddErrChk() {
        ResourceMgr res_mgr = ResourceMgr.getInstance();
    	Integer drive_index = null;
    	DriveData drive = null;

    	/* device exist check */
    	if (getDevicesSelected().size() == 1) {
    		drive_index = (Integer) getDevicesSelected().iterator().next();
            drive = m_selectdeviceModel.getRow(drive_index);
			if (isSameDriveCheck(drive.getPath())) {
				MsgBox.showErrorMsgBox(this, res_mgr.getResourceString("err.device.exists"),"app.name.media");
				return true;   // fail
			}
    	}

    	// Stored plus selected drives may not exceed 2. Example: 1 stored and 2 selected gives 3,
    	// which is rejected.
    	if((MountJframe.m_storageModel.getCollection().size() + getDevicesSelected().size()) > 2) {
    		MsgBox.showErrorMsgBox(this, res_mgr.getResourceString("mount.select.dialog.to.many.devices.shared"),"app.name.media");
			return true;
    	}

		for (Iterator iter = getDevicesSelected().iterator(); iter.hasNext(); ) {
			drive_index = (Integer) iter.next();
	    	drive = m_selectdeviceModel.getRow(drive_index);
			if (isSameDriveTypeCheck(drive.getDriveType())) {
				MsgBox.showErrorMsgBox(this, res_mgr.getResourceString("err.same.mediatype.add"),"app.name.media");
				return true;
			}
		}

		for (Iterator iter = getDevicesSelected().iterator(); iter.hasNext(); ) {
			drive_index = (Integer) iter.next();
	    	drive = m_selectdeviceModel.getRow(drive_index);
			if (isCdIsoDriveTypeCheck(drive.getDriveType())) {
				MsgBox.showErrorMsgBox(this, res_mgr.getResourceString("err.cd-iso.mediatype.add"),"app.name.media");
				return true;
			}
		}

		for (Iterator iter = getDevicesSelected().iterator(); iter.hasNext(); ) {
			drive_index = (Integer) iter.next();
	    	drive = m_selectdeviceModel.getRow(drive_index);
			if (drive.getDriveType() == 0) {
				MsgBox.showErrorMsgBox(this, res_mgr.getResourceString("mount.dialog.no.device.selected"),"app.name.media");
				return true;
			}
		}

		// Pair rules. An equal type is allowed only for 11 and 12, and type 3 or 4 may not be
		// combined with 11 or 12.
		if (getDevicesSelected().size() == 2) {
			Iterator pair_iter = getDevicesSelected().iterator();
			drive_index = (Integer) pair_iter.next();
			DriveData drive_first = m_selectdeviceModel.getRow(drive_index);
			drive_index = (Integer) pair_iter.next();
			DriveData drive_second = m_selectdeviceModel.getRow(drive_index);

			if (drive_first.getDriveType() == drive_second.getDriveType()) {
				if (drive_first.getDriveType() == 11 ||
						drive_first.getDriveType() == 12) {
					return false;
				}
				MsgBox.showErrorMsgBox(this, res_mgr.getResourceString("err.same.mediatype.add"),"app.name.media");
				return true;
			} else if (((drive_first.getDriveType() == 3) &&
					   (drive_second.getDriveType() == 11 ||
					    drive_second.getDriveType() == 12)) ||
					   ((drive_first.getDriveType() == 11 ||
					     drive_first.getDriveType() == 12) &&
					   (drive_second.getDriveType() == 3))) {
				MsgBox.showErrorMsgBox(this, res_mgr.getResourceString("err.cd-iso.mediatype.add"),"app.name.media");
				return true;
			} else if (((drive_first.getDriveType() == 11 ||
						 drive_first.getDriveType() == 12) &&
						 drive_second.getDriveType() == 4) ||
						 (drive_first.getDriveType() == 4) &&
					   	 (drive_second.getDriveType() == 11 ||
					      drive_second.getDriveType() == 12)) {
				MsgBox.showErrorMsgBox(this, res_mgr.getResourceString("err.cd-iso.mediatype.add"),"app.name.media");
				return true;
			}
		}
		return false;
	}

	/**
	 * Attempt to mount the selected devices and files.
	 */
	protected void onDeviceAdd() {
    	Integer drive_index = null;
    	int insert_drive_index = 0;
    	int isUsb = 0;
    	Integer usb_drive_index = null;
    	DriveData usb_drive = null;
    	DriveData drive = null;
    	// Get an instance of MountedDriveMgr.
		MountedDriveMgr mdm = MountedDriveMgr.getInstance();
		// The frame's not-assigned entry is removed before validation. Every outcome re-adds it:
		// the error path, the non-USB path, or either answer in yesNoCallback.
		m_mount_jframe.deleteNotAssigned();
		System.getProperty("os.name");

		if(isDeviceAddErrChk() == true) {
			m_mount_jframe.addNotAssigned();
	    	m_mount_jframe.toggleLayout();
			return;
		}
		// A single selected row of type 5 is enough to send every selected row through the
		// confirmation in isReallyUsb instead of being added here.
		for (Iterator iter = getDevicesSelected().iterator(); iter.hasNext(); ) {
			usb_drive_index = (Integer) iter.next();
	    	usb_drive = m_selectdeviceModel.getRow(usb_drive_index);
			if (usb_drive.getDriveType() == 5) {
				isUsb = 1;
			}
		}

		if (isUsb == 0) {
			for (Iterator add_iter = getDevicesSelected().iterator(); add_iter.hasNext(); ) {
				drive_index = (Integer) add_iter.next();
		    	drive = m_selectdeviceModel.getRow(drive_index);

				// A new DriveData with the same path, type, mounted flag and discovery method is
				// inserted into the frame's table.
				DriveData addDrive = DriveData.getInstance(
					drive.getPath(), drive.getDriveType(),
					drive.isMounted(), drive.getMethodOfDiscovery());
				mdm.writeDrives();
				m_mount_jframe.insertDriveToTable(addDrive);
				insert_drive_index++;
			}
		} else if (isUsb == 1) {
			isReallyUsb();
		}

		if (isUsb == 0) {
			m_mount_jframe.addNotAssigned();
			// The count limit means two insertions can only happen when the frame's storage list
			// was empty, so rows 0 and 1 are the two new drives.
			if (insert_drive_index == 2) {
				// select both rows.
				m_mount_jframe.m_storageTable.setRowSelectionInterval(0, 1);
			} else {
				// select the added drive.
				List<DriveData> col = m_mount_jframe.m_storageModel.getCollection();
				// Locates the last drive added by its sort order so that the frame shows it
				// selected.
				int insert_index = Collections.binarySearch(col, drive);
				m_mount_jframe.m_storageTable.setRowSelectionInterval(insert_index, insert_index);
			}
	    	m_mount_jframe.toggleLayout();
			// Both blockers are released and the selection cleared before the dialog ends, so the
			// frame is usable again.
			blocker.unBlock();
			frameblocker.unBlock();
			m_selectdeviceTable.clearSelection();
			endDialog();
		}
	}

	/**
	 * Returns the selected driveId..
	 * @return driveId selected drive id of selected row.
	 */
	protected String getDriveIdFromList() {
		ListSelectionModel sel_model = m_selectdeviceTable.getSelectionModel();
		int row = sel_model.getMinSelectionIndex();
		String path = "";

		// Returns the lowest selected row's toString, or "" when nothing is selected.
		if (row > -1) {
			DriveData drive = m_selectdeviceModel.getRow(row);
			path = drive.toString();
		}
		return path;
	}

	/**
	 * Adds the device to the model & the table.
	 * @param drive The drive entry object to add.
	 */
	protected void addRow(DriveData drive, int index) {
		m_selectdeviceModel.addRow(index, drive);
		// Mounted drives start out selected. reloadDrives clears the selection afterwards, so this
		// lasts only until the reload finishes.
		if (drive.isMounted()) {
			m_selectdeviceTable.getSelectionModel().addSelectionInterval(index, index);
		}
	}

	protected void onRefresh() {
		ResourceMgr.getInstance();

		// Discover devices in the background while the searching dialog is shown.
		m_dialogThread = new searchingThread();
		// Reset before the thread starts so that a flag left true by an earlier timeout does not
		// make the new thread skip discovery.
		finished = false;
		m_dialogThread.start();
		// Returns only after finished becomes true, which happens when discovery completes or the
		// timeout fires.
		showSearchingDialog();
	}

	/**
	 * Get a collection of indices of the drives selected.
	 * @return The collection of indices.
	 */
	protected Collection getDevicesSelected() {
		// Builds a new list of row indices in ascending order on each call. Two selected rows
		// therefore always come back lowest first.
		ArrayList<Integer> device_list = new ArrayList<Integer>();
		ListSelectionModel sel_model = m_selectdeviceTable.getSelectionModel();

		for (int iter = 0; iter < m_selectdeviceModel.getRowCount(); ++iter) {
			if (sel_model.isSelectedIndex(iter)) {
				device_list.add(new Integer(iter));
			}
		}
		return device_list;
	}

	/**
	 * Insert a drive into the selectdeviceTable in sorted order.
	 * @param drive The drive to insert.
	 */
	protected void insertDriveToTable(DriveData drive) {
		//First get the collection belonging to the table's model.
		List<DriveData> col = m_selectdeviceModel.getCollection();
		// binarySearch needs the list sorted and returns -(insertion point) - 1 when no equal
		// element exists. Example: -3 gives index 2. A non-negative result means an equal drive is
		// already listed, so nothing is added.
		int insert_index = Collections.binarySearch(col, drive);
		if (insert_index < 0) {
			addRow(drive, -1 - insert_index);
		}
	}

	/**
	 * Center the dialog on the screen and set its size to (410, 350).
	 */
	protected void initPosition() {
		Dimension screen_dim = getToolkit().getScreenSize();
		Dimension dlg_dim = DimensionPool.getInstance(410, 350);

		//Position the dialog centered on the screen.
		int x_loc = (screen_dim.width - dlg_dim.width) >> 1;
		int y_loc = (screen_dim.height - dlg_dim.height) >> 1;
		setLocation(x_loc, y_loc);
		setSize(dlg_dim.width,dlg_dim.height);
		// The pooled Dimension is handed back here and must not be used after this call.
		DimensionPool.recycle(dlg_dim);
	}

	/**
	 * Reload the drive list from the MountedDriveMgr and the saved image
	 * cookies and update our table widget appropriately.
	 */
	public void reloadDrives() {
		// Uses the same monitor as cancelTimeout and the timeout task, so a rebuild never overlaps
		// their updates of the timer fields.
		synchronized(this) {
			m_selectdeviceModel.clear();
			MountedDriveMgr mount_mgr = MountedDriveMgr.getInstance();
			DriveData drive  = null;

			for (Iterator iter = mount_mgr.iterator(); iter.hasNext(); ) {
				drive = (DriveData) iter.next();
				insertDriveToTable(drive);
			}
			// Adds remembered image files after the mount manager's drives and sets m_num_image to
			// the number of keys read.
			getCookie();
			// If a saved key was skipped because its file is gone, the key count and the image row
			// count differ. The keys are then renumbered from the table. Example: keys 0..2 with
			// one file deleted gives 3 against 2, and the cookies are rewritten as 0 and 1.
			if(SelectDeviceDialog.m_num_image != getNumImageFile()){
				setAllCookie();
			}

			m_selectdeviceTable.clearSelection();

			m_selectdeviceTable.setModel(m_selectdeviceModel);
		}
	}

	protected void onImageAddShow() {
		// A new chooser is created only when none exists or the old one is not showing. Otherwise
		// the existing dialog is brought up again.
		if (fileChooserDialog == null || fileChooserDialog.isShowing() == false) {
			BaseFileChooser bfc =  new BaseFileChooser(this);
			fileChooserDialog = bfc.createDialog(this);
			fileChooserDialog.setModal(false);
		}
		fileChooserDialog.setVisible(true);
	}

	public void onImageAdd(StringBuffer path) {
		ResourceMgr res_mgr = ResourceMgr.getInstance();
		MountedDriveMgr mdm = MountedDriveMgr.getInstance();
		StringBuffer res = StringBufferPool.getInstance();
		File file = new File(path.toString());

		// The storage port check comes first, then the file's existence, then the duplicate check,
		// so each failure stops before anything is stored.
		if (mdm.isStoragePortCheckPassed() == false) {
			MsgBox.showErrorMsgBox(this, res_mgr.getResourceString("err.storage.port.err"));
			return;
		}

		if (!file.exists()) {
			MsgBox.showErrorMsgBox(this, res_mgr.getResourceString("err.invalid.file.dir"),"app.name.media");
			return;
		}

		if (file.isDirectory()) {
			path = Helper.makeRelativePath(path);
		}

		StringBuffer current_dir = StringBufferPool.getInstance();
		current_dir.append('.');
		current_dir.append(File.separatorChar);

		if (Helper.endsWith(path, current_dir.toString())) {
			res.append(path.substring(0, path.length() - current_dir.length()));
		}

		StringBufferPool.recycle(current_dir);
		// check if the drive already exists in the list.

		if (m_selectdeviceModel.deviceExists(path.toString())) {
			/*
			 * The drive is already configured.  Show an
			 * error message.
			 */
			MsgBox.showErrorMsgBox(this, res_mgr.getResourceString("err.device.exists"),"app.name.media");
			return;
		}

		// Files added through the chooser always become type 11 rows, with discovery method 0x2,
		// the same values getCookie uses.
		int drive_type = 11;

		// Save the drive entry (we'll need it later).
		DriveData drive = DriveData.getInstance(path, drive_type, false, 0x2);
		mdm.writeDrives();
		insertDriveToTable(drive);
		m_selectdeviceTable.setModel(m_selectdeviceModel);
		List<DriveData> col = m_selectdeviceModel.getCollection();
		// The new row is selected by finding it again in sort order.
		int insert_index = Collections.binarySearch(col, drive);
		m_selectdeviceTable.setRowSelectionInterval(insert_index, insert_index);

		// Save the cookie
		setCookie(drive.getPath(), IMAGE_FILE_PREFIX);
		setCookie(new StringBuffer(m_jfilechooser_path), JFILECHOOSER_PATH_PREFIX);
		ColumnResizer.adjustColumnPreferredWidths(m_selectdeviceTable, 329);
	}

	public void getCookie(){
		SettingsResMgr res_mgr = SettingsResMgr.getInstance();
		// If loading fails the map stays empty. No image rows load and m_num_image becomes 0.
		Map cookies = new HashMap();
		try {
			CookieMgr cookies_mgr = CookieMgr.getInstance(MahoganyViewer.mahoganyViewer);
			cookies = cookies_mgr.getCookies();
			cookies_mgr.recycle();
		} catch (CookieException ce) {
			vlog.error("Error loading cookies:");
			vlog.error(ce);
		}
		MountedDriveMgr mdm = MountedDriveMgr.getInstance();

		int i = 0;
		String value = (String) cookies.get(IMAGE_FILE_PREFIX + i);
		// Reads keys 0, 1, 2 and so on until the first missing index. Example: keys 0, 1 and 3
		// yield only 0 and 1, with m_num_image = 2.
		while (value != null) {
			int drive_type = 11;

			// Save the drive entry (we'll need it later).
			DriveData drive = DriveData.getInstance(new StringBuffer(value), drive_type, false, 0x2);
			mdm.writeDrives();
			// Only paths that still name an existing regular file get a row.
			if (isFileCheck(drive)) {
				insertDriveToTable(drive);
				m_selectdeviceTable.setModel(m_selectdeviceModel);
			}
			// Every key read is copied back into the settings, even when its file is gone, until
			// setAllCookie rewrites them.
			res_mgr.setCookieImage(IMAGE_FILE_PREFIX + i , value);

			i = i + 1;
			value = (String) cookies.get(IMAGE_FILE_PREFIX + i);
		}

		m_num_image = i;
		m_jfilechooser_path = (String) cookies.get(JFILECHOOSER_PATH_PREFIX);
		ColumnResizer.adjustColumnPreferredWidths(m_selectdeviceTable, 329);

	}

	/**
	 * Applies only to types 11 and 12, whose path must exist and must not be a directory. Any
	 * other type passes.
	 */
	private boolean isFileCheck(DriveData drive) {
		boolean retValue = true;
		if (drive.getDriveType() == 11 ||
				drive.getDriveType() == 12) {
			File objFile = new File(drive.getPath().toString());
			if (objFile.exists() == false || objFile.isDirectory() == true) {
				retValue = false;
			}
		}
		return retValue;
	}

	private void setCookie(StringBuffer path, String prefix) {
		SettingsResMgr res_mgr = SettingsResMgr.getInstance();
		StringBuffer key = new StringBuffer(prefix);
		// Only image keys are numbered. The counter is advanced so that the next image takes the
		// following index. Any other prefix is used unchanged as the key.
		if (IMAGE_FILE_PREFIX.equals(prefix)) {
			key.append(m_num_image);
			m_num_image += 1;
		}
		res_mgr.setCookieImage(key.toString(), path.toString());
		res_mgr.writeResource();
	}


	private void setAllCookie() {

		SettingsResMgr res_mgr = SettingsResMgr.getInstance();

		// Clears the stored resource and removes keys 0..m_num_image-1. It then renumbers from 0
		// over the table's type 11 and 12 rows in table order. Example: image rows A and C give
		// keys ".0" = A and ".1" = C, with m_num_image = 2.
		res_mgr.deleteResource();
		for (int i=0; i < m_num_image; i++) {
			StringBuffer key = new StringBuffer(IMAGE_FILE_PREFIX);
			key.append(i);
			res_mgr.removeCookieImage(key.toString());
		}
		m_num_image = 0;
		DriveData drive = null;
		List col = m_selectdeviceModel.getCollection();
		for (Iterator iter = col.iterator(); iter.hasNext(); ) {
			drive = (DriveData) iter.next();
			if (drive.getDriveType() == 11 ||
					drive.getDriveType() == 12) {
				StringBuffer key = new StringBuffer(IMAGE_FILE_PREFIX);
				key.append(m_num_image);
				res_mgr.setCookieImage(key.toString(), drive.getPath().toString());
				m_num_image +=1;
			}
		}
		res_mgr.writeResource();
	}

	private void onImageDelete() {
        ResourceMgr res_mgr = ResourceMgr.getInstance();

        // Only one removal confirmation is open at a time. A second press just focuses it. The
        // answer arrives in yesNoCallback.
        if (m_conformRemoveDlg == null) {
			//show modal less message to the user for remove of image
			m_conformRemoveDlg = MsgBox.showModallessYesNoDlg(this, res_mgr.getResourceString("mount.share.confirm.remove"), this, blocker);
			blocker.block();
			m_conformRemoveDlg.setVisible(true);
		} else {
			m_conformRemoveDlg.requestFocus();
		}

	}

	private void isReallyUsb() {
        ResourceMgr res_mgr = ResourceMgr.getInstance();

        // Same single-instance handling as onImageDelete. The selected rows are added only if the
        // user answers yes in yesNoCallback.
        if (m_conformIsItUSB == null) {
			//show modal less message asking the user to confirm a USB device
			m_conformIsItUSB = MsgBox.showModallessYesNoDlg(this, res_mgr.getResourceString("mount.share.confirm.isitusb"), this, blocker);
			blocker.block();
			m_conformIsItUSB.setVisible(true);
		} else {
			m_conformIsItUSB.requestFocus();
		}

	}

	protected void onSelection() {
		ListSelectionModel sel_model = m_selectdeviceTable.getSelectionModel();
		int i = sel_model.getMinSelectionIndex();
		int devices_selected = getNumDevicesSelected();
		List col = m_selectdeviceModel.getCollection();

		// Delete needs exactly one selected row, and the lowest selected row must be type 11 or
		// 12. OK needs at least one selected row.
		if (i != -1) {
			DriveData drive = (DriveData) col.get(i);
			if ((drive.getDriveType() == 11) ||
				(drive.getDriveType() == 12)
			)
				m_deleteButton.setEnabled((devices_selected == 1));
			else
				m_deleteButton.setEnabled(false);
		}
		else
			m_deleteButton.setEnabled(false);

		m_okButton.setEnabled((devices_selected > 0));
	}

	protected int getNumDevicesSelected() {
		int devices_selected = 0;
		ListSelectionModel sel_model = m_selectdeviceTable.getSelectionModel();

		for (int iter = 0; iter < m_selectdeviceModel.getRowCount(); ++iter) {
			if (sel_model.isSelectedIndex(iter)) { devices_selected += 1; }
		}
		return devices_selected;
	}

	private int getNumImageFile() {
		int rtnValue = 0;
		DriveData drive = null;
		// Counts rows of type 11 and 12, the same rows setAllCookie writes as image keys.
		for (Iterator iter = m_selectdeviceModel.getCollection().iterator(); iter.hasNext(); ) {
			drive = (DriveData) iter.next();
			if (drive.getDriveType() == 11 ||
					drive.getDriveType() == 12) {
				rtnValue += 1;
			}
		}
		return rtnValue;
	}

	public void yesNoCallback(ModallessYesNoDlg dlg, boolean is_yes) {
		// The source dialog is matched by equals against the stored fields. Each field is cleared
		// after its answer, so the next button press opens a fresh dialog.
		if (dlg.equals(m_conformRemoveDlg)) {
			if(is_yes){
				ListSelectionModel sel_model = m_selectdeviceTable.getSelectionModel();
				
			// Removes the lowest selected row. Delete is enabled only for a single selection, so
			// this is the row the user chose. The cookies are then rewritten to match the table.
			m_selectdeviceModel.removeRow(sel_model.getMinSelectionIndex());
		   
			setAllCookie();
			m_selectdeviceTable.clearSelection();
			} 
			m_conformRemoveDlg = null;
			ColumnResizer.adjustColumnPreferredWidths(m_selectdeviceTable, 329);
		} 
		if (dlg.equals(m_conformIsItUSB)) {
        	// On yes, the selected rows are added exactly as the non-USB path of onDeviceAdd does,
        	// including selection in the frame and closing this dialog.
        	if(is_yes){
        		Integer drive_index = null;
    			int insert_drive_index = 0;
    			DriveData drive = null;
        		MountedDriveMgr mdm = MountedDriveMgr.getInstance();
        		for (Iterator iter = getDevicesSelected().iterator(); iter.hasNext(); ) {
        			drive_index = (Integer) iter.next();
        	    	drive = m_selectdeviceModel.getRow(drive_index);

        			DriveData addDrive = DriveData.getInstance(
        				drive.getPath(), drive.getDriveType(),
        				drive.isMounted(), drive.getMethodOfDiscovery());
        			mdm.writeDrives();
        			m_mount_jframe.insertDriveToTable(addDrive);
        			insert_drive_index++;
        		} 
				m_mount_jframe.addNotAssigned();
				if (insert_drive_index == 2) {
					// select both rows.
					m_mount_jframe.m_storageTable.setRowSelectionInterval(0, 1);
				} else {
					// select the added drive.
					List<DriveData> col = m_mount_jframe.m_storageModel.getCollection();
					int insert_index = Collections.binarySearch(col, drive);
					m_mount_jframe.m_storageTable.setRowSelectionInterval(insert_index, insert_index);
				}
		    	m_mount_jframe.toggleLayout();
				blocker.unBlock();
				frameblocker.unBlock();
				m_selectdeviceTable.clearSelection();
				endDialog();
			}else{
				// On no, only the frame's not-assigned entry is restored and this dialog stays
				// open.
				m_mount_jframe.addNotAssigned();
			}
			m_conformIsItUSB = null;
			ColumnResizer.adjustColumnPreferredWidths(m_selectdeviceTable, 329);
         } 
	}

	public void okCallback(ModallessOKMsgDlg dlg) {
		if (dlg.equals(m_msgDlg)) {
			m_msgDlg = null;
		}
	}

	public void onClose() {
		// Both blockers are released before closing so that neither window is left covered. A
		// pending removal question is forgotten.
		if (blocker != null) {
			blocker.unBlock();
		}
		if (frameblocker != null) {
			frameblocker.unBlock();
		}
		if (m_conformRemoveDlg != null) {
			m_conformRemoveDlg = null;
		}
		m_selectdeviceTable.clearSelection();
		onCancel();
	}

	/**
	 * A single-file chooser whose dialog passes the approved file to onImageAdd and remembers the
	 * directory it was chosen from.
	 */
	class BaseFileChooser extends JFileChooser {

		SelectDeviceDialog selectDeviceDialog;

		private static final long serialVersionUID = 1L;

		public BaseFileChooser(SelectDeviceDialog dialog) {
			this.selectDeviceDialog = dialog;
		}

		protected JDialog createDialog(Component parent) throws HeadlessException {
            // Any action, approve or cancel, disposes the chooser dialog and brings this dialog to
            // the front.
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String state = e.getActionCommand();
                    if (state.equals("ApproveSelection")) {
                    	File f = BaseFileChooser.this.getSelectedFile();  
            			if (f == null || f.isFile() == false) {
            				BaseFileChooser.this.selectDeviceDialog.fileChooserDialog.dispose();
            			}
						// The path is copied into a pooled buffer. The current directory is saved
						// first because onImageAdd stores it as a cookie.
						StringBuffer path = StringBufferPool.getInstance(getSelectedFile().getPath());
						m_jfilechooser_path = getCurrentDirectory().toString();
						selectDeviceDialog.onImageAdd(path);

                    }
                    selectDeviceDialog.fileChooserDialog.dispose();
                    selectDeviceDialog.toFront();
                }
            });
			// Starts in the directory remembered from the last use, when one is known.
			if (m_jfilechooser_path != null) {
				File filePath = new File(m_jfilechooser_path);
				if (filePath != null) {
					setCurrentDirectory(filePath);
				}
			}
			ResourceMgr res_mgr = ResourceMgr.getInstance();
			// Set format of the JFileChooser
			setDialogTitle(res_mgr.getResourceString("add.mount.dlg.title") +
				" - " + cc.getViewer().mahoganyServerName.getValue());
			setApproveButtonText(res_mgr.getResourceString("select.btn"));
			setLocale(Locale.ENGLISH);
			setApproveButtonToolTipText(res_mgr.getResourceString("mount.browse.dlg.approve.tooltip"));
			setFileHidingEnabled(false);
			setMultiSelectionEnabled(false);
			setFileSelectionMode(JFileChooser.FILES_ONLY);
			putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
			// Create the filter.
			ImageAddFileFilter filter = new ImageAddFileFilter();
			// Registers the img and iso extensions with the filter, together with its description.
			filter.setExtensionMap("img");
			filter.setExtensionMap("iso");
			filter.setDescription("ISO / IMG files (.iso, .img)");
			setFileFilter(filter);

			// Create the dialog
			final JDialog dialog = super.createDialog(parent);
			dialog.setModal(false);
			dialog.setResizable(false);

			return dialog;
		}

	}

	class JbuttonActionListener implements ActionListener {
			/**
			 * Each branch compares the source with one button, so exactly one handler runs for a
			 * click.
			 */
			public void actionPerformed(ActionEvent action) {
				if(action.getSource() == m_addButton)
					onImageAddShow();
				if(action.getSource() == m_deleteButton)
					onImageDelete();
				if(action.getSource() == m_reloadButton)	
					onRefresh();
				if(action.getSource() == m_okButton)	
					onDeviceAdd();
				if(action.getSource() == m_cancelButton)	
					onClose();
			}
	}

	class JbuttonKeyAdapter extends KeyAdapter {
		public void keyPressed(KeyEvent key) {
			// Enter on a focused button does what a click does. Enter on the table adds the
			// selection only when at least one row is selected.
			if (key.getKeyCode() == KeyEvent.VK_ENTER) {
				if(key.getSource() == m_addButton)
					onImageAddShow();
				if(key.getSource() == m_deleteButton)
					onImageDelete();
				if(key.getSource() == m_reloadButton)	
					onRefresh();
				if(key.getSource() == m_okButton)	
					onDeviceAdd();
				if(key.getSource() == m_cancelButton)	
					onClose();
				if(key.getSource() == m_selectdeviceTable) {
					if(getDevicesSelected().size()>0)		
					onDeviceAdd();
				}
			}
		}
	}

	/**
	 * Runs discovery off the event thread and races it against the timeout task. Whichever side
	 * settles the timer fields first hides the searching dialog, and a discovery result arriving
	 * after the timeout is dropped without reloading or reporting.
	 */
	class searchingThread extends Thread {
		public void run() {

			// Wait until the searching dialog is visible.
			if (Helper.isX86()) {
				// On hosts where Helper.isX86 is true, the thread spins until the searching dialog
				// reports itself visible, so discovery starts only once the dialog is up.
				while (true) {
					if (searchingDialog.isVisible() == true) {
						break;
					}
				}
			}

			m_timer = new Timer();
			m_task = new TimeoutTimerTask2();
			m_timer.schedule(m_task, timeoutSec); //timeout in 30 sec

			// start discovery.
			if(finished == false){
				MountedDriveMgr mnt_mgr = MountedDriveMgr.getInstance();
				boolean is_discovery_succeeded = mnt_mgr.discoverNewDevices();
				if(is_discovery_succeeded == true){
					// cancel the timeout timer.
					if(cancelTimeout()){
						// hide the modal dialog.
						hideSearchingDialog();
						Runnable r = new Runnable() {
							public void run() {
								reloadDrives();
							}
						};
						// The table rebuild runs on the event dispatch thread.
						dispatchGuiEvent(r);
					}
				}else{
					// cancel the timeout timer.
					if(cancelTimeout()){
						// hide the modal dialog.
						hideSearchingDialog();
						Runnable r = new Runnable() {
							// Failure closes this dialog, sets the frame's error status and then
							// shows a fatal error box.
							public void run() {
								// close the select device dialog
								onClose();
								//Set error message in the status Bar.
								m_mount_jframe.setUnexpectedErrorStatus();
								// show an error message box
								ResourceMgr res_mgr = ResourceMgr.getInstance();
								MsgBox.showErrorMsgBox(null, res_mgr.getResourceString("err.failed.fatal"),"app.name.media");
							}
						};
						dispatchGuiEvent(r);
					}
				}
			}
		}
	}

	class TimeoutTimerTask2 extends TimerTask {
		private boolean isClosed;
		private boolean isTimeout;
		JDialog dialog;

		public TimeoutTimerTask2(){
			isClosed = false;
			isTimeout = false;
		}

		public TimeoutTimerTask2(JDialog dialog){
			isClosed = false;
			isTimeout = false;
			this.dialog = dialog;
		}

		/**
		 * Holds the dialog's monitor, the same one cancelTimeout uses. cancelTimeout sets isClosed
		 * before cancelling, so a run already waiting for the lock returns without touching
		 * anything.
		 */
		public void run() {
			synchronized (SelectDeviceDialog.this) {
				if(isClosed == true) return;
				isTimeout = true;

				// hide the modal searching dialog.
				hideSearchingDialog();
				finished = true;

				// Clearing the fields makes a later cancelTimeout return false, which tells
				// searchingThread that the timeout won.
				m_timer = null;
				m_task = null;
			}
		}

		public void closed(){
			isClosed = true;
		}
	}


	/**
	 * Cancel the timeout timer if it has not fired yet. Returns false when the timeout already ran.
	 */
	private synchronized boolean cancelTimeout() {
		// Synchronized on this dialog, like the task's run. Clearing both fields means at most one
		// of discovery and timeout gets to hide the dialog.
		if (m_timer == null || m_task == null) {
			return false;
		}
		m_task.closed();
		m_timer.cancel();
		m_task = null;
		m_timer = null;
		return true;
	}

	/**
	 * Show the modal searching dialog
	 */
	public void showSearchingDialog() {
		if (searchingDialog == null) {
		 	return;
		}
		finished = false;
		// Shows the dialog again until finished is true, so the loop ends only after
		// hideSearchingDialog or the timeout sets the flag. A dialog hidden any other way
		// reappears.
		while(finished == false){
			searchingDialog.setLocationRelativeTo(this);
			searchingDialog.pack();
		    searchingDialog.setVisible(true);
		}
	}

	/**
	 * Hide searching dialog safely.
	 */
	public static void hideSearchingDialog() {
		// The flag is set before the null check so that a waiting showSearchingDialog loop still
		// ends when there is no dialog.
		finished = true;
		if (searchingDialog == null) {
			return;
		}
		// Hiding and disposing run on the event dispatch thread, even when called from the
		// discovery or timer thread.
		Runnable r = new Runnable() {
			public void run() {
				searchingDialog.setVisible(false);
				searchingDialog.dispose();
			}
		};
		dispatchGuiEvent(r);
	}

	/**
	 * Execute the Runnable directly if we are already in the window event
	 * dispatching thread, otherwise schedule it to run there.
	 */
	private static void dispatchGuiEvent(Runnable r) {
		if (r == null)
			return;

		// On the event dispatch thread the Runnable runs before this returns. Otherwise it is
		// queued and runs later.
		if (SwingUtilities.isEventDispatchThread()) {
			/*
			 * We are already running in the event dispatching thread so
			 * it's safe to run the code directly.
			 */
			r.run();
		} else {
			/*
			 * Schedule the code to be run as a new event through the
			 * event queue so that it will be picked up by the event
			 * dispatching thread.  Control returns immediately.
			 */
			SwingUtilities.invokeLater(r);
		}
	}


	/**
	 * Logger named after MahoganyViewer. getCookie reports cookie-loading errors through it.
	 */
	static LogWriter vlog = new LogWriter(MahoganyViewer.class.getName());
}
