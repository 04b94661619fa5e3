/*
 * Swing window that lists the drives to be mounted through MountedDriveMgr in a table padded to
 * two slots with 'N/A' placeholder rows, and handles the connect/disconnect, add, remove, settings
 * and close actions. A connect or disconnect press sets isConnecting or isDisconnecting, starts
 * waitingDialogThread and loops in showWaitingDialog; the thread arms a 30 s TimeoutTimerTask and
 * then calls shareDevices or unshareDevices. Status reports arrive in setStorageStatus, which maps
 * the share bytes through getCurrentStatus, cancels the timer, ends the waiting loop by raising
 * finished, and updates the label and buttons on the event thread. Adding a drive follows the same
 * pattern with searchingDialogThread, finished2 and a 60 s TimeoutTimerTask2. Static fields hold
 * the table model, both progress dialogs and the child dialogs, so the static helpers act on the
 * most recently constructed frame.
 */
package com.zenlabex.jp.bmc.p2jrc.storage;

import com.zenlabex.jp.bmc.p2jrc.cookies.CookieException;
import com.zenlabex.jp.bmc.p2jrc.cookies.CookieMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.keyboard.KeyboardMgr;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahogany.BaseJframe;
import com.zenlabex.jp.bmc.p2jrc.mahogany.CConn;
import com.zenlabex.jp.bmc.p2jrc.mahogany.IOKDlgCallback;
import com.zenlabex.jp.bmc.p2jrc.mahogany.IYesNoDlgCallback;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MahoganyViewer;
import com.zenlabex.jp.bmc.p2jrc.mahogany.ModallessOKMsgDlg;
import com.zenlabex.jp.bmc.p2jrc.mahogany.ModallessYesNoDlg;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MsgBox;
import com.zenlabex.jp.bmc.p2jrc.mahogany.ShowErrorDialogThread;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.DeviceType;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.StorageStatus;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr;
import com.dalrator.nativeinterface.LUD;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Main dialog box.
 */
public class MountJframe extends BaseJframe implements IYesNoDlgCallback, IOKDlgCallback {
    /** Serial version UID */
    static final long serialVersionUID = -6946739068535969456L;

    /** Constant defining width of the image column in pixels. */
    public static final int IMG_COL_WIDTH = 60;
    /** Constant defining width of the devices column in pixels. */
    public static final int DVC_COL_WIDTH = 85;
    /** Constant defining width of the path column in pixels. */
    public static final int PATH_COL_WIDTH = 197;
    /** Constant defining drive row height in pixels. */
    public static final int ROW_HEIGHT = 36;

    /** String for not assigned devices. */
    public static final String STR_NOT_ASSIGNED = "N/A";

    /** Select device dialog */
    public static SelectDeviceDialog m_selectdevice_dlg = null;
    /** Settings dialog */
    public static SettingsDialog      m_settings_dlg = null;

    /** Label showing port number. */
    private static JLabel               m_label_port = new JLabel();

    /** List of drives to be mounted */
    protected JTable            m_storageTable;

    /** Connect to or disconnect from service. */
    protected JButton             m_connectDisconnectButton;
    /** Add a device to list. */
    protected JButton             m_addButton;
    /** Remove device from list. */
    protected JButton             m_removeButton1;
    /** Remove device from list. */
    protected JButton             m_removeButton2;
    /** Allow modification of preferences. */
    protected JButton             m_settingButton;
    /** Close the dialog. */
    protected JButton             m_closeButton;

    /** Model that is used for mapping available devices to list representation. */
    protected static MountTableModel    m_storageModel;

    /** Metrics used for getting width of the string. */
    protected FontMetrics       m_fontMetrics;
    /** Confirm remove dialog. */
    protected ModallessYesNoDlg m_conformRemoveDlg;
    /** Message dialog. */
    protected ModallessOKMsgDlg m_msgDlg;
    /** Check dialog DisConnectボタン押下時 */
    protected ModallessYesNoDlg m_checkDlg;
    /** Check dialog CONNECTボタン押下時 */
    protected ModallessYesNoDlg m_checkDlg2;
    /** Constant defining UNCHECKED*/
    protected int               UNCHECKED = 0;

    // タイムアウト処理
    protected TimeoutTimerTask	m_task;
    /**
     * Set by waitingDialogThread when a request starts and cleared by whichever path ends it
     * first: a status report, an error, cancelConnection, showErrorDialog or the timeout task
     * itself. A non-null m_timer therefore means a connect or disconnect is still pending.
     */
    protected Timer				m_timer;
    /**
     * Passed to Timer.schedule, which counts milliseconds, so a connect or disconnect gets 30000
     * ms (30 s) before TimeoutTimerTask reports it as failed.
     */
    private final int 			timeoutSec = 30000;
    // Select Drive起動後のタイムアウト処理
    protected TimeoutTimerTask2	m_task2;
    protected Timer				m_timer2;
    /**
     * Delay for the device discovery started from onAdd: 60000 ms (60 s) before TimeoutTimerTask2
     * closes the searching dialog.
     */
    private final int 			timeoutSec2 = 60000;


    /**
     * Snapshot of isConnection taken by the timeout task to choose between the disconnect and the
     * connect timeout message.
     */
    private boolean isSaveConnection = false;
    /**
     * Set by an unexpected status report or by a timeout; while it is set TimeoutTimerTask does
     * nothing. Only a press of the connect/disconnect button clears it, and hasCriticalError
     * reports it.
     */
    private boolean isErrorFlg = false;
    /**
     * True when the first remove button opened the confirmation, so yesNoCallback removes row 0
     * instead of row 1; it is reset after every answer.
     */
    private boolean isRemoveFlg1 = false;
	/** マウント状態出力 */
    private JLabel label_connection = null;
    /** Disable events for requesting window. Used for View only session. */
    private WindowBlocker blocker = null;

    /**
     * Follows the last completed report: set when the devices are reported connected, cleared when
     * they are reported disconnected. It decides whether the main button disconnects or connects,
     * and blocks removal while set.
     */
    private boolean isConnection = false;						// マウント要求有無
    /**
     * isConnecting and isDisconnecting mark a request in flight; getCurrentStatus reads a report
     * only against the flag that is set, and the matching completion branch of setStorageStatus
     * clears it.
     */
    private boolean isConnecting = false;						// コネクト要求中
    private boolean isDisconnecting = false;					// ディスコネクト要求中
    /**
     * Only ever assigned false here, so getCurrentStatus never returns INITIALIZING_STATUS from
     * this class's own flag changes.
     */
    private boolean isInitializingStatus = false;				// 現在のステータスが初期化中出ない
    /**
     * Set by the first status report; until then every report is consumed as
     * NOT_INITIALIZED_STATUS.
     */
    private boolean isInitializationCompleted = false;			// 現在のステータスが初期化完了でない
    /**
     * Results of getCurrentStatus; these are internal codes of this class, not the raw share bytes
     * of the report.
     */
    private final byte NOT_INITIALIZED_STATUS = 0x00;			// これまでのステータス定数
    private final byte INITIALIZING_STATUS = 0x01;
    private final byte NOT_CONNECTED_STATUS = 0x10;
    private final byte CONNECTING_STATUS = 0x11;
    private final byte DISCONNECTING_STATUS = 0x12;
    private final byte CONNECTED_STATUS = 0x13;
    /**
     * Returned when no rule in getCurrentStatus matches; setStorageStatus treats it as an
     * unexpected error.
     */
    private final byte UNDEFINED_STATUS = -1;					// 未定義のステータス(エラー時)

    /** Logger instance */
    protected static LogWriter s_logger = new LogWriter(MountedDriveMgr.class.getName());

    /** Connection object */
    private CConn cc;

    /**
     * Progress dialog shown while a connect or disconnect runs. It is static so clearInstance and
     * the static hide methods can reach it, and each constructor replaces it.
     */
    private static JDialog waitingDialog;

    /**
     * Progress dialog shown during device discovery, placed relative to the selection dialog;
     * replaced by each constructor like waitingDialog.
     */
    private static JDialog searchingDialog;
    private Thread m_dialogThread2;
    /**
     * Loop guard for showSearchingDialog; raised by hideSearchingDialog and by the discovery
     * timeout, and checked by searchingDialogThread before it starts discovery.
     */
    private static boolean finished2;

    // Top level container.
    private JFrame mountJframe;

    private Thread m_dialogThread;
    /**
     * Loop guard for showWaitingDialog; raised by preHideWaitingDialog and by the timeout task,
     * and checked by waitingDialogThread so a request that has already ended does not send its
     * work.
     */
    private static boolean finished;

    /**
     * Tries to hide the searching and waiting dialogs in case they are active.
     */
    public static void clearInstance() {
        // finished2 is raised inside hideSearchingDialog, and preHideWaitingDialog raises finished
        // before the dispose, so neither show loop displays its dialog again.
        hideSearchingDialog();
        preHideWaitingDialog();
    	hideWaitingDialog();
    }

