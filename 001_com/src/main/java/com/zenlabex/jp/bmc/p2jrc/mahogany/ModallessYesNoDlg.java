package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.storage.WindowBlocker;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * This class is used to display modaless message dialog box with "Yes" and "No"
 * buttons. The callback function is performed when respective buttons are
 * pressed.
 *
 */
public class ModallessYesNoDlg extends ModallessMsgDlg
{
    static final long     serialVersionUID = 7487815053912011694L;

    /**
     * callback function to be performed as per the button pressed.
     */
    protected IYesNoDlgCallback  m_callback;
    /**
     * Null unless a blocker constructor is used; the button handlers check it, the Escape and
     * close handlers do not.
     */
    private WindowBlocker frameblocker=null;
    /**
     * Set by getButtons or getExecuteButtons; the shared listeners match event sources against
     * these two fields by identity.
     */
    private JButton m_okButton;
    private JButton m_cancelButton;
    
    /**
     * Constructor to create modaless "Yes No" dialog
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
    public ModallessYesNoDlg (Dialog owner, String msg,
                              IYesNoDlgCallback callback)
    {
        super(owner, msg);
        _ModallessYesNoDlg(callback);
    }

    /**
     * Constructor to create modaless "Yes No" dialog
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
    public ModallessYesNoDlg (Frame owner, String msg, IYesNoDlgCallback callback)
    {
        super(owner, msg);
        _ModallessYesNoDlg(callback);
    }
    
    /**
     * Constructor to create modaless "Yes No" with Escape functionality dialog.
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
    public ModallessYesNoDlg (Dialog owner, String msg,
                              IYesNoDlgCallback callback,
                              WindowBlocker blocker)
    {
        super(owner, msg);
        _ModallessYesNoDlg(callback);
        frameblocker=blocker;
        // Escape on key press (onKeyRelease is false).
        KeyStroke escape =
          KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Escape counts as No or Cancel. The blocker must be non-null for this constructor.
        Action escape_action = new AbstractAction()
        {
          // The same ID in each anonymous action class does not clash, because each is a separate
          // class.
          static final long     serialVersionUID = -6803159439231523484L;
          public void actionPerformed(ActionEvent e)
          {
            frameblocker.unBlock();
            onCancel();
          }
        };
        // WHEN_IN_FOCUSED_WINDOW lets Escape work whichever child in the dialog has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape,
          "ESCAPE");
        // The "ESCAPE" key name ties the input map entry to this action; both strings must match.
        getRootPane().getActionMap().put("ESCAPE", escape_action);
        // The window close box is handled like Escape: unblock, then cancel.
        addWindowListener(new WindowAdapter()
        {
          public void windowClosing(WindowEvent e)
          {
            frameblocker.unBlock();
            onCancel();
          }
        });
    }

    /**
     * Constructor to create modaless "Yes No" dialog with a second message and
     * Escape functionality, unblocking the given blocker on close.
     */
    public ModallessYesNoDlg (Frame owner, String msg, String msg2,
                              IYesNoDlgCallback callback,
                              WindowBlocker blocker)
    {
        // msg2 is passed to the base class unformatted, as the second message.
        super(owner, msg, msg2);
        _ModallessYesNoDlg(callback);
        frameblocker=blocker;
        KeyStroke escape =
          KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escape_action = new AbstractAction()
        {
          static final long     serialVersionUID = -6803159439231523484L;
          public void actionPerformed(ActionEvent e)
          {
            frameblocker.unBlock();
            onCancel();
          }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape,
          "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escape_action);
        addWindowListener(new WindowAdapter()
        {
          public void windowClosing(WindowEvent e)
          {
            frameblocker.unBlock();
            onCancel();
          }
        });
    }
    
    /**
     * Constructor to create modaless "Yes No" dialog with Escape functionality,
     * unblocking the given blocker on close.
     */
    public ModallessYesNoDlg (Frame owner, String msg,
                              IYesNoDlgCallback callback,
                              WindowBlocker blocker)
    {
        super(owner, msg);
        _ModallessYesNoDlg(callback);
        frameblocker=blocker;
        KeyStroke escape =
          KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escape_action = new AbstractAction()
        {
          static final long     serialVersionUID = -6803159439231523484L;
          public void actionPerformed(ActionEvent e)
          {
            frameblocker.unBlock();
            onCancel();
          }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape,
          "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escape_action);
        addWindowListener(new WindowAdapter()
        {
          public void windowClosing(WindowEvent e)
          {
            frameblocker.unBlock();
            onCancel();
          }
        });
    }
    /**
     * Set member variables
     *
     * @param callback
     *            callback function
     */
    protected void _ModallessYesNoDlg (IYesNoDlgCallback callback)
    {
        m_callback = callback;
    }

    /**
     * Create button panel.
     */
    protected JPanel getButtons ()
    { 
      //////////////////////////////////
      // Initialize
      //////////////////////////////////
      // Get ResourceMgr
      ResourceMgr res_mgr = ResourceMgr.getInstance();
      // One key adapter and one action listener serve both buttons; each branches on the event
      // source.
      JbuttonKeyAdapter keyAdapter = new JbuttonKeyAdapter();
      JbuttonActionListener actionListener = new JbuttonActionListener();

      // Allocate button panel
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));

      // buttons and listeners
      m_okButton = new JButton(res_mgr.getResourceString("yes.btn"));
      m_okButton.addActionListener(actionListener);
      // No default button is set in this dialog. Enter is handled per button instead, so it acts
      // on whichever button has focus.
      m_okButton.addKeyListener(keyAdapter);
      panel.add(m_okButton);

      m_cancelButton = new JButton(res_mgr.getResourceString("no.btn"));
      m_cancelButton.addActionListener(actionListener);
      m_cancelButton.addKeyListener(keyAdapter);
      panel.add(m_cancelButton);
      return panel;        
    }
    
