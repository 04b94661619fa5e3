package com.zenlabex.jp.bmc.p2jivc.generic.ui;

import com.zenlabex.jp.bmc.p2jivc.fru.ui.FruClient;
import com.zenlabex.jp.bmc.p2jivc.fru.ui.FruMediator;
import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.Command;
import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.GenericQueue;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.dialog.ProgressDialog;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.dialog.WaitingDialog;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IpmiClient;
import com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IpmiMediator;
import com.zenlabex.jp.bmc.p2jivc.logging.ui.LoggingUI;
import com.zenlabex.jp.bmc.p2jivc.main.ControlPanelMediator;
import com.zenlabex.jp.bmc.p2jivc.main.GlobalProperty;
import com.zenlabex.jp.bmc.p2jivc.main.Gungnir;
import com.zenlabex.jp.bmc.p2jivc.mc.ui.McClient;
import com.zenlabex.jp.bmc.p2jivc.mc.ui.McMediator;
import com.zenlabex.jp.bmc.p2jivc.sdr.ui.SdrClient;
import com.zenlabex.jp.bmc.p2jivc.sdr.ui.SdrMediator;
import com.zenlabex.jp.bmc.p2jivc.sel.ui.SelClient;
import com.zenlabex.jp.bmc.p2jivc.sel.ui.SelMediator;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JApplet;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Central controller. It owns all GuiMediators keyed by name, opens the per-feature windows, and
 * runs the shared waiting dialog.
 */
public final class BossMediator {
    /** Mediator pool  */
    private HashMap mediatorPool = new HashMap();
    /** Applet object  */
    private final JApplet applet;
    /** Desktop Pane  */
    private final JDesktopPane desktopPane;
    /** Global property  */
    private final GlobalProperty gProp;
    /** SEL window  */
    private JFrame selWindow = null;
    /** SDR window  */
    private JFrame sdrWindow = null;
    /** FRU Window  */
    private JFrame fruWindow = null;
    /** Logging window  */
    private JFrame logWindow = null;
    /** MC window  */
    private JFrame mcWindow = null;
    /** Waiting dialog  */
    private final JDialog waitingDialog;
    /** "Error" Dialog Title **/
    private static final String ERR_DIALOG_TITLE     = I18N.getI18NMessage("Dialog.Error.Title");
    /** "Confirm" Dialog Title **/
    private static final String CFM_DIALOG_TITLE     = I18N.getI18NMessage("Dialog.Confirm.Title");
    /** "Error" Dialog Message **/
    private static final String ERR_DIALOG_MESSAGE_IPMI     = I18N.getI18NMessage("Dialog.Error.Message.Ipmi");
    /** "Info" NowDownloading Dialog Title **/
    private static final String INFO_DIALOG_TITLE_NOW_DOWNLOADING     = I18N.getI18NMessage("Dialog.Info.Title.NowDownloading");
    /** "Info" NowDownloading in  Dialog Message **/
    private static final String INFO_DIALOG_NOW_DOWNLOADING     = I18N.getI18NMessage("Dialog.Info.NowDownloading");

    
    /** mediator array  */
    private GuiMediator[] mediators = {
        new ControlPanelMediator(),
        new SelMediator(),
        new SdrMediator(),
        new FruMediator(),
        new IpmiMediator(),
        new McMediator()
    };
    /** waiting timer */
    private static Timer timer;
    /** waiting finish switch  */
    private boolean finished;
    /**
     * Progress dialog for the IPMI backup. Each backupIpmi call replaces it, and
     * closeProgressWindow closes it.
     */
    public ProgressDialog pb;
    /** global resource bundle name */
    private static final String GROBAL_RESOURCE  = "resources.Gungnir";

    /** sdr initial position X  */
    private int sdrInitPositionX = 60;
    /** sdr initial position Y  */
    private int sdrInitPositionY = 60;
    
    /** fru initial position X  */
    private int fruInitPositionX = 75;
    /** fru initial position Y  */
    private int fruInitPositionY = 75;
    
