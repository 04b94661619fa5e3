package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This class is used to display modaless message dialog box with "OK" and "Cancel"
 * buttons. The callback function is performed when respective buttons are
 * pressed.
 *
 */
public class ModallessOKCancelDlg extends ModallessMsgDlg implements ActionListener
{
    static final long       serialVersionUID = -7675828874843247168L;

    /**
     * Callback function to be performed as per the button pressed.
     */
    protected IOKCancelDlgCallback m_callback;
    /**
     * Push button displayed as "OK"
     */
    protected JButton              m_okBtn;
    /**
     * Push button displayed as "Cancel"
     */
    protected JButton              m_cancelBtn;

    /**
     * Constructor to create modaless "OK Cancel" dialog
     *
     * @param owner
     *            Dialog box
     * @param msg
     *            Message to be displayed in the dialog
     * @param callback
     *            Callback function to be performed when one of buttons is
     *            pressed. This callback is performed after the dialog is
     *            closed (by the caller of constructor), so that it is suitable
     *            for calling confirmation dialog from within the callback
     *            function.
     */
    public ModallessOKCancelDlg (Dialog owner, String msg,
                                 IOKCancelDlgCallback callback)
    {
        // The base class is built before the callback is stored, so anything it calls during
        // construction sees m_callback as null.
        super(owner, msg);
        _ModallessOKCancelDlg(callback);
    }

    /**
     * Constructor to create modaless "OK Cancel" dialog
     *
     * @param owner
     *            Frame box
     * @param msg
     *            Message to be displayed in the dialog
     * @param callback
     *            Callback function to be performed when one of buttons is
     *            pressed. This callback is performed after the dialog is
     *            closed (by the caller of constructor), so that it is suitable
     *            for calling confirmation dialog from within the callback
     *            function.
     */
    public ModallessOKCancelDlg (Frame owner, String msg,
                                 IOKCancelDlgCallback callback)
    {
        super(owner, msg);
        _ModallessOKCancelDlg(callback);
    }

    /**
     * Set member variables
     *
     * @param callback
     *            callback function
     */
    protected void _ModallessOKCancelDlg (IOKCancelDlgCallback callback)
    {
        // The callback must be non-null, because endDialog calls it without a check.
        m_callback = callback;
    }

    /**
     * Create button panel.
     */
    protected JPanel getButtons ()
    {
        //////////////////////////////////////////////////////////////////////
        // Initialize
        //////////////////////////////////////////////////////////////////////
        // Get ResourceMgr
        ResourceMgr res_mgr = ResourceMgr.getInstance();


        // Allocate button panel
        JPanel panel =
            new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));


        //////////////////////////////////////////////////////////////////////
        // Create buttons
        //////////////////////////////////////////////////////////////////////
        // Allocate OK button
        m_okBtn =
            new JButton(res_mgr.getResourceString("ok.btn"));
        m_okBtn.setMnemonic(res_mgr.getResourceChar("ok.btn.mnemonic"));
        // Makes OK the root pane's default button, so Enter anywhere in the dialog fires OK.
        getRootPane().setDefaultButton(m_okBtn);
        // The dialog itself listens to both buttons; actionPerformed tells them apart by event
        // source.
        m_okBtn.addActionListener(this);
        panel.add(m_okBtn);


        // Allocate cancel button
        m_cancelBtn =
            new JButton(res_mgr.getResourceString("cancel.btn"));
        m_cancelBtn.setMnemonic(res_mgr.getResourceChar("cancel.btn.mnemonic"));
        m_cancelBtn.addActionListener(this);
        panel.add(m_cancelBtn);

        return panel;
    }


    /**
     * Create RUN and Cancel button panel.
     */
    protected JPanel getExecuteButtons()
    {
        //////////////////////////////////////////////////////////////////////
        // Initialize
        //////////////////////////////////////////////////////////////////////
        // Get ResourceMgr
        ResourceMgr res_mgr = ResourceMgr.getInstance();


        // Allocate button panel
        JPanel panel =
            new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));


        //////////////////////////////////////////////////////////////////////
        // Create buttons
        //////////////////////////////////////////////////////////////////////
        // Allocate RUN button
        m_okBtn =
            new JButton(res_mgr.getResourceString("run.btn"));
        // The RUN button reuses the m_okBtn field and the OK mnemonic key, so actionPerformed
        // routes it to onOK exactly like OK.
        m_okBtn.setMnemonic(res_mgr.getResourceChar("ok.btn.mnemonic"));
        getRootPane().setDefaultButton(m_okBtn);
        m_okBtn.addActionListener(this);
        panel.add(m_okBtn);


        // Allocate cancel button
        m_cancelBtn =
            new JButton(res_mgr.getResourceString("cancel.btn"));
        m_cancelBtn.setMnemonic(res_mgr.getResourceChar("cancel.btn.mnemonic"));
        m_cancelBtn.addActionListener(this);
        panel.add(m_cancelBtn);

        return panel;
    }


    /**
         * Additional processing at the end of dialog. Callback function of the end
         * of dialog
         *
         */
    public void endDialog()
    {
        //////////////////////////////////////////////////////////////////////
        // Process exit handler
        //////////////////////////////////////////////////////////////////////
        m_callback.okCancelCallback(this, ok);
        // The callback runs before the base class finishes the dialog, and receives the inherited
        // ok flag as the result.
        super.endDialog();
    }


    /**
     * Button listener
     *
     * @param e
     *            Event
     */
    public void actionPerformed (ActionEvent e)
    {
        //////////////////////////////////////////////////////////////////////
        // Process events
        //////////////////////////////////////////////////////////////////////
        Object obj = e.getSource();

        // Compares against the buttons from the most recent getButtons or getExecuteButtons call;
        // events from any other source are ignored.
        if (obj.equals(m_okBtn)) {
            onOK();
        }
        else if (obj.equals(m_cancelBtn)) {
            onCancel();
        }
    }
}
