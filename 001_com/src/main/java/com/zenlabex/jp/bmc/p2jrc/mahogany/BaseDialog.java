package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.helper.DimensionPool;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Common dialog base. Escape and window closing route to onCancel, and OK routes to onOK. Both set
 * the ok flag and then end through endDialog, which sets done and disposes.
 */
public abstract class BaseDialog extends JDialog
    implements WindowListener
{
    /**
     * The state flag.
     */
    protected boolean ok;

    /**
     * When the dialog is done.
     */
    protected boolean done;

    /**
     * If true then the dialog is modal.
     */
    protected boolean modal;

    /**
     * Constructor
     *
     * @param title The dialog title.
     */
    public BaseDialog(String title)
    {
        this(title, true);
    }

    /**
     * Constructor
     *
     * @param title The dialog title.
     * @param modal_ If true the dialog is modal
     */
    public BaseDialog(String title, boolean modal_)
    {
        // This constructor has no owner. Modality is set on the JDialog and also recorded in the
        // modal field.
        setTitle(title);
        setModal(modal_);
        _BaseDialog(modal_);
    }

    /**
     * Constructor
     *
     * @param owner The owning Dialog
     * @param title The dialog title.
     */
    public BaseDialog(Dialog owner,
                      String title)
    {
        this(owner, title, true);
    }

    /**
     * Constructor
     *
     * @param owner The owning Frame
     * @param title The dialog title.
     */
    public BaseDialog(Frame owner, String title)
    {
        this(owner, title, true);
    }

    /**
     * Constructor
     *
     * @param owner The owning Dialog
     * @param title The dialog title.
     * @param modal_ If true the dialog is modal
     */
    public BaseDialog(Dialog owner, String title, boolean modal_)
    {
        super(owner, title, modal_);
        _BaseDialog(modal_);
    }

    /**
     * Constructor
     *
     * @param owner The owning Frame
     * @param title The dialog title.
     * @param modal_ If true the dialog is modal
     */
    public BaseDialog(Frame owner, String title, boolean modal_)
    {
        super(owner, title, modal_);
        _BaseDialog(modal_);
    }

    /**
     * Function that performs common constructor processing.
     *
     * @param modal_ If true the dialog is modal
     */
    public void _BaseDialog(boolean modal_)
    {
        this.modal = modal_;
        this.ok = false;
        this.done = false;
        // The dialog listens to its own window events, so closing from the title bar counts as
        // cancel.
        addWindowListener(this);
        setEscapeKey();
    }

    /**
     * Allow the ESCAPE key to close the dialog.
     */
    protected void setEscapeKey()
    {
        // The true argument means the key binding fires when Escape is released, not when it is
        // pressed.
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);

        Action escape_action =
            new AbstractAction()
            {
                static final long serialVersionUID = -6803159439231523484L;

                public void actionPerformed(ActionEvent e)
                {
                    onCancel();
                }
            };

        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escape_action);
    }

    /**
     * Function called when the user hits the OK button.
     */
    protected void onOK()
    {
        this.ok = true;
        endDialog();
    }

    /**
     * Function called when the user hits the cancel button.
     */
    protected void onCancel()
    {
        this.ok = false;
        endDialog();
    }

    /**
     * Function that initializes the dialog screen
     * position.
     */
    protected void initPosiiton()
    {
        // Centers the current size on the screen. For example, a 400x300 dialog on a 1920x1080
        // screen goes to (760, 390). A dialog larger than the screen gets a negative offset.
        Dimension dpySize = getToolkit().getScreenSize();
        Dimension mySize = DimensionPool.getInstance();
        // getSize fills the supplied pooled Dimension. That instance is returned to the pool after
        // use.
        mySize = getSize(mySize);

        int x = (dpySize.width - mySize.width) >> 1;
        int y = (dpySize.height - mySize.height) >> 1;
        setLocation(x, y);
        DimensionPool.recycle(mySize);
    }

    /**
     * Calls pack on the dialog and centers it.
     */
    protected void packDialog()
    {
        // The dialog is made resizable and packed before centering, so the centering uses the
        // final size.
        setResizable(true);
        pack();
        initPosiiton();
    }

    /**
     * Called when the dialog is to be exited.
     */
    public void endDialog()
    {
        // done is set before dispose so that anyone checking the flag sees the dialog as finished.
        this.done = true;
        dispose();
    }

    /**
     * Determine if two instances of the class are equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Equality is identity, which stays consistent with the inherited hashCode. The callbacks
        // rely on this to match their own child dialogs.
        boolean is_equal = false;

        if( obj instanceof BaseDialog )
        {
            is_equal = (this == obj);
        }

        return is_equal;
    }

    /**
     * Function called when the dialog is closing.
     *
     * @param e The window event.
     */
    public void windowClosing(WindowEvent e)
    {
        onCancel();
    }

    /**
     * Function called when the dialog is activated.
     *
     * @param e The window event.
     */
    public void windowActivated(WindowEvent e)
    {
    }

    /**
     * Function called when the dialog is closed.
     *
     * @param e The window event.
     */
    public void windowClosed(WindowEvent e)
    {
    }

    /**
     * Function called when the dialog is deactivated.
     *
     * @param e The window event.
     */
    public void windowDeactivated(WindowEvent e)
    {
    }

    /**
     * Function called when the dialog is deiconified.
     *
     * @param e The window event.
     */
    public void windowDeiconified(WindowEvent e)
    {
    }

    /**
     * Function called when the dialog is iconified.
     *
     * @param e The window event.
     */
    public void windowIconified(WindowEvent e)
    {
    }

    /**
     * Function called when the dialog is opened.
     *
     * @param e The window event.
     */
    public void windowOpened(WindowEvent e)
    {
    }
}