    /**
     * Default constructor.
     * @param _cc Connection object.
     */
    public MountJframe(CConn _cc) {
        // The title, button texts and several widths come from resource keys, so the layout
        // follows the resource files.
        super(ResourceMgr.getInstance().getResourceString("mount.jframe.title"));
        this.cc = _cc;
        // The buffer is borrowed from the pool to name the icon and returned as soon as the icon
        // has been loaded.
        StringBuffer buffer = StringBufferPool.getInstance("remote_medias32.GIF");
        this.setIconImage(Helper.getIcon(buffer).getImage());
        StringBufferPool.recycle(buffer);

        ResourceMgr res_mgr = ResourceMgr.getInstance();
		// The WindowBlocker glass pane is what block() and unBlock() switch while a child dialog
		// is open.
		this.blocker = new WindowBlocker();
        this.setGlassPane(this.blocker);

        int button_width1 = res_mgr.getResourceInt("button.width1");
        int button_width2 = res_mgr.getResourceInt("button.width2");
        int button_width3 = res_mgr.getResourceInt("button.width3");
        int button_x = res_mgr.getResourceInt("button.x");
        int font_size = res_mgr.getResourceInt("font.size");

        this.m_conformRemoveDlg = null;
        this.m_msgDlg = null;
        this.m_checkDlg = null;
        this.m_checkDlg2 = null;

        // The model is stored in the static field first, because toggleLayout, getDevices and the
        // static addNotAssigned all read m_storageModel rather than the table.
        m_storageModel = new MountTableModel();
        m_storageTable = new JTable(m_storageModel);

        Font font = this.m_storageTable.getFont();
        this.m_fontMetrics = this.m_storageTable.getFontMetrics(font);
        this.m_storageTable.setRowHeight(ROW_HEIGHT);
        // Renderers are chosen by column class: ImageIcon columns show the drive picture and
        // String columns the text.
        this.m_storageTable.setDefaultRenderer(ImageIcon.class, new DriveImageTableRenderer());
        this.m_storageTable.setDefaultRenderer(String.class, new DriveStringTableRenderer());
        this.m_storageTable.setShowGrid(true);
        this.m_storageTable.setGridColor(new Color(0, 0, 155));
        this.m_storageTable.setRowSelectionAllowed(false);

        // Column 0 (60 px) and column 1 (85 px) are fixed, while column 2 only has a 197 px
        // minimum, so the path column can widen when toggleLayout runs ColumnResizer.
        TableColumnModel col_model = this.m_storageTable.getColumnModel();
        TableColumn col = col_model.getColumn(0);
        col.setMinWidth(IMG_COL_WIDTH);
        col.setMaxWidth(IMG_COL_WIDTH);
        col.setResizable(false);
        col = col_model.getColumn(1);
        col.setMaxWidth(DVC_COL_WIDTH);
        col.setMinWidth(DVC_COL_WIDTH);
        col.setResizable(false);
        col = col_model.getColumn(2);
        col.setMinWidth(PATH_COL_WIDTH);
        col.setResizable(false);

        this.m_storageTable.setFocusable(false);
        this.m_storageTable.getTableHeader().setReorderingAllowed(false);
        this.m_storageTable.setSize(new Dimension(282, 96));
        this.m_storageTable.setCellSelectionEnabled(false);
        this.m_storageTable.setColumnSelectionAllowed(false);
        // With auto resize off, long paths are not squeezed to fit and instead overflow into the
        // horizontal scroll bar.
        this.m_storageTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Closing through the window control runs the same onClose cleanup as the Close button.
        this.addWindowListener(new WindowAdapter(){
            @Override
            public void windowClosing(WindowEvent e) {
                onClose();
            }
        });

        JScrollPane list_pane = new JScrollPane(m_storageTable);
        list_pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        // One listener and one key adapter serve all six buttons; each of them dispatches on the
        // event source.
        JbuttonKeyAdapter keyAdapter = new JbuttonKeyAdapter();
        JbuttonActionListener actionListener = new JbuttonActionListener();

        this.m_removeButton1 = new JButton(res_mgr.getResourceString("remove.btn"));
        this.m_removeButton1.addActionListener(actionListener);
        this.m_removeButton1.addKeyListener(keyAdapter);
        this.m_removeButton1.setFont(new Font("Dialog", Font.PLAIN, 10) );

        this.m_removeButton2 = new JButton(res_mgr.getResourceString("remove2.btn"));
        this.m_removeButton2.addActionListener(actionListener);
        this.m_removeButton2.addKeyListener(keyAdapter);
        this.m_removeButton2.setFont(new Font("Dialog", Font.PLAIN, 10) );

        this.m_addButton = new JButton(res_mgr.getResourceString("add.device.btn"));
        this.m_addButton.addActionListener(actionListener);
        this.m_addButton.addKeyListener(keyAdapter);
        this.m_addButton.setFont(new Font("Dialog", Font.PLAIN, 10) );

        this.m_connectDisconnectButton = new JButton(res_mgr.getResourceString("connect.btn"));
        this.m_connectDisconnectButton.addActionListener(actionListener);
        this.m_connectDisconnectButton.addKeyListener(keyAdapter);
        this.m_connectDisconnectButton.setFont(new Font("Dialog", Font.BOLD, font_size) );

        this.m_settingButton = new JButton(res_mgr.getResourceString("preferences.btn"));
        this.m_settingButton.addActionListener(actionListener);
        this.m_settingButton.addKeyListener(keyAdapter);

        this.m_closeButton = new JButton(res_mgr.getResourceString("close.btn"));
        this.m_closeButton.addActionListener(actionListener);
        this.m_closeButton.addKeyListener(keyAdapter);

        JPanel panel = new JPanel();

        // The content pane and the device panel use null layouts, so these bounds are the only
        // placement the buttons get.
        this.m_removeButton1.setBounds(new Rectangle(350, 38, button_width1, 20));
        this.m_removeButton2.setBounds(new Rectangle(350, 74, button_width1, 20));
        this.m_addButton.setBounds(new Rectangle(350, 114, button_width1, 20));
        this.m_connectDisconnectButton.setBounds(new Rectangle(button_x, 63, button_width3, 62));
        this.m_settingButton.setBounds(new Rectangle(14, 170, button_width2, 30));
        this.m_closeButton.setBounds(new Rectangle(button_x, 170, button_width3, 30));

        panel.setLayout(null);
        panel.add(m_connectDisconnectButton, null);
        panel.add(m_settingButton, null);
        panel.add(m_closeButton, null);
        panel.add(getStatusPanel(), null);
    	panel.add(getPortPanel(), null);
        panel.add(getDevicePanel(), null);

        this.setContentPane(panel);
        // Sets the button states from the new model and the current sharing state before the frame
        // is shown.
        this.toggleLayout();

        // マウント開始中ダイアログ
        this.waitingDialog = new WaitingDialog(this , true);

        // Both progress dialogs are stored in static fields, so a newer frame replaces the ones of
        // an older frame.
        this.searchingDialog = new SearchingDialog(this, true);
        this.mountJframe = this;

        // Pads the model to two rows with 'N/A' so the table always shows two slots.
        addNotAssigned();

        this.setResizable(false);
        initPosition();
    }

    /**
     * Returns string of device selected for mounting on the server side.
     * @return Drive path.
     */
    protected String getDriveIdFromList() {
        // Returns an empty string when no row is selected; otherwise it returns the text of the
        // DriveData in the lowest selected row.
        String path = "";

        ListSelectionModel sel_model = m_storageTable.getSelectionModel();
        int row = sel_model.getMinSelectionIndex();
        if (row > -1) {
            DriveData drive = m_storageModel.getRow(row);
            path = drive.toString();
        }
        return path;
    }

    /**
     * Adds row to the end of rows.
     * @param drive The drive data that is added as row to the table.
     */
    protected void addRow(DriveData drive) {
        // The append index is the current row count, which includes any 'N/A' padding rows.
        this.addRow(drive, m_storageModel.getRowCount());
    }

    /**
     * Adds row to the given position in the model.
     * @param drive The drive data to be added.
     * @param index Index where drive should be added.
     */
    protected void addRow(DriveData drive, int index) {
        // A drive that is already flagged mounted is selected again, so the table selection
        // mirrors the mounted flags that onSelection writes back.
        boolean is_selected = drive.isMounted();
        m_storageModel.addRow(index, drive);
        if (is_selected) {
            m_storageTable.getSelectionModel().addSelectionInterval(index, index);
        }
    }

    /**
     * Returns width of the drive path in the table font.
     * @param drive The DriveData whose path is measured.
     * @return Width in pixels.
     */
    protected int getFontSize(DriveData drive) {
        // Pixel width of the path in the table's font, measured with the metrics captured in the
        // constructor.
        return this.m_fontMetrics.stringWidth(drive.getPath().toString());
    }