    /** sel initial position X  */
    private int selInitPositionX = 45;
    /** sel initial position Y  */
    private int selInitPositionY = 45;
    
    /** mc initial position X  */
    private int mcInitPositionX = 45;
    /** mc initial position Y  */
    private int mcInitPositionY = 45;

    /** ipmi initial position X  */
    private int ipmiInitPositionX = 45;
    /** ipmi initial position Y  */
    private int ipmiInitPositionY = 45;
    //     
    // public constructor
    //
    public BossMediator(JApplet applet, JDesktopPane desktopPane, GlobalProperty gProp) {
        this.applet = applet;
        this.desktopPane = desktopPane;
        this.gProp = gProp;
        // initialize each mediators
        for (int i = 0; i < mediators.length; i++) {
            GuiMediator m = mediators[i];
            // Keyed by toString, which is mediatorKey. A later mediator with the same key replaces
            // the earlier one, and getMediator only finds an exact key match.
            mediatorPool.put(m.toString(), m);
            m.setBossMediator(this);
        }
        // create waiting dialog
        waitingDialog = new WaitingDialog(null, true);
        // A hideWaitingDialog that runs before show() has shown the dialog finds nothing to hide,
        // so the dialog hides itself when shown after the wait has finished.
        waitingDialog.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                if (finished) {
                    waitingDialog.setVisible(false);
                }
            }
        });
        // Static, so each new BossMediator replaces the timer that waiting-dialog timeouts use.
        timer = new Timer();
    }

    public GuiMediator getMediator(String name) {
        // Returns null when nothing was registered under name.
        return (GuiMediator) mediatorPool.get(name);
    }

    public GlobalProperty getGlobalProp() {
        return gProp;
    }

    private void createAndShowGUI(JFrame win, int x, int y) {
        win.setVisible(true);
        win.setLocation(x, y);
    }

    /*
     * The service request for SelClient's creation and disposal
     */
    public void showSelWindow() {
        // Null until the queued command has built the client. After that, this method only
        // re-shows the existing frame.
        if (selWindow == null) {
            /* Generate a Command object and put it in the queue */
            Command cmd = new Command() {
                public void execute() {
                    // get SEL mediator
                    GuiMediator m = getMediator("SEL Mediator");
                    // create client for SEL Panel
                    SelClient selClient = new SelClient(m);
                    selWindow = selClient.getWindowFrame();
                    // hide waiting dialog
                    hideWaitingDialog();
                }
            };
            // Order matters here. finished is cleared before the command is queued, the command
            // sets selWindow before hideWaitingDialog ends the wait loop in showWaitingDialog, and
            // only then is the frame shown and positioned.
            finished = false;
            GenericQueue.getInstance().putCommand(cmd);
            // show waiting dialog
            showWaitingDialog();
            // show SEL window
            createAndShowGUI(selWindow, selInitPositionX, selInitPositionY);
        }
        else {
            // bring window to front in normal state
            selWindow.setVisible(false);
            // Hiding and re-showing with toFront raises the frame; setExtendedState restores it if
            // it was iconified.
            selWindow.toFront();
            selWindow.setVisible(true);
            selWindow.setExtendedState(Frame.NORMAL);
        }
    }

    /*
     * The service request for SdrClient's creation and disposal 
     */
    public void showSdrWindow() {
        if (sdrWindow == null) {
            /* Generate a Command object and put it in the queue */
            Command cmd = new Command() {
                public void execute() {
                    // get SDR mediator 
                    GuiMediator m = getMediator("SDR Mediator");
                    // create client for SDR Panel 
                    SdrClient sdrClient = new SdrClient(m);
                    sdrWindow = sdrClient.getWindowFrame();
                    // hide waiting dialog
                    hideWaitingDialog();
                }
            };
            // Same order as showSelWindow: sdrWindow is assigned on the worker before the waiting
            // loop ends.
            finished = false;
            GenericQueue.getInstance().putCommand(cmd);
            // show waiting dialog
            showWaitingDialog();
            // show SDR window
            createAndShowGUI(sdrWindow, sdrInitPositionX, sdrInitPositionY);
        }
        else {
            // bring window to front in normal state
            sdrWindow.setVisible(false);
            // Raises the existing SDR frame and de-iconifies it.
            sdrWindow.toFront();
            sdrWindow.setVisible(true);
            sdrWindow.setExtendedState(Frame.NORMAL);
        }
    }

    /*
     * The service request for FruClient's creation and disposal
     */
    public void showFruWindow() {
        if (fruWindow == null) {
            /** Generate a Command object and put it in the queue */
            Command cmd = new Command() {
                public void execute() {
                    // get FRU mediator
                    GuiMediator m = getMediator("FRU Mediator");
                    // create client for FRU Panel
                    FruClient fruClient = new FruClient(m);
                    fruWindow = fruClient.getWindowFrame();
                    // hide waiting dialog
                    hideWaitingDialog();
                }
            };
            // Same order as showSelWindow: fruWindow is assigned on the worker before the waiting
            // loop ends.
            finished = false;
            GenericQueue.getInstance().putCommand(cmd);
            // show waiting dialog
            showWaitingDialog();
            // show FRU window
            createAndShowGUI(fruWindow, fruInitPositionX, fruInitPositionY);
        }
        else {
            // bring window to front in normal state
            fruWindow.setVisible(false);
            // Raises the existing FRU frame and de-iconifies it.
            fruWindow.toFront();
            fruWindow.setVisible(true);
            fruWindow.setExtendedState(Frame.NORMAL);
        }
    }

    /*
     * The service request for MCClient's creation and disposal
     */
    public void showMcWindow() {
        if (mcWindow == null) {
            /** Generate a Command object and put it in the queue */
            Command cmd = new Command() {
                public void execute() {
                    // get MC mediator
                    GuiMediator m = getMediator("MC Mediator");
                    // create client for MC Panel
                    McClient mcClient = new McClient(m);
                    mcWindow = mcClient.getWindowFrame();
                    // hide waiting dialog
                    hideWaitingDialog();
                }
            };
            // Same order as showSelWindow: mcWindow is assigned on the worker before the waiting
            // loop ends.
            finished = false;
            GenericQueue.getInstance().putCommand(cmd);
            // show waiting dialog
            showWaitingDialog();
            // show MC window
            createAndShowGUI(mcWindow, mcInitPositionX, mcInitPositionY);
        }
        else {
            // bring window to front in normal state
            mcWindow.setVisible(false);
            // Raises the existing MC frame and de-iconifies it.
            mcWindow.toFront();
            mcWindow.setVisible(true);
            mcWindow.setExtendedState(Frame.NORMAL);
        }
    }
    /*
     * The service request for Back Up IPMI
     */
   public void showBackupIpmiWindow(){
   	
   	// Without Gungnir.ipmiWindow, only an error dialog appears, and even that is skipped while
   	// Gungnir.closeFlug is set.
   	if(Gungnir.ipmiWindow == null){
   		showErrorDialog(ERR_DIALOG_MESSAGE_IPMI);
   	} else if (Gungnir.ipmiWindow != null) {
   		Point ipmiWindowPosition = null;
   		double ipmiWindowPositionX =  0.0;
   		double ipmiWindowPositionY =  0.0;
   		try {
   			ipmiWindowPosition = Gungnir.ipmiWindow.getLocation();
   			ipmiWindowPositionX = ipmiWindowPosition.getX();
   			ipmiWindowPositionY = ipmiWindowPosition.getY();
   			// A location of (0, 0) counts as never placed and is replaced by the default (45, 45).
   			if((ipmiWindowPositionX == 0.0) && (ipmiWindowPositionY == 0.0)){
   				ipmiWindowPositionX = ipmiInitPositionX; 
   				ipmiWindowPositionY = ipmiInitPositionY;
   			} 
   		} catch (Exception e){
   			ipmiWindowPositionX = ipmiInitPositionX; 
   			ipmiWindowPositionY = ipmiInitPositionY;
   		}
   		// Point coordinates are whole numbers, so the int casts drop nothing.
   		createAndShowGUI(Gungnir.ipmiWindow, (int)ipmiWindowPositionX, (int)ipmiWindowPositionY);
	}
   }
   /*
    * BackUpIpmi
    */
    public void backupIpmi(){
    	
    	// Shows an error if the IPMI window does not exist; otherwise queues the IPMI client build
    	// and shows the progress dialog.
    	if (Gungnir.ipmiWindow == null) {
    		// show error dialog
    		showErrorDialog(ERR_DIALOG_MESSAGE_IPMI);
    	} else if (Gungnir.ipmiWindow != null){
    					// create progress dialog
    					pb = new ProgressDialog(Gungnir.ipmiWindow, true, INFO_DIALOG_TITLE_NOW_DOWNLOADING, INFO_DIALOG_NOW_DOWNLOADING, true, 0, 100);

    					/* Generate a Command object and put it in the queue */
    	    			Command cmd = new Command() {
    	    				// Building IpmiClient is the whole command. It runs on the generic
    	    				// worker, so the caller is not held up by it.
    	    				public void execute() {
    	    					// get IPMI mediator
    	    					GuiMediator m = getMediator("IPMI Mediator");
    	    					// create client for IPMI
    	    					new IpmiClient(m);
    	    				}
    	    			};
    	    			GenericQueue.getInstance().putCommand(cmd);
    	    			
    	    			// The dialog is shown only after the command is queued, so the worker can
    	    			// start while it is up.
    	    			Runnable r = new Runnable() {
    	    				public void run() {
    	    					pb.setVisible(true);
    	    				}
    	    			};
    	    			dispatchGuiEvent(r);
    	}
    	
    }
    /*
     * Back up IPMI Thread Cancel
     */
	public void closeProgressWindow() {
		Debug.println("CloseProgressWindowCalled");
		// Does nothing until backupIpmi has run once.
		if(pb != null){
			// hide progress dialog
			Runnable r2 = new Runnable() {
				public void run() {
					pb.setVisible(false);
				}
			};
			// When called off the event thread, the hide is only posted, so pb.close() can run
			// before it.
			dispatchGuiEvent(r2);
			pb.close();
		}
	}
	/*
	 * The service request for LogginUI's creation and disposal
	 */
    public void showLogWindow() {
        // LoggingUI is created once and reused afterwards. Its first position is (0, 300).
        if (logWindow == null) {
            logWindow = new LoggingUI();
            createAndShowGUI(logWindow, 0, 300);
        }
        else {
            logWindow.setVisible(false);
            logWindow.toFront();
            logWindow.setVisible(true);
        }
        logWindow.setVisible(true);
    }

    /**
     * Blocks the caller until hideWaitingDialog sets finished. If the dialog is modal, show()
     * returns once it is hidden, and the loop re-shows it until finished is true.
     */
    public void showWaitingDialog() {
        if (waitingDialog == null) {
            return;
        }
        // setCursor does nothing, so these calls have no effect.
        setCursor(Cursor.WAIT_CURSOR);
        while (!finished) {
            waitingDialog.setLocationRelativeTo(desktopPane);
            waitingDialog.pack();
            waitingDialog.show();
        }
        setCursor(Cursor.DEFAULT_CURSOR);
    }

    /**
     * Clears finished. The callers of showWaitingDialog(int) call it before they queue the command
     * that ends the wait, so that a command finishing early still ends it.
     */
    public void prepareWaitingDialog() {
        finished = false;
    }

    /**
     * timeout is in seconds, so 5 gives a 5000 ms delay. Timer.schedule rejects a negative delay.
     */
    public void showWaitingDialog(int timeout) throws TimeoutException {
        if (waitingDialog == null) {
            return;
        }
        setCursor(Cursor.WAIT_CURSOR);
        // manage timeout of the waiting dialog, timeout given in seconds
        TimeoutTimerTask task = new TimeoutTimerTask(waitingDialog);
        timer.schedule(task, timeout * 1000);
        while (!finished) {
            waitingDialog.setLocationRelativeTo(desktopPane);
            waitingDialog.pack();
            waitingDialog.show();
        }
        setCursor(Cursor.DEFAULT_CURSOR);
        // Marks the task closed so a later firing does nothing. The task is not cancelled, so it
        // stays scheduled until its delay runs out.
        task.closed();
        // True only if the timer fired before the loop ended.
        if (task.isTimeout()) {
            throw new TimeoutException();
        }
    }

    /**
     * Timer-side half of showWaitingDialog(int). When it fires, it ends the wait loop and hides
     * the dialog.
     */
    class TimeoutTimerTask extends TimerTask {
        private boolean isClosed  = false;
        private boolean isTimeout = false;
        JDialog dialog;

        public TimeoutTimerTask(JDialog dialog) {
            this.dialog = dialog;
        }

        public synchronized void run() {
            if (isClosed || finished) {
                return;
            }
            isTimeout = true;
            finished = true;
            // Runs on the Timer thread, not on the event thread.
            dialog.setVisible(false);
            dialog.dispose();
        }

        public synchronized void closed() {
            isClosed = true;
        }
        public boolean isTimeout() {
            return isTimeout;
        }
    }

    /**
     * Sets finished before the dialog is hidden, so when show() returns, the loop stops instead of
     * showing it again.
     */
    public void hideWaitingDialog() {
        finished = true;
        if (waitingDialog == null) {
            return;
        }
        // hide waiting dialog
        Runnable r = new Runnable() {
            public void run() {
                waitingDialog.setVisible(false);
                waitingDialog.dispose();
            }
        };
        dispatchGuiEvent(r);
    }

    ///////////////////////////////////////////////
    ///// Modal Dialog utility methods
    ///////////////////////////////////////////////
    public void showErrorDialog(Object message) {
    	// Suppressed while Gungnir.closeFlug is set; showWarningDialog has no such check.
    	if(!Gungnir.closeFlug){
    		JOptionPane.showMessageDialog(desktopPane, message, ERR_DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
    	}
    }

    public void showWarningDialog(Object message) {
        JOptionPane.showMessageDialog(
                desktopPane,
                message,
                ERR_DIALOG_TITLE,
                JOptionPane.WARNING_MESSAGE);
    }
    public void showInformationDialog(Object message) {
    	if(!Gungnir.closeFlug){
    		JOptionPane.showMessageDialog(desktopPane, message, I18N.getI18NMessage("DialogInformationTitle"), JOptionPane.INFORMATION_MESSAGE);
    	}
    }

    
    /**
     * Returns YES_OPTION, NO_OPTION, or CLOSED_OPTION if the dialog is closed.
     */
    public int showYesNoDialog(Object message) {
        return JOptionPane.showConfirmDialog(desktopPane, message, I18N.getI18NMessage("DialogYesNoTitle"),
                JOptionPane.YES_NO_OPTION);
    }

    /**
     * Can also return CANCEL_OPTION or CLOSED_OPTION.
     */
    public int showYesNoCancelDialog(Object message) {
        return JOptionPane.showConfirmDialog(desktopPane, message, CFM_DIALOG_TITLE, 
                JOptionPane.YES_NO_CANCEL_OPTION);
    }
    ///////////////////////////////////////////////
    // cursor change is not performed
    private void setCursor(int type) {
    }

    /**
     * Dispatches a runnable event to the GUI event thread.
     * If the current thread is the event dispatch thread, the event is run
     * immediately; otherwise it is passed to SwingUtilities.invokeLater and
     * this method returns immediately.
     * Therefore, when you want to execute more than two events at the same time, 
     * you should implement all executions by the one Runnable object.
     * 
     * @param r
     *            Runnable object of event
     */
    private void dispatchGuiEvent(Runnable r) {
        if (r == null) {
            Debug.println("Null Runnable object has passed.");
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            // if current thread is gui event thread, dispatch event here
            r.run();
        }
        else {
            // if current thread is not gui event thread, dispatch event to gui event thread
            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Does nothing; the adapter passed in is dropped.
     */
    public void addWindowListener(WindowAdapter adapter) {
    }
}
