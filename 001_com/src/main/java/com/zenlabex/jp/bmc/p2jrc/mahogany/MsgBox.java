package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.keyboard.KeyboardMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.storage.WindowBlocker;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Common functions to show message dialog
 *
 */
public class MsgBox
{

    /**
     * Obtain application name to be dispayed in the dialog
     *
     * @return returns the application name in string value
     */
    public static String getAppName ()
    {
        //////////////////////////////////////////////////////////////////////
        // Initialize
        //////////////////////////////////////////////////////////////////////
        // Get ResourceMgr
        ResourceMgr res_mgr = ResourceMgr.getInstance();


        // Get keyboard manager
        KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();


        // Obtain application name
        String app_name;
        // The connection is checked for null first. With no connection, or one not reporting
        // isAlt0Text, the default "app.name" resource is used.
        if (null != keyboard_mgr.getCConn() && keyboard_mgr.getCConn().isAlt0Text()) {
            app_name = res_mgr.getResourceString("alt.0.app.name");
        }
        else {
            app_name = res_mgr.getResourceString("app.name");
        }


        // Every dialog built here uses this as its caption, except the three-argument
        // showErrorMsgBox, which looks up its title as a resource key.
        return app_name;
    }


    /**
     * Display message box.
     * If \n exists in the msg string it is mapped into newline
     *
     * @param owner
     *            display dialog box Component. Set null for screen center
     * @param msg
     *            display message
     */
    public static void showMsgBox (Component owner, String msg)
    {
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        //////////////////////////////////////////////////////////////////////
        // Create StringBuffer
        StringBuffer buffer = StringBufferPool.getInstance(msg);


        // Format new line
        Helper.formatNewline(buffer);


        //////////////////////////////////////////////////////////////////////
        // Show message
        //////////////////////////////////////////////////////////////////////
        JOptionPane.showMessageDialog(owner, buffer.toString(),
                                      getAppName(), JOptionPane.INFORMATION_MESSAGE);


        //////////////////////////////////////////////////////////////////////
        // Release resources
        //////////////////////////////////////////////////////////////////////
        // Release buffer
        StringBufferPool.recycle(buffer);
    }


    /**
     * Show error message dialog.
     * If \n exists in msg-string it is mapped into newline
     *
     * @param owner
     *            display dialog box component. set null for screen center
     * @param msg
     *            display message
     */
    public static void showErrorMsgBox (Component owner, String msg)
    {
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        //////////////////////////////////////////////////////////////////////
        // Create StringBuffer
        StringBuffer buffer = StringBufferPool.getInstance(msg);


        // Format new line
        Helper.formatNewline(buffer);


        //////////////////////////////////////////////////////////////////////
        // Show message
        //////////////////////////////////////////////////////////////////////
        JOptionPane.showMessageDialog(owner, buffer.toString(),
                                      getAppName(), JOptionPane.ERROR_MESSAGE);


        //////////////////////////////////////////////////////////////////////
        // Release resources
        //////////////////////////////////////////////////////////////////////
        // Release buffer
        StringBufferPool.recycle(buffer);
    }


    /**
     * Show error message dialog.
     * If \n exists in msg string it is mapped into newline
     *
     * @param owner
     *            display dialog box component. set null for screen center
     * @param msg
     *            display message
     * @param title
     *			  dialog caption
     */
    public static void showErrorMsgBox (Component owner, String msg, String title)
    {
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        //////////////////////////////////////////////////////////////////////
        // Get ResourceMgr
        ResourceMgr res_mgr = ResourceMgr.getInstance();

        // Create StringBuffer
        StringBuffer buffer = StringBufferPool.getInstance(msg);


        // Format new line
        Helper.formatNewline(buffer);


        //////////////////////////////////////////////////////////////////////
        // Show message
        //////////////////////////////////////////////////////////////////////
        JOptionPane.showMessageDialog(owner, buffer.toString(),
                                      res_mgr.getResourceString(title), JOptionPane.ERROR_MESSAGE);


        //////////////////////////////////////////////////////////////////////
        // Release resources
        //////////////////////////////////////////////////////////////////////
        // Release buffer
        StringBufferPool.recycle(buffer);
    }