    /**
     * Changes enabled state of buttons and adjusts column widths.
     */
    protected void toggleLayout() {
        // is_disconnect is true while MountedDriveMgr is sharing devices; adding, removing and
        // settings are then locked.
        MountedDriveMgr mount_mgr = MountedDriveMgr.getInstance();
        boolean is_disconnect = mount_mgr.isSharingDevices();

        m_addButton.setEnabled(!is_disconnect);

        // Example, not sharing: with one drive remove 1 and add are enabled and remove 2 is
        // disabled; with two drives both remove buttons are enabled and add is disabled; with
        // none, both remove buttons and connect are disabled.
        if (getDevices() > 0) {
        	m_removeButton1.setEnabled(!is_disconnect);
        	m_removeButton2.setEnabled(false);
            m_connectDisconnectButton.setEnabled(true);
            if (getDevices() == 2) {
            	m_removeButton2.setEnabled(!is_disconnect);
            	m_addButton.setEnabled(false);
            }
        } else {
        	m_removeButton1.setEnabled(false);
        	m_removeButton2.setEnabled(false);
            m_connectDisconnectButton.setEnabled(false);
        }

        this.m_settingButton.setEnabled(!is_disconnect);

        ColumnResizer.adjustColumnPreferredWidths(this.m_storageTable, 267);
    }

    /**
     * Tries to cancel connection dialog.
     */
    public void cancelConnection() {
    	// Acts only when a request is pending. Closing the task before cancelling the timer makes
    	// a run that has not yet passed its first check return at once.
    	if (m_timer != null) {
    		m_task.closed();
    		m_timer.cancel();
    		m_task = null;
    		m_timer = null;
    		// preHide has to come before hide: it ends the showWaitingDialog loop, which would
    		// otherwise show the disposed dialog again.
    		preHideWaitingDialog();
        	hideWaitingDialog();
    	}
    	Runnable r = new Runnable(){
            public void run() {
                toggleLayout();
            }
        };
        // The layout refresh is queued on the event thread because this method may be called from
        // another thread.
        dispatchGuiEvent(r);
    }

    /**
     * Sets drive status mapping to bitmask from DeviceStatusRequest.
     * @param status Status bitmask.
     */
    public void setStorageStatus(StorageStatus status) {
        final ResourceMgr res_mgr = ResourceMgr.getInstance();

        // The first report after construction only marks initialization as done and is otherwise
        // ignored.
        if(getCurrentStatus(status) == NOT_INITIALIZED_STATUS){
            isInitializingStatus = false;
            isInitializationCompleted = true;
            return;
        }else if(getCurrentStatus(status) == CONNECTING_STATUS
                || getCurrentStatus(status) == DISCONNECTING_STATUS){
            // Intermediate reports for a two-drive request leave the pending timer and the waiting
            // dialog in place.
            s_logger.debug("GetStorageStatus, return..");
            return;
        }else if(getCurrentStatus(status) == CONNECTED_STATUS){
            // Raising finished here lets the show loop and waitingDialogThread see the request as
            // ended before the queued GUI update runs.
            preHideWaitingDialog(); // 中途ﾀｲﾑｱｳﾄﾌﾗｸﾞ判定の為
            final Runnable r = new Runnable(){
                public void run() {
                    final ResourceMgr res_mgr = ResourceMgr.getInstance();
                    // The flag changes run inside the queued task, so isConnection and
                    // isConnecting change on the event thread after the label.
                    m_connectDisconnectButton.setText(res_mgr.getResourceString("disconnect.btn"));
                    label_connection.setText(res_mgr.getResourceString("mount.jframe.lbl.connect"));
                    isConnection = true;
                    isConnecting = false;
                }
            };
            dispatchGuiEvent(r);
        }else if(getCurrentStatus(status) == NOT_CONNECTED_STATUS){
            preHideWaitingDialog(); // 中途ﾀｲﾑｱｳﾄﾌﾗｸﾞ判定の為
            final Runnable r = new Runnable(){
                public void run() {
                    final ResourceMgr res_mgr = ResourceMgr.getInstance();
                    // Mirror of the connected branch: restores the connect text and clears
                    // isConnection and isDisconnecting on the event thread.
                    m_connectDisconnectButton.setText(res_mgr.getResourceString("connect.btn"));
                    label_connection.setText(res_mgr.getResourceString("mount.jframe.lbl.notconnect"));
                    isConnection = false;
                    isDisconnecting = false;
                }
            };
            dispatchGuiEvent(r);
        }else {
        	// Any other result, including UNDEFINED_STATUS and INITIALIZING_STATUS, is treated as
        	// an unexpected error: the pending request is cancelled, the label turns red, an error
        	// dialog thread starts and every button except Close is disabled.
        	isErrorFlg = true;
        	//　エラー発生時
        	//　マウント/アンマウントタイムアウト処理タイマー起動後
			Timer timer = m_timer;
			// Local copies are taken because the timer thread sets m_timer and m_task to null when
			// it fires.
			TimeoutTimerTask task = m_task;
			if(timer != null && task != null) {
	    		task.closed();
	    		timer.cancel();
	    		m_task = null;
	    		m_timer = null;
	    		preHideWaitingDialog();
	        	hideWaitingDialog();
	    	}

            final Runnable r = new Runnable(){
                public void run() {
                    final ResourceMgr res_mgr = ResourceMgr.getInstance();

                    label_connection.setText(res_mgr.getResourceString("mount.jframe.lbl.errconnect"));
                    label_connection.setForeground(Color.RED);
                }
            };
            dispatchGuiEvent(r);

            s_logger.debug("Show Unexpected Error Dialog");
            // The error dialog is handed to ShowErrorDialogThread with this frame as parent.
            new ShowErrorDialogThread(cc, res_mgr.getResourceString("err.failed.unexpected"), "app.name.media", this.mountJframe, false);

            // ボタンを使用不可にする
            final Runnable r2 = new Runnable(){
                public void run() {
                	m_connectDisconnectButton.setEnabled(false);
                    m_removeButton1.setEnabled(false);
                    m_removeButton2.setEnabled(false);
                    m_addButton.setEnabled(false);
                    m_settingButton.setEnabled(false);
                    m_closeButton.requestFocus();
                }
            };
            dispatchGuiEvent(r2);

            // Returns before the common completion path, so after an error there is no
            // toggleLayout and no status report to the master thread.
            return;
        }
        // Reached only for CONNECTED_STATUS and NOT_CONNECTED_STATUS; in both branches
        // preHideWaitingDialog has already raised finished.
        Timer timer = m_timer;
        TimeoutTimerTask task = m_task;
        if(timer != null && task != null) {
    		task.closed();
    		timer.cancel();
    		m_task = null;
    		m_timer = null;
        	hideWaitingDialog();
    	}

        final Runnable r2 = new Runnable(){
            public void run() {
                // toggleLayout re-enables the controls the request disabled, now based on the new
                // sharing state.
                toggleLayout();
                m_connectDisconnectButton.requestFocus();
            }
        };
        // After the refresh is queued, the configured device count and the report go to the master
        // thread for logging.
        dispatchGuiEvent(r2);

        // マウント状態をCCへ渡してログ出力
        cc.getMasterThread().setRemoteMediaStatus((byte) this.getDevices(), status);
    }

	/**
	 * 現在 RemoteMediaアプリに存在する状態を返す
	 * @param status から求められる現在の状態
	 * @return NOT_INITIALIZED_STATUS: 初期状態（未ＩＯＧＵＴ）
	 *         INITIALIZING_STATUS   : 初期化中
	 *         CONNECTING_STATUS     : 接続処理中
	 *         CONNECTED_STATUS      : 接続完了（ＩＯＧＵＴ済み）
	 *         DISCONNECTING_STATUS  : 切断処理中
	 *         NOT_CONNECTED_STATUS  : 未接続（切断完了）
	 *         UNDEFINED_STATUS      : 定義されていない
	 */
	private byte getCurrentStatus(StorageStatus status) {

	    // status0 and status1 are the share bytes of the first and the second slot; in every rule
	    // below 0x00 counts as shared and 0x01 or -1 as not shared.
	    byte status0 = status.getShareStatus0();
	    byte status1 = status.getShareStatus1();

	    // Until the first report has been consumed, every report maps to NOT_INITIALIZED_STATUS,
	    // whatever its bytes.
	    if(!isInitializingStatus && !isInitializationCompleted) {
	    	return NOT_INITIALIZED_STATUS;
	    }
	    if(isInitializingStatus){
	    	return INITIALIZING_STATUS;
	    }
		// 接続中のデバイス状態有無、接続要求有無、現在接続中or接続待ち
		if(isConnecting && (getDevices() == 2)
				&& (status0 == 0x00) && (status1 == 0x01 || status1 == -1)) {
			// Example: two drives being connected with report 0x00/0x01 means the first slot is
			// done and the second is not, so CONNECTING_STATUS is returned and setStorageStatus
			// keeps waiting.
			return CONNECTING_STATUS;
		}
		// 切断中のデバイス状態有無、切断要求有無、現在切断中or切断待ち
		if(isDisconnecting && (getDevices() == 2) && (((status0 == 0x01 || status0 == -1) && (status1 == 0x00)) || ((status0 == 0x00)
				&& (status1 == 0x01 || status1 == -1)))) {
			// While two drives are being disconnected, one slot still at 0x00 with the other
			// released gives DISCONNECTING_STATUS.
			return DISCONNECTING_STATUS;
		}
		// 接続されたのデバイス状態有無、接続要求有無、現在接続済み
		if(isConnecting && (((getDevices() == 1) && (status0 == 0x00))
				|| ((getDevices() == 2) && (status0 == 0x00) && (status1 == 0x00)))) {
			// One drive needs only status0 == 0x00; two drives need both bytes at 0x00. Example:
			// two drives with 0x00/0x00 give CONNECTED_STATUS.
			return CONNECTED_STATUS;
		}
		// 切断されたデバイス状態有無、切断要求有無、現在切断済み
		if(isDisconnecting && (((getDevices() == 1) && (status0 == 0x01 || status0 == -1))
				|| ((getDevices() == 2) && (status0 == 0x01 || status0 == -1) && (status1 == 0x01 || status1 == -1)))) {
			// One drive needs status0 at 0x01 or -1; two drives need both bytes released. Example:
			// two drives with -1/0x01 give NOT_CONNECTED_STATUS.
			return NOT_CONNECTED_STATUS;
		}
		// Also reached when neither isConnecting nor isDisconnecting is set, or when no drive is
		// configured, because every rule above needs a request flag and one or two devices.
		return UNDEFINED_STATUS;
	}


