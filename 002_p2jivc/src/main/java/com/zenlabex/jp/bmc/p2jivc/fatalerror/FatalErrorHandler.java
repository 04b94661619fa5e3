package com.zenlabex.jp.bmc.p2jivc.fatalerror;

import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;

import javax.swing.JOptionPane;

/**
 * Fatal Error dialog handler
 *
 */
public class FatalErrorHandler {

	/**
	 * Show the Fatal Error Message dialog box before exit
	 *
	 * @param errorMessage -  error message
	 */
	public static void show(String errorMessage) {
		// The two array entries are shown as two lines: the error first, then the exit notice.
		Object[] objs = new Object[2];
		objs[0] = new String (errorMessage);
		objs[1] = new String (I18N.getI18NMessage("GeneralExitJavaVmMessage"));

	    JOptionPane.showMessageDialog(null, 
	    							  objs,
	    							  I18N.getI18NMessage("GeneralFatalErrorTitle"), 
	    							  JOptionPane.ERROR_MESSAGE);
	    // This runs only after the modal dialog is closed, and exits with status 1.
	    System.exit(1);
	}
}
