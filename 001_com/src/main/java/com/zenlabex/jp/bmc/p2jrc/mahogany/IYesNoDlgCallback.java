package com.zenlabex.jp.bmc.p2jrc.mahogany;

/**
 * Component listener for yes/no dialog.
 * Allow them to know when the message box has been clicked
 */
public interface IYesNoDlgCallback {
  /**
   * component callback method
   *
   * @param linelessYesNoDlg_ the dialog in question
   *
   * @param isClickYes_ true if yes button is pressed
   */
  public void yesNoCallback(ModallessYesNoDlg linelessYesNoDlg_, 
                                   boolean isClickYes_);
}