    /**
     * Create button panel for Run / Cancel case
     */

    protected JPanel getExecuteButtons()
    { 
      //////////////////////////////////
      // Initialize
      //////////////////////////////////
      // Get ResourceMgr
      ResourceMgr res_mgr = ResourceMgr.getInstance();
      JbuttonKeyAdapter keyAdapter = new JbuttonKeyAdapter();
      JbuttonActionListener actionListener = new JbuttonActionListener();

      // Allocate button panel
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));

      // buttons and listeners
      m_okButton = new JButton(res_mgr.getResourceString("run.btn"));
      m_okButton.addActionListener(actionListener);
      m_okButton.addKeyListener(keyAdapter);
      panel.add(m_okButton);
      // Run/Cancel labels, but the same fields are used, so Run is handled as Yes and Cancel as
      // No.
      m_cancelButton = new JButton(res_mgr.getResourceString("cancel.btn"));
      m_cancelButton.addActionListener(actionListener);
      m_cancelButton.addKeyListener(keyAdapter);
      panel.add(m_cancelButton);
      return panel;        
    }

    /**
     * Additional processing at the end of dialog Callback function of the end of
     * a dialog
     *
     */
    public void endDialog()
    {
        // Process exit handler
        m_callback.yesNoCallback(this, ok);
        // The callback must be non-null, because it is called unconditionally. It runs before the
        // base endDialog, with the inherited ok flag.
        super.endDialog();
    }
    
  // inner classes - action listener
  class JbuttonActionListener implements ActionListener
  {
    public void actionPerformed(java.awt.event.ActionEvent action)
    {
      // A source can match at most one button, so at most one branch runs.
      if(action.getSource() == m_okButton)
      {
        if(frameblocker != null)
          frameblocker.unBlock();
        onOK();
      }
      
      if (action.getSource() == m_cancelButton)
      {
        if(frameblocker != null)
          frameblocker.unBlock();
        onCancel();
      }
    }
  }
  
  // inner classes - key adapter
  class JbuttonKeyAdapter extends KeyAdapter
  {
    public void keyPressed(KeyEvent key)
    {
      // Enter acts on key press. Only the two dialog buttons are handled; any other source is
      // ignored.
      if (key.getKeyCode() == KeyEvent.VK_ENTER)
      {
        if (key.getSource() == m_okButton) {
          if (frameblocker != null)
            frameblocker.unBlock();
          onOK();
        }
        if (key.getSource() == m_cancelButton) {
          if (frameblocker != null)
            frameblocker.unBlock();
          onCancel();
        }
      }
    }
  }
}