    /**
     * Clears selection of all devices.
     */
    public void clearSelections() {
        this.m_storageTable.getSelectionModel().clearSelection();
    }

    /**
     * Get SelectDeviceDlg.
     */
    public SelectDeviceDialog getSelectDeviceDialog() {
		return MountJframe.m_selectdevice_dlg;
	}

    /**
     * Device dialog is open when user wants to add new device.
     */
    protected void onAdd() {
        // MainJframeで選択されていたテーブルの選択をはずさないと
        // SelectDeviceDlgでも選択状態になってしまう
        m_storageTable.clearSelection();
        // The selection dialog is built once and then reused. Discovery runs only when it is first
        // created, and only when the storage connection is working and LUD.isLoaded() returns
        // true.
        if(MountJframe.m_selectdevice_dlg == null) {
            MountJframe.m_selectdevice_dlg = new SelectDeviceDialog(this, this, this.cc, this.blocker);
            if(cc.isStorageWorking() == true && LUD.isLoaded() == true) {
                ResourceMgr.getInstance();
                // The discovery thread starts before showSearchingDialog, which loops until
                // finished2 is raised by the thread's result handling or by the 60 s timeout.
                m_dialogThread2 = new searchingDialogThread();
                finished2 = false;
                m_dialogThread2.start();
                showSearchingDialog();
            }
        }
        // The frame is blocked before the selection dialog is shown and stays blocked until
        // another path calls unBlock.
        this.blocker.block();
        MountJframe.m_selectdevice_dlg.setVisible(true);
    }

    /**
     * Returns number of devices selected.
     * @return Number of devices selected.
     */
    protected int getNumDevicesSelected() {
        // Counts selected rows in the table's selection model, placeholder rows included if they
        // are selected.
        int devices_selected = 0;
        ListSelectionModel sel_model = m_storageTable.getSelectionModel();
        for (int iter = 0; iter < this.m_storageModel.getRowCount(); iter++) {
            if (sel_model.isSelectedIndex(iter)) {
                ++devices_selected;
            }
        }

        return devices_selected;
    }

    /**
     * Gets collection of selected devices.
     * @return Collection of devices selected.
     */
    protected Collection<Integer> getDevicesSelected() {
        // Returns the index of every non-placeholder row among the first getDevices() rows,
        // whether or not it is selected; this relies on the drive rows coming before the 'N/A'
        // padding.
        List<Integer> device_list = new ArrayList<Integer>();
        for (int iter = 0; iter < this.getDevices(); iter++) {
            if(!"N/A".equals(this.m_storageModel.m_rows.get(iter))) {
                device_list.add(new Integer(iter));
            }
        }

        return device_list;
    }

    /**
     * Returns number of devices configured
     * @return number of devices configured.
     */
    protected int getDevices() {
        // String.equals is false for DriveData rows, so each drive row is counted once and only
        // the 'N/A' placeholders are skipped.
        int index = 0;
        for (int iter = 0; iter < this.m_storageModel.getRowCount(); iter++) {
            if(!"N/A".equals(this.m_storageModel.m_rows.get(iter))) {
                ++index;
            }
        }
        return index;
    }

    /**
     * Updates mounted state of the devices from the selection and toggles layout.
     */
    protected void onSelection() {
        // Writes the selection back into each drive's mounted flag, skipping placeholder rows.
        ListSelectionModel sel_model = this.m_storageTable.getSelectionModel();
        DriveData drive = null;
        for (int iter = 0; iter < m_storageModel.getRowCount(); iter++) {
            if (!"N/A".equals(this.m_storageModel.m_rows.get(iter))) {
                drive = m_storageModel.getRow(iter);
                drive.setMounted(sel_model.isSelectedIndex(iter));
            }
        }
        final Runnable r = new Runnable(){
            public void run() {
                toggleLayout();
            }
        };
        dispatchGuiEvent(r);
    }


    /**
     *ファイルの存在チェック
     *@retval true:ファイルなし
     *@retval false:ファイルあり
     */
    private boolean isFileCheck(final DriveData drive){

	    //ファイルの存在チェック
	    boolean retValue = false;
	    // Returns true when the path is unusable: an ISO image must exist as a plain file (a
	    // missing path or a directory fails), and a memory-stick path must exist as a directory (a
	    // missing path or a file fails). Any other drive type returns false.
	    if ((drive.getDriveType() == DeviceType.DT_CD_ISO_IMAGE) || (drive.getDriveType() == DeviceType.DT_DVD_ISO_IMAGE)){//ISO
	        File objFile = new File(drive.getPath().toString());
            if(objFile.exists() == false
                || objFile.isDirectory() == true ){
                retValue = true;
            }
        }
	    if ((drive.getDriveType() == DeviceType.DT_MEMORY_STICK) || (drive.getDriveType() == DeviceType.DT_MEMORY_STICK_READ_ONLY)){//USB MEM
	        File objFile = new File(drive.getPath().toString());
            if( objFile.exists() == false
                || objFile.isFile() == true){
                retValue = true;
            }
        }
	    return retValue;
	}