    /**
     * Shows a warning message dialog box.
     * If \n exists in msg string it is mapped into newline
     *
     * @param owner
     *            display dialog box component. set null for screen center
     * @param msg
     *            display message
     */
    public static void showWarnMsgBox (Component owner, String msg)
    {
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        //////////////////////////////////////////////////////////////////////
        // Create StringBuffer
        StringBuffer buffer = StringBufferPool.getInstance(msg);


        // Format new line
        Helper.formatNewline(buffer);


        //////////////////////////////////////////////////////////////////////
        // Show message
        //////////////////////////////////////////////////////////////////////
        JOptionPane.showMessageDialog(owner, buffer.toString(),
                                      getAppName(), JOptionPane.WARNING_MESSAGE);


        //////////////////////////////////////////////////////////////////////
        // Release resources
        //////////////////////////////////////////////////////////////////////
        // Release buffer
        StringBufferPool.recycle(buffer);
    }


    /**
     * Show Yes/No dialog.
     * If \n exists in msg, it is translated to newline
     *
     * @param owner
     *            display dialog-box component. set null for screen center
     * @param msg
     *            display message
     * @return Returns "Yes", "No", "Cancel", which is defined as Constant in
     *         JOptionPane
     */
    public static int showYesNoDlg (Component owner, String msg)
    {
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        //////////////////////////////////////////////////////////////////////
        // Create StringBuffer
        StringBuffer buffer = StringBufferPool.getInstance(msg);


        // Format new line
        Helper.formatNewline(buffer);


        //////////////////////////////////////////////////////////////////////
        // Show message
        //////////////////////////////////////////////////////////////////////
        int res = JOptionPane.showConfirmDialog(owner, buffer.toString(),
                                                MsgBox.getAppName(),
                                                JOptionPane.YES_NO_OPTION);


        //////////////////////////////////////////////////////////////////////
        // Release resources
        //////////////////////////////////////////////////////////////////////
        // Release buffer
        StringBufferPool.recycle(buffer);


        // showConfirmDialog blocks until the dialog closes, so the buffer is free to recycle
        // before this return. The value is YES_OPTION, NO_OPTION, or CLOSED_OPTION if the window
        // is closed without a choice.
        return res;
    }


    /**
     * Show Ok/Cancel dialog.
     * If \n is exists in msg, it is translated to newline
     *
     * @param owner
     *            display dialog-box component. set null for screen center
     * @param msg
     *            display message
     * @return Returns "OK", "Cancel", which is defined as Constant in
     *         JOptionPane
     */
    public static int showOkCancelDlg (Component owner, String msg)
    {
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        //////////////////////////////////////////////////////////////////////
        // Create StringBuffer
        StringBuffer buffer = StringBufferPool.getInstance(msg);


        // Format new line
        Helper.formatNewline(buffer);


        //////////////////////////////////////////////////////////////////////
        // Show message
        //////////////////////////////////////////////////////////////////////
        int res = JOptionPane.showConfirmDialog(owner, buffer.toString(),
                                                MsgBox.getAppName(),
                                                JOptionPane.OK_CANCEL_OPTION);


        //////////////////////////////////////////////////////////////////////
        // Release resources
        //////////////////////////////////////////////////////////////////////
        // Release buffer
        StringBufferPool.recycle(buffer);


        // OK_OPTION, CANCEL_OPTION, or CLOSED_OPTION if the window is closed without a choice. The
        // buffer was recycled after the blocking call returned.
        return res;
    }


