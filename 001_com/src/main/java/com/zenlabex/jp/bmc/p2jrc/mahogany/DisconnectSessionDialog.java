package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.User;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.storage.DriveIntTableRenderer;
import com.zenlabex.jp.bmc.p2jrc.storage.DriveStringTableRenderer;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modeless dialog that lists connected users. After a row is chosen, OK asks for confirmation and
 * then sends a disconnect for that user's id. This user's own row is refused with a message.
 */
public class DisconnectSessionDialog extends BaseDialog
    implements IYesNoDlgCallback, IOKDlgCallback, ActionListener,
               ListSelectionListener, MouseListener
{
    static final long serialVersionUID = -6946739068535969456L;

    /**
     * The table model.
     */
    protected DisconnectSessiontTableModel m_model;

    /**
     * The table that contains the id, user name, and user status.
     */
    protected JTable m_userTable;

    /**
     * The OK button.
     */
    protected JButton m_okBtn;

    /**
     * The Cancel button.
     */
    protected JButton m_cancelBtn;

    /**
     * The request disconnect dialog.
     */
    protected ModallessYesNoDlg m_requestDisconnectDlg;

    /**
     * The message dialog.
     */
    protected ModallessOKMsgDlg m_msgDlg;

    /**
     * The candidate that the open confirmation asks about, or null if none was selected.
     */
    private DisconnectCandidate m_pendingCandidate;

    /**
     * Constructor.
     *
     * @param owner The owning dialog.
     * @param cconn The CConn
     */
    public DisconnectSessionDialog(Dialog owner,
                                   CConn cconn)
    {
        // The false argument makes this dialog modeless, so the user list can be refreshed while
        // it is open.
        super(owner,
              ResourceMgr.getInstance().getResourceString("disconnect.session.dlg.title"),
              false);
        _DisconnectSessionDialog(cconn);
    }

    /**
     * Constructor.
     *
     * @param owner The owning frame.
     * @param cconn The CConn
     */
    public DisconnectSessionDialog(Frame owner,
                                   CConn cconn)
    {
        super(owner,
              ResourceMgr.getInstance().getResourceString("disconnect.session.dlg.title"),
              false);
        _DisconnectSessionDialog(cconn);
    }

    /**
     * Common constructor processing.
     *
     * @param cconn The CConn
     */
    protected void _DisconnectSessionDialog(CConn cconn)
    {
        // Get the resource manager
        ResourceMgr res_mgr = ResourceMgr.getInstance();

        // Create the model
        this.m_model = new DisconnectSessiontTableModel();

        // Add the entries
        User[] users = cconn.getUsers();
        String full_control = res_mgr.getResourceString("user.state.0");
        String view_only = res_mgr.getResourceString("user.state.1");

        DisconnectCandidate candidate = null;
        String status = null;
        this.m_requestDisconnectDlg = null;
        this.m_msgDlg = null;

        // The id is the user's position in the getUsers array, held as a byte (0 to 127).
        for( byte iter = 0; iter < users.length; iter++ )
        {
            // Invalid slots are skipped, so a table row index can differ from the user id. Always
            // take the id from the candidate.
            if( users[iter].isUserValid() )
            {
                // Any user without full control is shown as view only.
                if( users[iter].isUserTakenFullControl() )
                {
                    status = full_control;
                }
                else
                {
                    status = view_only;
                }

                candidate = new DisconnectCandidate(iter, users[iter].getUserNameStr(), status, users[iter].isThisUserIdentity());
                this.m_model.addRow(candidate);
            }
        }

        // Add the table
        this.m_userTable = new JTable(this.m_model);
        JScrollPane list_pane = new JScrollPane(this.m_userTable);

        // Single selection means getMinSelectionIndex is the one selected row.
        this.m_userTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.m_userTable.setColumnSelectionAllowed(false);
        this.m_userTable.setRowSelectionAllowed(true);
        this.m_userTable.setDefaultRenderer(String.class, new DriveStringTableRenderer());
        this.m_userTable.setDefaultRenderer(Integer.class, new DriveIntTableRenderer());
        this.m_userTable.setShowGrid(false);
        this.m_userTable.setBackground(getBackground());
        this.m_userTable.requestFocus();
        this.m_userTable.getSelectionModel().addListSelectionListener(this);
        this.m_userTable.addMouseListener(this);

        getContentPane().add("Center", list_pane);

        // Create the OK and Cancel buttons
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));

        this.m_okBtn = new JButton(res_mgr.getResourceString("ok.btn"));
        this.m_okBtn.setMnemonic(res_mgr.getResourceChar("ok.btn.mnemonic"));
        getRootPane().setDefaultButton(this.m_okBtn);
        // OK starts disabled and is enabled by onSelection only while a row is selected.
        this.m_okBtn.setEnabled(false);
        this.m_okBtn.addActionListener(this);
        panel.add(this.m_okBtn);

        this.m_cancelBtn = new JButton(res_mgr.getResourceString("cancel.btn"));
        this.m_cancelBtn.setMnemonic(res_mgr.getResourceChar("cancel.btn.mnemonic"));
        this.m_cancelBtn.addActionListener(this);
        panel.add(this.m_cancelBtn);

        getContentPane().add("South", panel);

        // Display the panel
        setResizable(true);
        pack();

        initPosiiton();
    }

    /**
     * Function called when the selection changes.
     */
    protected void onSelection()
    {
        // -1 when nothing is selected.
        int index = this.m_userTable.getSelectionModel().getMinSelectionIndex();

        this.m_okBtn.setEnabled(index > -1);
    }

    /**
     * Called when the OK button is selected.
     */
    @Override
    protected void onOK()
    {
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        int index = this.m_userTable.getSelectionModel().getMinSelectionIndex();

        // If no row is selected, the self check is skipped and the confirmation still opens.
        // yesNoCallback then only clears its reference.
        if( index > -1 )
        {
            // Attempting to disconnect yourself?
            DisconnectCandidate candidate = this.m_model.getRow(index);

            if( candidate.isSelf() )
            {
                // Another message dialog displayed?
                if( this.m_msgDlg == null )
                {
                    this.m_msgDlg = MsgBox.showModallessMsgDlg(
                                                                this,
                                                                res_mgr.getResourceString("disconnect.session.dlg.cant.disconnect.self"),
                                                                this
                                                              );

                    this.m_msgDlg.setVisible(true);
                }
                else
                {
                    this.m_msgDlg.requestFocus();
                }

                // Returning here keeps the disconnect confirmation from opening for this user's
                // own row.
                return;
            }
        }

        // Another dialog displayed?
        if( this.m_requestDisconnectDlg == null )
        {
            this.m_pendingCandidate = (index > -1) ? this.m_model.getRow(index) : null;
            this.m_requestDisconnectDlg = MsgBox.showModallessYesNoDlg(
                                                                       this,
                                                                       res_mgr.getResourceString("disconnect.session.dlg.disconnect.user"),
                                                                       this
                                                                      );
            this.m_requestDisconnectDlg.setVisible(true);
        }
        else
        {
            this.m_requestDisconnectDlg.requestFocus();
        }
    }

    /**
     * Callback function from MsgBox that is hit when the user presses the yes or no button.
     *
     * @param dlg The dialog
     * @param is_yes If true the Yes button was hit and if false then the No button was hit
     */
    public void yesNoCallback(ModallessYesNoDlg dlg, boolean is_yes)
    {
        // Only answers from this dialog's own confirmation are handled.
        if( dlg.equals(this.m_requestDisconnectDlg) )
        {
            if( is_yes )
            {
                // The candidate captured when OK was pressed is used, because the modeless table
                // may have changed or been rebuilt since then.
                DisconnectCandidate candidate = this.m_pendingCandidate;

                if( candidate != null )
                {
                    // Disconnect the user
                    MessageSender.disconnectUser(candidate.getId());
                    // super.onOK avoids repeating the self check in this class's onOK. Its
                    // endDialog call still dispatches to the override below, which disposes the
                    // confirmation dialog.
                    super.onOK();
                }
            }

            // Cleared on both yes and no so a new confirmation can open later.
            this.m_requestDisconnectDlg = null;
            this.m_pendingCandidate = null;
        }
    }

    /**
     * Called when the dialog is finished.
     */
    @Override
    public void endDialog()
    {
        // Child dialogs are disposed first so none of them outlive this one.
        if( this.m_requestDisconnectDlg != null )
        {
            this.m_requestDisconnectDlg.dispose();
            this.m_requestDisconnectDlg = null;
        }

        if( this.m_msgDlg != null )
        {
            this.m_msgDlg.dispose();
            this.m_msgDlg = null;
        }

        super.endDialog();
    }

    /**
     * Update the session dialog.
     *
     * @param cconn The CConn.
     */
    public void updateSessionDialog(CConn cconn)
    {
        // Remove all the entries
        this.m_model.clear();

        // Add the entries
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        User[] users = cconn.getUsers();
        String full_control = res_mgr.getResourceString("user.state.0");
        String view_only = res_mgr.getResourceString("user.state.1");

        for( byte iter = 0; iter < users.length; iter++ )
        {
            if( users[iter].isUserValid() )
            {
                String status;

                if( users[iter].isUserTakenFullControl() )
                {
                    status = full_control;
                }
                else
                {
                    status = view_only;
                }

                DisconnectCandidate candidate = new DisconnectCandidate(iter, users[iter].getUserNameStr(), status, users[iter].isThisUserIdentity());
                this.m_model.addRow(candidate);
            }
        }

        // Re-evaluates the OK button against whatever selection remains after the rebuild.
        onSelection();
    }

    /**
     * Function called when the message dialog
     * is dismissed.
     *
     * @param dlg The dialog.
     */
    public void okCallback(ModallessOKMsgDlg dlg)
    {
        // Clears only this dialog's own message box, so a new one can be shown.
        if( dlg.equals(this.m_msgDlg) )
        {
            this.m_msgDlg = null;
        }
    }

    /**
     * When the OK or Cancel buttons is pressed.
     *
     * @param e The event.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();

        if( obj.equals(this.m_okBtn) )
        {
            onOK();
        }
        else if( obj.equals(this.m_cancelBtn) )
        {
            onCancel();
        }
    }

    /**
     * Function called when the list item is selected.
     *
     * @param e The event.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        onSelection();
    }

    /**
     * Function called when the list item is clicked.
     *
     * @param e The mouse event
     */
    public void mouseClicked(MouseEvent e)
    {
        // A double-click acts like OK, including the self check, even while the OK button is
        // disabled.
        if( e.getClickCount() == 2 )
        {
            onOK();
        }
    }

    /**
     * Function called when the list item is entered.
     *
     * @param e The mouse event
     */
    public void mouseEntered(MouseEvent e)
    {
    }

    /**
     * Function called when the list item is exited.
     *
     * @param e The mouse event
     */
    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * Function called when the list item is pressed.
     *
     * @param e The mouse event
     */
    public void mousePressed(MouseEvent e)
    {
    }

    /**
     * Function called when the list item is released.
     *
     * @param e The mouse event
     */
    public void mouseReleased(MouseEvent e)
    {
    }
}