    /**
     * Collects selected devices, mounts them and saves the drives.
     */
    protected void shareDevices() {
        Integer drive_index = null;
        DriveData device_0 = null;
        DriveData device_1 = null;
        DriveData device_2 = null;
        DriveData device_3 = null;

        MountedDriveMgr mdm = MountedDriveMgr.getInstance();

        // Iterates the configured drive rows in table order; only the first two are read.
        Iterator<Integer> iter = this.getDevicesSelected().iterator();

        if (iter.hasNext()) {
            drive_index = iter.next();

            device_0 = m_storageModel.getRow(drive_index);
            device_0.setMounted(true);

            // A local drive whose path fails isFileCheck stops the whole mount. The error key
            // depends on the type: one for ISO images, one for memory sticks, and a generic key
            // otherwise.
            if (!(device_0 instanceof RemoteDriveData)
                    && ((device_0.getDriveType() != DeviceType.DT_CD_ISO_IMAGE) || (device_0.getDriveType() != DeviceType.DT_DVD_ISO_IMAGE))
                    && isFileCheck(device_0)) {
                    if(isFileCheck(device_0) && ((device_0.getDriveType() == DeviceType.DT_CD_ISO_IMAGE) || (device_0.getDriveType() == DeviceType.DT_DVD_ISO_IMAGE))){//ISO
                        showErrorDialog(mdm, "err.media.cannot.be.locked.iso");
                    }else if(isFileCheck(device_0) && ((device_0.getDriveType() == DeviceType.DT_MEMORY_STICK) || (device_0.getDriveType() == DeviceType.DT_MEMORY_STICK_READ_ONLY))){//USB MEM
                        showErrorDialog(mdm, "err.media.cannot.be.locked.usbmem");
                    }else{
                        showErrorDialog(mdm, "err.media.cannot.be.locked");
                    }
                    return;
            }
            // The second drive goes through the same mount flag and path check before the pair is
            // ordered.
            if (iter.hasNext()) {
                drive_index = iter.next();

                device_1 = m_storageModel.getRow(drive_index);
                device_1.setMounted(true);

                // The second drive is checked the same way.
                if (!(device_1 instanceof RemoteDriveData)
                        && ((device_1.getDriveType() != DeviceType.DT_CD_ISO_IMAGE) || (device_1.getDriveType() != DeviceType.DT_DVD_ISO_IMAGE))
                        && isFileCheck(device_1)) {

                    if(( isFileCheck(device_1)) && ((device_1.getDriveType() == DeviceType.DT_CD_ISO_IMAGE) || (device_1.getDriveType() == DeviceType.DT_DVD_ISO_IMAGE))){//ISO
                        showErrorDialog(mdm, "err.media.cannot.be.locked.iso");
                    }else if(( isFileCheck(device_1)) && ((device_1.getDriveType() == DeviceType.DT_MEMORY_STICK) || (device_1.getDriveType() == DeviceType.DT_MEMORY_STICK_READ_ONLY))){//USB MEM
                        showErrorDialog(mdm, "err.media.cannot.be.locked.usbmem");
                    }else{
                        showErrorDialog(mdm, "err.media.cannot.be.locked");
                    }
                    return;
                }
            }
        }

        // With a single drive it becomes device_2 and device_3 stays null.
        if(device_1 == null){
            device_2 = device_0;
            device_3 = device_1;
        }else if(device_1 != null){
            // With two drives the order is set by type, not by row: ISO image before CD/DVD ROM
            // before memory stick before type 1. Example: row 0 memory stick and row 1 CD ISO give
            // device_2 = ISO and device_3 = stick. Pairs not listed, such as an ISO with a CD/DVD
            // ROM or two drives of one kind other than two ISOs, leave both null.
            if((device_0.getDriveType() == DeviceType.DT_CD_ISO_IMAGE) || (device_0.getDriveType() == DeviceType.DT_DVD_ISO_IMAGE)){
                if(device_1.getDriveType() == 1){//Virtual CD/DVD
                    device_2 = device_0;
                    device_3 = device_1;
                }
                if((device_1.getDriveType() == DeviceType.DT_MEMORY_STICK) || (device_1.getDriveType() == DeviceType.DT_MEMORY_STICK_READ_ONLY)){
                    device_2 = device_0;
                    device_3 = device_1;
                }
                if((device_1.getDriveType() == DeviceType.DT_CD_ISO_IMAGE) || (device_1.getDriveType() == DeviceType.DT_DVD_ISO_IMAGE)){//ISO
                    device_2 = device_0;
                    device_3 = device_1;
                }
            }else if(device_0.getDriveType() == 1){//Virtual CD/DVD
                if((device_1.getDriveType() == DeviceType.DT_CD_ISO_IMAGE) || (device_1.getDriveType() == DeviceType.DT_DVD_ISO_IMAGE)){
                    device_2 = device_1;
                    device_3 = device_0;
                }
                if((device_1.getDriveType() == DeviceType.DT_MEMORY_STICK) || (device_1.getDriveType() == DeviceType.DT_MEMORY_STICK_READ_ONLY)){
                    device_2 = device_1;
                    device_3 = device_0;
                }
                if(device_1.getDriveType() == DeviceType.DT_CD_ROM){
                    device_2 = device_1;
                    device_3 = device_0;
                }
                if(device_1.getDriveType() == DeviceType.DT_DVD_ROM){
                    device_2 = device_1;
                    device_3 = device_0;
                }
            }else if((device_0.getDriveType() == DeviceType.DT_MEMORY_STICK) || (device_0.getDriveType() == DeviceType.DT_MEMORY_STICK_READ_ONLY)){
                if((device_1.getDriveType() == DeviceType.DT_CD_ISO_IMAGE) || (device_1.getDriveType() == DeviceType.DT_DVD_ISO_IMAGE)){
                    device_2 = device_1;
                    device_3 = device_0;
                }
                if(device_1.getDriveType() == 1){
                    device_2 = device_0;
                    device_3 = device_1;
                }
                if(device_1.getDriveType() == DeviceType.DT_CD_ROM){
                    device_2 = device_1;
                    device_3 = device_0;
                }
                if(device_1.getDriveType() == DeviceType.DT_DVD_ROM){
                    device_2 = device_1;
                    device_3 = device_0;
                }
            }else if(device_0.getDriveType() == DeviceType.DT_CD_ROM){
                if(device_1.getDriveType() == 1){
                    device_2 = device_0;
                    device_3 = device_1;
                }
                if((device_1.getDriveType() == DeviceType.DT_MEMORY_STICK) || (device_1.getDriveType() == DeviceType.DT_MEMORY_STICK_READ_ONLY)){
                    device_2 = device_0;
                    device_3 = device_1;
                }
            }else if(device_0.getDriveType() == DeviceType.DT_DVD_ROM){
                if(device_1.getDriveType() == 1){//Virtual CD/DVD
                    device_2 = device_0;
                    device_3 = device_1;
                }
                if((device_1.getDriveType() == DeviceType.DT_MEMORY_STICK) || (device_1.getDriveType()== DeviceType.DT_MEMORY_STICK_READ_ONLY)){
                    device_2 = device_0;
                    device_3 = device_1;
                }
            }
        }

        if (s_logger.isDebugLoggingEnabled()) {
            // The log names device_2 as the USB 2.0 slot and device_3 as the USB 1.1 slot,
            // matching the argument order of mountDevice.
            s_logger.debug("USB2.0::" + device_2 + ",  USB1.1::" + device_3);
        }

        // The drive list is saved only after a successful mount; a refused mount goes through
        // showErrorDialog, which also saves it and resets the table.
        if (mdm.mountDevice(device_2, device_3)) {
            mdm.writeDrives();
        } else {
        	showErrorDialog(mdm, "err.storage.server.err");
        }
    }

    /**
     * Unmounts the mounted devices, clears the selection and saves the drives.
     */
    protected void unshareDevices() {
        // Clears every mounted flag, sends the unmount request, then clears the selection and
        // saves the drive list.
        MountedDriveMgr mdm = MountedDriveMgr.getInstance();

        DriveData drive = null;
        boolean disconnect_sent = false;
        Iterator<?> iter = this.m_storageModel.getCollection().iterator();
        while (iter.hasNext()) {
            Object next_obj = iter.next();
            if(!"N/A".equals(next_obj.toString())) {
                drive = (DriveData) next_obj;
                if (drive.isMounted()) {
                    drive.setMounted(false);
                    if (!disconnect_sent) {
                        // A single unmount request covers all drives: it is sent at the first
                        // mounted drive only, while every mounted flag is still cleared.
                        mdm.unmountDevice();

                        disconnect_sent = true;
                    }
                }
            }
        }

        final Runnable r = new Runnable(){
            public void run() {
                clearSelections();
            }
        };
        // The selection is cleared through the event thread because this runs on
        // waitingDialogThread.
        dispatchGuiEvent(r);

        mdm.writeDrives();
    }


    /**
     * Starts connecting or disconnecting the devices, asking for confirmation first if required.
     */
    protected void onConnectDisconnect() {
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        MountedDriveMgr mdm = MountedDriveMgr.getInstance();

		// Refuses to start when the storage port check has not passed, before any flag, button or
		// dialog is changed.
		if (!mdm.isStoragePortCheckPassed()) {
			MsgBox.showErrorMsgBox(this, res_mgr.getResourceString("err.storage.port.err"));
			return;
		}

		// Disconnect path: a 'check.enable.ondisconnect' setting equal to UNCHECKED (0) opens a
		// confirmation, and on Yes yesNoCallback continues the request.
		if (isConnection) {
            boolean is_CD_DVD = false;
            DriveData drive = null;
            if (is_CD_DVD == false) {
                SettingsResMgr settings = SettingsResMgr.getInstance();
                int is_checked = settings.getResourceInt("check.enable.ondisconnect");
                if(is_checked == UNCHECKED) {
                // An already open confirmation is only refocused, so repeated presses never stack
                // dialogs.
                if (m_checkDlg == null) {
                    m_checkDlg = MsgBox.showModallessCheckBoxMsgDlg(this,
                            res_mgr.getResourceString("warn.check.message"),
                            res_mgr.getResourceString("warn.check.warn"),
                            this,
                            this.blocker);
                    this.blocker.block();
                    m_checkDlg.setVisible(true);
                } else {
                    m_checkDlg.requestFocus();
                }
                return;
                }
            }
			
			// メッセージ変更
			WaitingDialog.jLabel1.setText(res_mgr.getResourceString("mount.jframe.cutting"));
			// マウント/アンマウント操作中の再操作防止
			m_connectDisconnectButton.setEnabled(false);
			// Disabling the button blocks a second press while the request runs; setStorageStatus
			// later re-enables it through toggleLayout.
			isDisconnecting = true;
        } else {
            boolean is_CD_DVD = false;
            DriveData drive = null;
            // Connect path: the confirmation is needed only when a configured drive is a CD-ROM, a
            // DVD-ROM or type 1, and 'check.enable.onconnect' is 0.
            if(this.getDevicesSelected().size() != 0){

                Iterator<Integer> iter = this.getDevicesSelected().iterator();
                while (iter.hasNext()) {
                    drive = m_storageModel.getRow((iter.next()));
                    if ((drive.getDriveType() == DeviceType.DT_CD_ROM) || (drive.getDriveType() == DeviceType.DT_DVD_ROM)
                            || (drive.getDriveType() == 1)) {
                        is_CD_DVD = true;
                    }
                }
            }
            if(is_CD_DVD == true){
                SettingsResMgr settings = SettingsResMgr.getInstance();
                int is_checked2 = settings.getResourceInt("check.enable.onconnect");
                if(is_checked2 == UNCHECKED) {
                    if (m_checkDlg2 == null) {
                        m_checkDlg2 = MsgBox.showModallessCheckBoxMsgDlg(this,
                                res_mgr.getResourceString("warn.check.message2"),
                                res_mgr.getResourceString("warn.check.warn2"),
                                this,
                                this.blocker);
                        this.blocker.block();
                        m_checkDlg2.setVisible(true);
                    } else {
                        m_checkDlg2.requestFocus();
                    }
                    return;
                }
            }

        	WaitingDialog.jLabel1.setText(res_mgr.getResourceString("mount.jframe.connecting"));
        	// マウント/アンマウント操作中の再操作防止
        	m_connectDisconnectButton.setEnabled(false);
			// From here on getCurrentStatus reads the incoming reports as connect progress.
			isConnecting = true;
        }

	    // finished is cleared before the worker starts so its check does not see the value left by
	    // the last request; showWaitingDialog then loops until a status report, an error or a
	    // timeout raises it.
	    finished = false;
	    m_dialogThread = new waitingDialogThread();

        m_dialogThread.start();
        showWaitingDialog();

    }