    /**
     * Display Modaless message dialog
     * When "OK" button is pressed the specified callback function is called
     * If \n exists in msg, it is translated to newline.
     *
     * @param owner
     *            display dialog-box component. set null for screen center
     * @param message
     *            display message
     * @param callback
     *            callback to be performed when dialog ends
     * @return returns created dialog object. Typically this is for
     *         performing show() function timing it is true output of
     *         Modaless dialog.
     */
    public static ModallessOKMsgDlg showModallessMsgDlg (Dialog owner,
            String message,
            IOKDlgCallback callback)
    {
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        StringBuffer buffer = StringBufferPool.getInstance(message);


        // Format new line
        Helper.formatNewline(buffer);


        //////////////////////////////////////////////////////////////////////
        // Show message
        //////////////////////////////////////////////////////////////////////
        // Create modaless dialog
        ModallessOKMsgDlg dlg =
            new ModallessOKMsgDlg(owner, buffer.toString(), callback);


        //////////////////////////////////////////////////////////////////////
        // Release resources
        //////////////////////////////////////////////////////////////////////
        // Release buffer
        StringBufferPool.recycle(buffer);


        // The dialog received a String copy of the buffer, so the buffer can be recycled before
        // the dialog is used. This method never shows the dialog; the caller decides when.
        return dlg;
    }


    /**
     * Display Modaless message dialog
     * When "OK" button is pressed the specified callback function is called
     * If \n exists in msg, it is translated to newline.
     *
     * @param owner
     *            display dialog-frame component. set null for screen center
     * @param message
     *            display message
     * @param callback
     *            callback to be performed when dialog ends
     * @return returns created dialog object. Typically this is for
     *         performing show() function timing it is true output of
     *         Modaless dialog.
     */
    public static ModallessOKMsgDlg showModallessMsgDlg (Frame owner, String message,
            IOKDlgCallback callback)
    {
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        StringBuffer buffer = StringBufferPool.getInstance(message);


        // Format new line
        Helper.formatNewline(buffer);


        //////////////////////////////////////////////////////////////////////
        // Show message
        //////////////////////////////////////////////////////////////////////
        // Create modaless dialog
        ModallessOKMsgDlg dlg =
            new ModallessOKMsgDlg(owner, buffer.toString(), callback);


        //////////////////////////////////////////////////////////////////////
        // Release resources
        //////////////////////////////////////////////////////////////////////
        // Release buffer
        StringBufferPool.recycle(buffer);


        // Frame-owned variant of the same factory. The returned dialog has no blocker, and the
        // caller must show it.
        return dlg;
    }

    /**
     * Display Modaless message dialog
     * When "OK" button is pressed the specified callback function is called
     * If \n exists in msg, it is translated to newline.
     *
     * @param owner
     *            display dialog-frame component. set null for screen center
     * @param message
     *            display message
     * @param callback
     *            callback to be performed when dialog ends
     * @return returns created dialog object. Typically this is for
     *         performing show() function timing it is true output of
     *         Modaless dialog.
     */
    public static ModallessOKMsgDlg showModallessMsgDlg (Frame owner, String message,
                                                          IOKDlgCallback callback,
                                                          WindowBlocker blocker)
    {
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        StringBuffer buffer = StringBufferPool.getInstance(message);


        // Format new line
        Helper.formatNewline(buffer);


        //////////////////////////////////////////////////////////////////////
        // Show message
        //////////////////////////////////////////////////////////////////////
        // Create modaless dialog
        ModallessOKMsgDlg dlg =
            new ModallessOKMsgDlg(owner, buffer.toString(), callback, blocker);


        //////////////////////////////////////////////////////////////////////
        // Release resources
        //////////////////////////////////////////////////////////////////////
        // Release buffer
        StringBufferPool.recycle(buffer);


        // The blocker must be non-null. The dialog's close and Escape handlers call unBlock
        // without a check, and its OK handler releases the blocker before onOK.
        return dlg;
    }
    /**
     * Display Modaless message dialog
     * When "OK" or "Cancel" button is pressed the specified callback
     * function is called
     * If \n exists in msg, it is translated to newline.
     *
     * @param owner
     *            display dialog-box component. The screen center is set if null.
     * @param message
     *            display message
     * @param callback
     *            callback to be performed when dialog ends
     * @return returns created dialog object. Typically this is for
     *         performing show() function timing it is true output of
     *         Modaless dialog.
     */
    public static ModallessOKCancelDlg showModallessOKCancelDlg (Dialog owner,
            String message,
            IOKCancelDlgCallback callback)
    {
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        StringBuffer buffer = StringBufferPool.getInstance(message);


        // Format new line
        Helper.formatNewline(buffer);


        //////////////////////////////////////////////////////////////////////
        // Show message
        //////////////////////////////////////////////////////////////////////
        // Create modaless dialog
        ModallessOKCancelDlg dlg =
            new ModallessOKCancelDlg(owner, buffer.toString(), callback);


        //////////////////////////////////////////////////////////////////////
        // Release resource
        //////////////////////////////////////////////////////////////////////
        // Release buffer
        StringBufferPool.recycle(buffer);


        // The callback must be non-null, since the dialog's endDialog calls it unconditionally.
        // The string copy lets the buffer be recycled first.
        return dlg;
    }


