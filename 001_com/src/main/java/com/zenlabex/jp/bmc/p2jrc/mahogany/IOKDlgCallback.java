package com.zenlabex.jp.bmc.p2jrc.mahogany;

/**
 * Component listener for ok dialog.
 * Allow them to know when the message box has been clicked
 */
public interface IOKDlgCallback {
  /**
   * component callback method
   * @param mlessOKDlg_ the dialog in question
   */
  public void okCallback(ModallessOKMsgDlg mlessOKDlg_);
}