    /**
     * Opens one remove confirmation at a time; yesNoCallback later picks the row to remove from
     * isRemoveFlg1.
     */
    protected void onRemove() {
        ResourceMgr res_mgr = ResourceMgr.getInstance();

        if (this.m_conformRemoveDlg == null) {
            this.m_conformRemoveDlg = MsgBox.showModallessYesNoDlg(
                    this,
                    res_mgr.getResourceString("mount.share.confirm.remove"),
                    this,
                    this.blocker);
            this.blocker.block();
            this.m_conformRemoveDlg.setVisible(true);
        } else {
            this.m_conformRemoveDlg.requestFocus();
        }
    }


    /**
     * Shows listener application settings dialog.
     */
    protected void onSettings() {
        // Unlike the selection dialog, the settings dialog is rebuilt on every press, and any
        // older one is ended first.
        if (MountJframe.m_settings_dlg  != null) {
            MountJframe.m_settings_dlg.endDialog();
        }
        // ダイアログの作成
        MountJframe.m_settings_dlg = new SettingsDialog(this, this, cc.getViewer().mahoganyServerName.getValue(), this.blocker);
        this.blocker.block();
        MountJframe.m_settings_dlg.setVisible(true);
    }

    /**
     * binarySearch needs the list sorted by the drives' natural order and returns -(insertion
     * point) - 1 when the drive is absent, so -1 - insert_index recovers the slot. Example: a
     * result of -3 inserts at index 2. A drive already present gives a result of 0 or more and is
     * not added again.
     */
    protected void insertDriveToTable(DriveData drive) {
        List<DriveData> col = this.m_storageModel.getCollection();
        int insert_index = Collections.binarySearch(col, drive);
        if (insert_index < 0) {
            addRow(drive, -1-insert_index);
        }

    }


    public void changeISODirectory(){}

    /**
     * Writes to whichever label getPortPanel created last, because that method replaces the static
     * field.
     */
    public static void setLabelPortNumber(String port){
        m_label_port.setText(port);
    }

    /**
     * Handles the answers of the remove confirmation and the check dialogs.
     */
    public void yesNoCallback(ModallessYesNoDlg dlg, boolean is_yes) {
        // Each dialog is matched through equals against its field; after any answer that field is
        // cleared so the next press opens a new dialog.
        if (dlg.equals(this.m_conformRemoveDlg)) {
            if (is_yes) {
                // Removal is refused while the devices are connected, and only an error message is
                // shown.
                if(isConnection){
                    final ResourceMgr res_mgr = ResourceMgr.getInstance();
                    MsgBox.showErrorMsgBox(this.mountJframe, res_mgr.getResourceString("err.media.remove"), "app.name.media");
                }else {
                    if(isRemoveFlg1){
                        this.m_storageModel.removeRow(0);
                    }else {
                        this.m_storageModel.removeRow(1);
                    }
                    // After removal the drive list is saved, the freed slot is refilled with 'N/A'
                    // and the buttons are recomputed. Example: rows [A, B] with the second button
                    // remove B and leave [A, N/A].
                    MountedDriveMgr mdm = MountedDriveMgr.getInstance();
                    mdm.writeDrives();
                    this.clearSelections();
                    addNotAssigned();
                    this.toggleLayout();
                }
            }
            isRemoveFlg1 = false;
            this.m_conformRemoveDlg = null;
        }
        // Yes on the disconnect confirmation repeats the steps onConnectDisconnect skipped;
        // nothing is sent if a report cleared isConnection while the dialog was open.
        if (dlg.equals(this.m_checkDlg)){
            if(is_yes){
                this.m_checkDlg.setVisible(false);
                if (isConnection){
                    final ResourceMgr res_mgr = ResourceMgr.getInstance();
                    WaitingDialog.jLabel1.setText(res_mgr.getResourceString("mount.jframe.cutting"));
                    // マウント/アンマウント操作中の再操作防止
                    m_connectDisconnectButton.setEnabled(false);
                    isDisconnecting = true;
                    m_dialogThread = new waitingDialogThread();
                    m_dialogThread.start();
                    showWaitingDialog();
                }
            }
            this.m_checkDlg = null;
        }
        // Yes on the connect confirmation starts the connect request, unless a report set
        // isConnection while the dialog was open.
        if (dlg.equals(this.m_checkDlg2)){
            if(is_yes){
                this.m_checkDlg2.setVisible(false);
                if((!isConnection)){
                    final ResourceMgr res_mgr = ResourceMgr.getInstance();
                    WaitingDialog.jLabel1.setText(res_mgr.getResourceString("mount.jframe.connecting"));
                    // マウント/アンマウント操作中の再操作防止
                    m_connectDisconnectButton.setEnabled(false);
                    isConnecting = true;
                    m_dialogThread = new waitingDialogThread();
                    m_dialogThread.start();
                    showWaitingDialog();
                }
            }
            this.m_checkDlg2 = null;
        }
    }

    /**
     * Forgetting the finished message dialog lets showErrorDialog create a new one next time.
     */
    public void okCallback(ModallessOKMsgDlg dlg) {
        if (dlg.equals(m_msgDlg)) {
            m_msgDlg = null;
        }
    }

    /**
     * Adds 'N/A' rows to the table model until it has two rows.
     */
    public static void addNotAssigned() {
        // Example: one drive gives [drive, N/A] and an empty model gives [N/A, N/A]; two or more
        // rows are left unchanged.
        int size = m_storageModel.m_rows.size();
        switch (size) {
        	case 0:
		        m_storageModel.m_rows.add(0, STR_NOT_ASSIGNED);
		    	m_storageModel.m_rows.add(1, STR_NOT_ASSIGNED);
        		break;
        	case 1:
        		m_storageModel.m_rows.add(1, STR_NOT_ASSIGNED);
        		break;
        }
	}

    /**
     * Removes all 'N/A' rows from the table model.
     */
    public static void deleteNotAssigned() {
    	// Walks backwards so that removing an entry does not shift the indices that are still to
    	// be checked.
    	int size = m_storageModel.m_rows.size() - 1;
    	for (int i = size; -1 < i; i--) {
            if(STR_NOT_ASSIGNED.equals(m_storageModel.m_rows.get(i))) {
            	m_storageModel.m_rows.remove(i);
            }
    	}

	}

    /**
     * エラーダイアログを表示する
     * @param mdm		MountedDriveMgr
     * @param message	ResourceMgrからメッセージを取得するKey値
     */
    private void showErrorDialog(MountedDriveMgr mdm, String message) {
        // タイマー終了処理
        if(m_timer != null) {
    		// Any pending request is cancelled the same way as in cancelConnection before the
    		// message is shown.
    		m_task.closed();
    		m_timer.cancel();
    		m_task = null;
    		m_timer = null;
    	}
    	preHideWaitingDialog(); // 中途ﾀｲﾑｱｳﾄﾌﾗｸﾞ判定の為
        hideWaitingDialog();

        ResourceMgr res_mgr = ResourceMgr.getInstance();
        // An open message dialog is reused by replacing its text and packing it again.
        if (m_msgDlg == null) {
            m_msgDlg = MsgBox.showModallessMsgDlg(
                    this,
                    res_mgr.getResourceString(message),
                    this,
                    this.blocker);

            this.blocker.block();
            this.m_msgDlg.setVisible(true);
        } else {

            this.m_msgDlg.setMessage(res_mgr.getResourceString(message));
            this.blocker.block();
            this.m_msgDlg.pack();
            this.m_msgDlg.requestFocus();
        }

        mdm.writeDrives();
        // The GUI reset is queued so that it runs on the event thread even when the worker thread
        // calls this method.
        final Runnable r = new Runnable() {
            public void run() {
                clearSelections();
                addNotAssigned();
                toggleLayout();
            }
        };
        dispatchGuiEvent(r);
    }