    /**
     * Display Modaless message dialog
     * When "OK" or "Cancel" button is pressed the specified callback
     * function is called
     * If \n exists in msg, it is translated to newline.
     *
     * @param owner
     *            display dialog-box component. The screen center is set if null.
     * @param message
     *            display message
     * @param callback
     *            callback to be performed when dialog ends
     * @return returns created dialog object. Typically this is for
     *         performing show() function timing it is true output of
     *         Modaless dialog.
     */
    public static ModallessOKCancelDlg showModallessOKCancelDlg (Frame owner,
            String message,
            IOKCancelDlgCallback callback)
    {
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        StringBuffer buffer = StringBufferPool.getInstance(message);


        // Format new line
        Helper.formatNewline(buffer);


        //////////////////////////////////////////////////////////////////////
        // Show message
        //////////////////////////////////////////////////////////////////////
        // Create modaless dialog
        ModallessOKCancelDlg dlg =
            new ModallessOKCancelDlg(owner, buffer.toString(), callback);


        //////////////////////////////////////////////////////////////////////
        // Release resource
        //////////////////////////////////////////////////////////////////////
        // Release buffer
        StringBufferPool.recycle(buffer);


        // Frame-owned OK/Cancel variant. The same non-null callback rule applies, and the caller
        // must show the returned dialog.
        return dlg;
    }


    /**
     * Display Modaless message dialog
     * When "Yes" or "No" button is pressed the specified callback function is
     * called. If \n exists in msg, it is translated to newline.
     *
     * @param owner
     *            display dialog-Box component. If null, the screen center is set
     * @param message
     *            display message
     * @param callback
     *            callback to be performed when dialog ends
     * @return returns created dialog object. Typically this is for
     *         performing show() function timing it is true output of
     *         Modaless dialog.
     */
    public static ModallessYesNoDlg showModallessYesNoDlg (Dialog owner,
            String message,
            IYesNoDlgCallback callback)
    {
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        StringBuffer buffer = StringBufferPool.getInstance(message);


        // Format new line
        Helper.formatNewline(buffer);


        //////////////////////////////////////////////////////////////////////
        // Show message
        //////////////////////////////////////////////////////////////////////
        // Create modaless dialog
        ModallessYesNoDlg dlg =
            new ModallessYesNoDlg(owner, buffer.toString(), callback);


        //////////////////////////////////////////////////////////////////////
        // Release resource
        //////////////////////////////////////////////////////////////////////
        // Release buffer
        StringBufferPool.recycle(buffer);


        // The callback must be non-null. This variant has no blocker, so no Escape binding or
        // close handler is added by the dialog.
        return dlg;
    }


