package com.zenlabex.jp.bmc.p2jrc.mahogany;

/**
 * Component listener for ok/cancel dialog.
 * Allow them to know when the message box has been clicked
 */
public interface IOKCancelDlgCallback {
  /**
   * component callback method
   *
   * @param mlessOKCancelDlg_ the dialog in question
   *
   * @param isCloseOK_ true if the message box is closed with ok
   */
  public void okCancelCallback(ModallessOKCancelDlg mlessOKCancelDlg_, 
                               boolean isCloseOK_);
}