    /**
     * 	Showing Mount Start Dialog.
     */
    public void showWaitingDialog() {
    	// Loops while finished is false and shows the dialog again each time setVisible returns;
    	// only preHideWaitingDialog (also through clearInstance) or the timeout task end the loop.
    	if (waitingDialog == null) {
    		return;
    	}
        finished = false;
        while (!finished) {
        	waitingDialog.setLocationRelativeTo(this);
        	waitingDialog.pack();
        	waitingDialog.setVisible(true);
        }
    }

    /**
     * preHideWaitingDialog.
     */
    public static void preHideWaitingDialog() {
    	// Only raises the loop guard; hideWaitingDialog has to follow to remove the dialog from
    	// the screen.
    	finished = true;
    }

    /**
     * Tries to hide waiting dialog.
     */
    public static void hideWaitingDialog() {
    	// The hide and dispose are queued on the event thread, so the dialog may still be visible
    	// briefly after this method returns.
    	if (waitingDialog == null) {
    		return;
    	}
		Runnable r = new Runnable(){
            public void run() {
            	waitingDialog.setVisible(false);
    			waitingDialog.dispose();
            }
        };
        dispatchGuiEvent(r);
    }

	/**
     * Gives access to GUI components by either calling run() directly, if current thread is event
     * dispatching thread, otherwise passing call to it via SwingUtilities.invokeLater().
     * @param r Task for UI.
     */
    private static void dispatchGuiEvent(Runnable r) {
        // A null task is ignored; on the event thread the task runs at once, otherwise it is
        // queued and this call returns before the task runs.
        if (r == null) {
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

	/**
     * 	Showing Display Message Dialog.
     */
	public void showSearchingDialog() {
    	// Same redisplay loop as showWaitingDialog, but guarded by finished2 and placed relative
    	// to the selection dialog.
    	if (searchingDialog == null) {
    		return;
    	}
        finished2 = false;
        while (!finished2) {
        	searchingDialog.setLocationRelativeTo(m_selectdevice_dlg);
        	searchingDialog.pack();
        	searchingDialog.setVisible(true);
        }
    }

    /**
     * Tries to hide searching dialog.
     */
    public static void hideSearchingDialog() {
    	// finished2 is raised before the null check, so the loop ends even when no dialog exists.
    	finished2 = true;
    	if (searchingDialog == null) {
    		return;
    	}
		Runnable r = new Runnable(){
            public void run() {
            	searchingDialog.setVisible(false);
            	searchingDialog.dispose();
            }
        };
        dispatchGuiEvent(r);
    }

	/**
	 * Sets the storage server port from the cookies.
	 */
	public void setPort() {
		// If reading the cookies throws CookieException, the map stays empty and value is null.
		Map cookies = new HashMap();
        try {
            CookieMgr cookies_mgr = CookieMgr.getInstance(MahoganyViewer.mahoganyViewer);
            cookies = cookies_mgr.getCookies();
            cookies_mgr.recycle();
        } catch (CookieException ce) {
        }

        String value = (String) cookies.get("storage.port");

        KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
        // The port is set on the viewer reached through KeyboardMgr's connection, not through the
        // cc field.
        keyboard_mgr.getCConn().getViewer().mahoganyStorageServerPort.setParam(value);

    }

    /**
     * Creates panel with the device table and the add/remove buttons.
     */
    private JPanel getDevicePanel() {
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        // The panel width comes from resources, while the height and the inner table pane sizes
        // are fixed in pixels.
        int panel_width2 = res_mgr.getResourceInt("panel.width2");

        JPanel devicePanel = new JPanel();
        devicePanel.setLayout(null);
        devicePanel.setSize(415, 143);
        devicePanel.setBackground(new Color(220, 220, 220));
        devicePanel.setFont(new Font("Dialog", Font.PLAIN, 12));
        devicePanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        devicePanel.setBounds(new Rectangle(11, 13, panel_width2, 143));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 4, 0);

        JPanel panel = new JPanel();
        panel.setBounds(new Rectangle(7, 7, 340, 115));
        panel.setBackground(new Color(220, 220, 220));
        panel.setLayout(new GridBagLayout());
        panel.setPreferredSize(new Dimension(340, 115));

        JScrollPane list_pane = new JScrollPane();
        list_pane.setMaximumSize(new Dimension(336, 106));
        list_pane.setPreferredSize(new Dimension(336, 106));
        list_pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        list_pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        // The table ends up in this pane's viewport; the vertical scroll bar is never shown and
        // the horizontal one always is, so wide paths can be scrolled.
        list_pane.setViewportView(m_storageTable);

        panel.add(list_pane, gridBagConstraints);
        devicePanel.add(panel, null);
        devicePanel.add(m_removeButton1, null);
        devicePanel.add(m_removeButton2, null);
        devicePanel.add(m_addButton, null);
        return devicePanel;
    }

    /**
     * Creates panel showing the connection status.
     */
    private JPanel getStatusPanel() {
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        int panel_x2 = res_mgr.getResourceInt("panel.x2");
        int font_size = res_mgr.getResourceInt("font.size");
        int panel_width1 = res_mgr.getResourceInt("panel.width1");

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBounds(new Rectangle(panel_x2, 16, panel_width1, 40));

        JLabel label = new JLabel(res_mgr.getResourceString("mount.jframe.lbl.status"));
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        label.setFont(new Font("Dialog", Font.PLAIN, 10));

        // label_connection is the label that setStorageStatus, the timeout task and
        // setUnexpectedErrorStatus update.
        label_connection = new JLabel(res_mgr.getResourceString("mount.jframe.lbl.notconnect"));
        label_connection.setFont(new Font("Dialog", Font.BOLD, font_size));
        label_connection.setBackground(new Color(0, 0, 0));
        label_connection.setAlignmentX(Component.CENTER_ALIGNMENT);

        panel.add(label, null);
        panel.add(label_connection, null);
        return panel;
    }

    /**
     * Creates panel showing the port number.
     */
    private JPanel getPortPanel() {
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        int panel_x1 = res_mgr.getResourceInt("panel.x1");

        JPanel panel = new JPanel();
        panel.setBounds(new Rectangle(panel_x1, 129, 110, 30));

        JLabel label_port_no = new JLabel(res_mgr.getResourceString("mount.jframe.port.lbl"));
        label_port_no.setFont(new Font("Dialog", Font.PLAIN, 10));

        // Replaces the static port label, so setLabelPortNumber targets the label created here.
        m_label_port = new JLabel(MahoganyViewer.getPortNumber());
        m_label_port.setFont(new Font("Dialog", Font.BOLD, 14));

        panel.add(label_port_no, null);
        panel.add(m_label_port, null);
        return panel;
    }

    /**
     * Releases the dialogs and closes the window.
     */
    private void onClose() {
        // The frame is unblocked and the dialog references are dropped; the selection dialog gets
        // its own onClose, and BaseJframe's onCancel comes last.
        if (this.blocker != null) {
            this.blocker.unBlock();
        }
        if (this.m_conformRemoveDlg != null) {
            this.m_conformRemoveDlg = null;
        }
        if (this.m_msgDlg != null) {
            this.m_msgDlg = null;
        }
        if (MountJframe.m_selectdevice_dlg != null) {
            MountJframe.m_selectdevice_dlg.onClose();
        }
        if (this.m_checkDlg != null) {
            this.m_checkDlg = null;
        }
        if (this.m_checkDlg2 != null) {
            this.m_checkDlg2 = null;
        }
        onCancel();
    }


	/**
	 * Worker for one connect or disconnect, started from the event thread just before
	 * showWaitingDialog begins its loop.
	 */
	class waitingDialogThread extends Thread {

		public void run() {
			// On x86 it spins until the waiting dialog is visible, so the request never starts
			// before the dialog is up; on other platforms it starts at once.
			if (Helper.isX86()) {
	            while(true){
	            	// WaitingDialogが表示されてから処理
	            	if (MountJframe.waitingDialog.isVisible()) {
	            		break;
	            	}
	            }
            }
			setPort();
			// The timeout is armed before the request is sent, so a request that hangs still ends
			// after 30 s.
			m_timer = new Timer();
            m_task = new TimeoutTimerTask();
            m_timer.schedule(m_task, timeoutSec);

			// Skips the request if it was already ended; isConnection picks unshare with code 2 or
			// share with code 1 for the pre-error status, the same codes the timeout task reports.
			if(!finished) {
				if (isConnection) {
					unshareDevices();
					cc.getMasterThread().setPreErrorStatus((byte) getDevices(), (byte) 2);
				} else {
					shareDevices();
					cc.getMasterThread().setPreErrorStatus((byte) getDevices(), (byte) 1);
				}
			}
        }
    }

	/**
	 * Worker for device discovery, started from onAdd before showSearchingDialog begins its loop.
	 */
	class searchingDialogThread extends Thread {

		public void run() {
			if (Helper.isX86()) {
	            while(true){
	            	// SearchingDialogが表示されてから処理
	            	if (MountJframe.searchingDialog.isVisible()) {
	            		break;
	            	}
	            }
            }
			m_timer2 = new Timer();
	            m_task2 = new TimeoutTimerTask2();
	            m_timer2.schedule(m_task2, timeoutSec2);


	        if(!finished2) {

	            MountedDriveMgr mnt_mgr = MountedDriveMgr.getInstance();
	            // On success the selection dialog is reloaded and shown again; on failure it is
	            // disposed, the frame is unblocked and disabled, and a fatal error is shown. Both
	            // act only if the 60 s timer has not fired, since firing sets m_timer2 and m_task2
	            // to null.
	            if (mnt_mgr.discoverNewDevices()) {

	            	Timer timer2 = m_timer2;
	            	TimeoutTimerTask2 task2 = m_task2;
	            	if(timer2 != null && task2 != null) {
	            		task2.closed();
	            		timer2.cancel();
	            		m_task2 = null;
	            		m_timer2 = null;
	            		MountJframe.hideSearchingDialog();

	                    final Runnable r = new Runnable(){
	                        public void run() {
	                        	MountJframe.m_selectdevice_dlg.reloadDrives();
	                        	MountJframe.m_selectdevice_dlg.setVisible(true);
	                        }
	                    };
	                    dispatchGuiEvent(r);
	            	}
	            } else {
					// DISCOVERY ERROR
	            	Timer timer2 = m_timer2;
	            	TimeoutTimerTask2 task2 = m_task2;
	            	if(timer2 != null && task2 != null) {
	            		task2.closed();
	            		timer2.cancel();
	            		m_task2 = null;
	            		m_timer2 = null;

	            		MountJframe.hideSearchingDialog();
	            		final ResourceMgr res_mgr = ResourceMgr.getInstance();
	                    final Runnable r = new Runnable(){
	                        public void run() {
	                        	MountJframe.m_selectdevice_dlg.setVisible(false);
	                        	MountJframe.m_selectdevice_dlg.dispose();
	                        	// Setting the field to null makes the next Add press build a new
	                        	// dialog and run discovery again.
	                        	MountJframe.m_selectdevice_dlg = null;
	                        	blocker.unBlock();
	                            MountJframe.this.setUnexpectedErrorStatus();
	                            MsgBox.showErrorMsgBox(mountJframe, res_mgr.getResourceString("err.failed.fatal"), "app.name.media");
	                        }
	                    };
	                    dispatchGuiEvent(r);
	            	}
	            }
	        }
        }
    }



    // Connection タイムアウト処理
    class TimeoutTimerTask extends TimerTask {
    	/**
    	 * isClosed is set through closed() by the paths that finish a request first, so a later
    	 * run does nothing.
    	 */
    	private boolean isClosed = false;
    	private boolean isTimeout = false;
        JDialog dialog;

        public TimeoutTimerTask() {
        }

        public TimeoutTimerTask(JDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Runs on the java.util.Timer thread 30 s after waitingDialogThread armed it.
         */
        public void run() {
            if(isClosed){
				return;
			}
			// Skipped when an error has already been reported, because that path has already
			// disabled the frame.
			if (!isErrorFlg){

				isTimeout = true;

				final ResourceMgr res_mgr = ResourceMgr.getInstance();
				final Runnable r = new Runnable(){
				public void run() {
				label_connection.setText(res_mgr.getResourceString("mount.jframe.lbl.errconnect"));
				label_connection.setForeground(Color.RED);

				isSaveConnection = isConnection;
				preHideWaitingDialog();
				hideWaitingDialog();
				// The button text goes back to the state before the request, and the master thread
				// gets error code 2 for a disconnect or 1 for a connect.
				if(isSaveConnection) {
					MsgBox.showErrorMsgBox(mountJframe, res_mgr.getResourceString("err.failed.cut.timeout"), "app.name.media");
					m_connectDisconnectButton.setText(res_mgr.getResourceString("disconnect.btn"));
					if (cc.getMasterThread() != null) {
	            		cc.getMasterThread().setErrorStatus((byte) getDevices(), (byte) 2);
					}
				} else {
					MsgBox.showErrorMsgBox(mountJframe, res_mgr.getResourceString("err.failed.connect.timeout"), "app.name.media");
					m_connectDisconnectButton.setText(res_mgr.getResourceString("connect.btn"));
					if (cc.getMasterThread() != null) {
	            		cc.getMasterThread().setErrorStatus((byte) getDevices(), (byte) 1);
					}
				}

	            // ボタンを使用不可にする
				m_connectDisconnectButton.setEnabled(false);
				m_removeButton1.setEnabled(false);
				m_removeButton2.setEnabled(false);
				m_addButton.setEnabled(false);
				m_settingButton.setEnabled(false);
				m_closeButton.requestFocus();
				}
				};
				dispatchGuiEvent(r);

				// Set on the timer thread right after the GUI work is queued, so later timeout
				// checks are skipped and the worker sees the request as ended.
				isErrorFlg = true;
				finished = true;
				m_timer = null;
				m_task = null;
			}
        }

        public void closed(){
        	isClosed = true;
        }

        /**
         * Reports whether this task fired before being closed.
         */
        public boolean isTimeout() {
        	return isTimeout;
        }
    }

    // Discover長時間応答時のタイムアウト対応 TimeOUT処理
    class TimeoutTimerTask2 extends TimerTask {
    	private boolean isClosed = false;
    	private boolean isTimeout = false;
        JDialog dialog;

        public TimeoutTimerTask2() {
        }

        public TimeoutTimerTask2(JDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Only closes the searching dialog and marks discovery ended; the selection dialog stays
         * as it is.
         */
        public void run() {
            if(isClosed){
				return;
			}

			isTimeout = true;

			// スプラッシュダイアログを閉じる
			hideSearchingDialog();

			// With m_timer2 and m_task2 set to null, a discovery result that arrives later is
			// ignored by searchingDialogThread.
			finished2 = true;
			m_timer2 = null;
			m_task2 = null;
        }

        public void closed(){
        	isClosed = true;
        }

    }

    class JbuttonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent action) {
            // Only the first remove button sets isRemoveFlg1; the second relies on it being false,
            // which selects row 1.
            if (action.getSource() == m_removeButton1) {
                isRemoveFlg1 = true;
                onRemove();
            }
            if (action.getSource() == m_removeButton2) {
                onRemove();
            }
            if (action.getSource() == m_addButton) {
                onAdd();
            }
            if (action.getSource() == m_connectDisconnectButton) {
                // Clearing isErrorFlg lets timeout handling work again after an earlier error.
                isErrorFlg = false;
                onConnectDisconnect();
            }
            if (action.getSource() == m_settingButton) {
                onSettings();
            }
            if (action.getSource() == m_closeButton) {
                onClose();
            }
        }
    }

    class JbuttonKeyAdapter extends KeyAdapter {
        public void keyPressed(KeyEvent key) {
            // Enter on a focused button triggers the same action as clicking it; every other key
            // is ignored.
            if (key.getKeyCode() != KeyEvent.VK_ENTER) {
                return;
            } else {
                if (key.getSource() == m_removeButton1) {
                    isRemoveFlg1 = true;
                    onRemove();
                }
                if (key.getSource() == m_removeButton2) {
                    onRemove();
                }
                if (key.getSource() == m_addButton) {
                    onAdd();
                }
                if (key.getSource() == m_connectDisconnectButton) {
                    isErrorFlg = false;
                    onConnectDisconnect();
                }

                if (key.getSource() == m_settingButton) {
                    onSettings();
                }
                if (key.getSource() == m_closeButton) {
                    onClose();
                }
            }
        }
    }

    /**
     * Returns whether a critical error occurred.
     * @return true if a critical error occurred.
     */
    public boolean hasCriticalError() {
        // True after an unexpected status report or a timeout, until the next connect/disconnect
        // press.
        return isErrorFlg;
    }

    /**
     * Shows the error status and disables all buttons in MountJframe.
     */
    public void setUnexpectedErrorStatus() {
        // Touches components directly; the call in searchingDialogThread runs it inside GUI work
        // queued through dispatchGuiEvent.
        final ResourceMgr res_mgr = ResourceMgr.getInstance();
        label_connection.setText(res_mgr.getResourceString("mount.jframe.lbl.errconnect"));
        label_connection.setForeground(Color.RED);

		m_connectDisconnectButton.setEnabled(false);
		m_removeButton1.setEnabled(false);
		m_removeButton2.setEnabled(false);
		m_addButton.setEnabled(false);
		m_settingButton.setEnabled(false);
		m_closeButton.requestFocus();
    }

}