    /**
     * Display Modaless message dialog
     * When "Yes" or "No" button is pressed the specified callback function is
     * called. If \n exists in msg, it is translated to newline.
     *
     * @param owner
     *            display dialog-Box component. If null, the screen center is set
     * @param message
     *            display message
     * @param callback
     *            callback to be performed when dialog ends
     * @return returns created dialog object. Typically this is for
     *         performing show() function timing it is true output of
     *         Modaless dialog.
     */
    public static ModallessYesNoDlg showModallessYesNoDlg (Frame owner,
            String message,
            IYesNoDlgCallback callback)
    {
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        StringBuffer buffer = StringBufferPool.getInstance(message);


        // Format new line
        Helper.formatNewline(buffer);


        //////////////////////////////////////////////////////////////////////
        // Show message
        //////////////////////////////////////////////////////////////////////
        // Create modaless dialog
        ModallessYesNoDlg dlg =
            new ModallessYesNoDlg(owner, buffer.toString(), callback);


        //////////////////////////////////////////////////////////////////////
        // Release resource
        //////////////////////////////////////////////////////////////////////
        // Release buffer
        StringBufferPool.recycle(buffer);


        // Frame-owned Yes/No variant without a blocker. The callback must still be non-null, and
        // showing the dialog is left to the caller.
        return dlg;
    }


    /**
     * Display Modaless message dialog
     * When "Yes" or "No" button is pressed the specified callback function is
     * called. If \n exists in msg, it is translated to newline.
     *
     * @param owner
     *            display dialog-Box component. If null, the screen center is set
     * @param message
     *            display message
     * @param callback
     *            callback to be performed when dialog ends
     * @return returns created dialog object. Typically this is for
     *         performing show() function timing it is true output of
     *         Modaless dialog.
     */
    public static ModallessYesNoDlg showModallessYesNoDlg (Frame owner,
            String message,
            IYesNoDlgCallback callback,
            WindowBlocker blocker)
    {
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        //////////////////////////////////////////////////////////////////////
        // Obtain message
        StringBuffer buffer = StringBufferPool.getInstance(message);


        // Format new line
        Helper.formatNewline(buffer);


        //////////////////////////////////////////////////////////////////////
        // Show message
        //////////////////////////////////////////////////////////////////////
        // Create modaless dialog
        ModallessYesNoDlg dlg =
            new ModallessYesNoDlg(owner, buffer.toString(), callback,blocker);


        //////////////////////////////////////////////////////////////////////
        // Release resource
        //////////////////////////////////////////////////////////////////////
        // Release buffer
        StringBufferPool.recycle(buffer);


        // The blocker must be non-null here. Escape and the close box release it without a check,
        // and Yes and No release it before onOK or onCancel.
        return dlg;
    }

    /**
     * Display Modaless "Yes No" dialog with a window blocker.
     * If \n exists in message, it is translated to newline.
     */
    public static ModallessYesNoDlg showModallessYesNoDlg (Dialog owner,
                                                           String message,
                                                           IYesNoDlgCallback callback,
                                                           WindowBlocker blocker)
    {
        // Obtain message
        StringBuffer buffer = StringBufferPool.getInstance(message);

        // Format new line
        Helper.formatNewline(buffer);

        // Create modaless dialog
        ModallessYesNoDlg dlg =
            new ModallessYesNoDlg(owner, buffer.toString(), callback,blocker);

        // Release buffer
        StringBufferPool.recycle(buffer);

        // Dialog-owned blocker variant, with the same rules as the Frame-owned one: non-null
        // blocker and callback, and the caller shows the dialog.
        return dlg;
    }

    /**
     * Display Modaless "Yes No" dialog with a second message.
     * If \n exists in msg1, it is translated to newline.
     */
    public static ModallessYesNoDlg showModallessCheckBoxMsgDlg (Frame owner,
                                                                 String msg1,
                                                                 String msg2,
                                                                 IYesNoDlgCallback callback,
                                                                 WindowBlocker blocker)
    {
        // Obtain message
        StringBuffer buffer = StringBufferPool.getInstance(msg1);

        // Format new line
        Helper.formatNewline(buffer);

        // Create modaless checkBox dialog
        ModallessYesNoDlg dlg =
            new ModallessYesNoDlg(owner, buffer.toString(), msg2, callback, blocker);

        // Release buffer
        StringBufferPool.recycle(buffer);

        // Only msg1 gets newline formatting; msg2 is passed to the dialog exactly as given. The
        // blocker must be non-null, as in the other blocker variants.
        return dlg;
    }
}
