package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.storage.WindowBlocker;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This class is used to display the Modaless message dialog box with "OK"
 * buttons. The callback function is performed when "OK" button is pressed.
 *
 */
public class ModallessOKMsgDlg extends ModallessMsgDlg
{
    static final long       serialVersionUID = -967737845851189072L;

    /**
     * Callback function to be performed as per the button pressed.
     */
    protected IOKDlgCallback m_callback;
    /**
     * Stays null unless the constructor that takes a WindowBlocker is used; the OK and RUN
     * handlers check for null, the close and Escape handlers do not.
     */
    private WindowBlocker frameblocker=null;
    /**
     * Constructor to create modaless "OK" dialog
     *
     * @param owner
     *            Dialog box
     * @param msg
     *            Message to be displayed in the dialog
     * @param callback
     *            Callback function to be performed when button is pressed. This
     *            callback is performed after the dialog is closed (by the
     *            caller of constructor), so that it is suitable for calling
     *            confirmation dialog from within the callback function.
     */
    public ModallessOKMsgDlg (Dialog owner, String msg,
                              IOKDlgCallback callback)
    {
        super(owner, msg);
        // The callback is stored only after the base constructor returns, so it is still null
        // during that constructor.
        _ModallessOKMsgDlg(callback);
    }

    /**
     * Constructor to create modaless "OK" dialog
     *
     * @param owner
     *            Frame
     * @param msg
     *            Message to be displayed in the dialog
     * @param callback
     *            Callback function to be performed when button is pressed. This
     *            callback is performed after the dialog is closed (by the
     *            caller of constructor), so that it is suitable for calling
     *            confirmation dialog from within the callback function.
     */
    public ModallessOKMsgDlg (Frame owner, String msg, IOKDlgCallback callback)
    {
        super(owner, msg);
        _ModallessOKMsgDlg(callback);

    }

    /**
     * Constructor to create modaless "OK" dialog
     *
     * @param owner
     *            Frame
     * @param msg1
     *            MessageBox Message to be displayed in the dialog
     * @param msg2
     *            Message to be displayed in the CheckBox
     * @param callback
     *            Callback function to be performed when button is pressed. This
     *            callback is performed after the dialog is closed (by the
     *            caller of constructor), so that it is suitable for calling
     *            confirmation dialog from within the callback function.
     */
    public ModallessOKMsgDlg (Frame owner, String msg1, String msg2,
                              IOKDlgCallback callback)
    {
        // msg2 goes to the base class as the second message, shown with the check box.
        super(owner, msg1, msg2);
        _ModallessOKMsgDlg(callback);

    }

    /**
     * Constructor to create modaless "OK" dialog
     *
     * @param owner
     *            Frame
     * @param msg
     *            Message to be displayed in the dialog
     * @param callback
     *            Callback function to be performed when button is pressed. This
     *            callback is performed after the dialog is closed (by the
     *            caller of constructor), so that it is suitable for calling
     *            confirmation dialog from within the callback function.
     */
    public ModallessOKMsgDlg (Frame owner, String msg,
                              IOKDlgCallback callback,
                              WindowBlocker blocker)
    {
        super(owner, msg);
        _ModallessOKMsgDlg(callback);
        // Must be set before the listeners below can fire, and must be non-null for this
        // constructor, since they call unBlock without a check.
        frameblocker=blocker;
        addWindowListener(new WindowAdapter()
        {
            // Closing the window counts as Cancel, and the blocked window is released first.
            public void windowClosing(WindowEvent e)
            {
                frameblocker.unBlock();
                onCancel();
            }
        });
        // This listener is on the window itself, so it only sees key events sent to the window,
        // not to a focused child component.
        addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e)
            {
            }
            public void keyReleased(KeyEvent e)
            {
                // Escape acts on key release, and counts as Cancel after unblocking.
                if(e.getKeyCode()==KeyEvent.VK_ESCAPE){
                    frameblocker.unBlock();
                    onCancel();
                }
            }
            public void keyTyped(KeyEvent e)
            {            
            }
        });
    }

    /**
     * Set arguments to member variables
     *
     * @param callback
     *            Callback function to be performed when button is pressed. This
     *            callback is performed after the dialog is closed (by the
     *            caller of constructor), so that it is suitable for calling
     *            confirmation dialog from within the callback function.
     */
    protected void _ModallessOKMsgDlg (IOKDlgCallback callback)
    {
        m_callback = callback;
    }

    /**
     * Creation of button panel. Generate only "OK" button
     *
     * @return resultant panel object
     */
    protected JPanel getButtons ()
    {
        //////////////////////////////////////////////////////////////////////
        // Initialize
        //////////////////////////////////////////////////////////////////////
        // Get ResourceMgr
        ResourceMgr res_mgr = ResourceMgr.getInstance();


        // Allocate buttons panel
        JPanel panel =
            new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));

        //////////////////////////////////////////////////////////////////////
        // Create button
        //////////////////////////////////////////////////////////////////////
        // Allocate OK button
        JButton button = new JButton(res_mgr.getResourceString("ok.btn"));
        // Enter in the dialog fires this button through the root pane default button.
        getRootPane().setDefaultButton(button);
        button.addActionListener(new ActionListener()
                                 {
                                     public void actionPerformed(ActionEvent e)
                                     {
                                         // A blocker exists only for the blocker constructor. It
                                         // is released before onOK runs.
                                         if (frameblocker != null)
                                             frameblocker.unBlock();
                                         onOK();
                                     }
                                 });
        panel.add(button);

        return panel;
    }


    /**
     * Creation of button panel. Generate only "RUN" button
     *
     * @return resultant panel object
     */
    protected JPanel getExecuteButtons()
    {
        //////////////////////////////////////////////////////////////////////
        // Initialize
        //////////////////////////////////////////////////////////////////////
        // Get ResourceMgr
        ResourceMgr res_mgr = ResourceMgr.getInstance();


        // Allocate buttons panel
        JPanel panel =
            new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));

        //////////////////////////////////////////////////////////////////////
        // Create button
        //////////////////////////////////////////////////////////////////////
        // Allocate RUN button
        JButton button = new JButton(res_mgr.getResourceString("run.btn"));
        // Same as the OK panel: the RUN button is the default button and behaves as OK.
        getRootPane().setDefaultButton(button);
        button.addActionListener(new ActionListener()
                                 {
                                     public void actionPerformed(ActionEvent e)
                                     {

                                         if (frameblocker != null)
                                             frameblocker.unBlock();
                                         onOK();
                                     }
                                 });
        panel.add(button);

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
        if (m_callback != null) {
            // Unlike the other dialogs, a null callback is allowed here and is simply skipped. The
            // callback runs before the base endDialog.
            m_callback.okCallback(this);
        }
        super.endDialog();
    }
}
