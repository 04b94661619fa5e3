package com.zenlabex.jp.bmc.p2jivc.sel.ui;

/**
 * This class is to wrap up a record of SEL
 * demand  : Display of BMC-SEL register data of P2J
 *
 * system  : SEL/UI
 * subsystem  : Ui
 *
 * There à supply a constructor to make every field
 * and a supply a accessor to get the field of SEL.
 *
 */
public class SelRecord{

    /**
     * level of SEL
     */
    private String selStatus;

    /**
     * recordID of SEL
     */
    private String recordID;

    /**
     * time of SEL
     */
    private String selTime;

    /**
     * message of SEL
     */
    private String selMessage;

    /**
     * constructor of this item
     *
     * @param selStatus  - level of SEL
     * @param recordID - recordID of SEL
     * @param selTime  - time of SEL
     * @param selMessage - message of SEL
     */
    public SelRecord(String selStatus, String recordID,
                     String selTime,  String selMessage){
        // Values are kept as given. SelTableModel matches the status text exactly against its
        // level names, so any other text shows the first icon.
        this.selStatus = selStatus;
        this.recordID=recordID;
        this.selTime=selTime;
        this.selMessage=selMessage;
    }

    /**
     * This getter is for recordID of SEL.
     * @return recordID of SEL
     */
    public String getRecordID(){
        return recordID;
    }

    /**
     * This getter is for time of SEL.
     * @return time of SEL
     */
    public String getSelTime(){
        return selTime;
    }

    /**
     * This getter is for level of SEL.
     * @return level of SEL
     */
    public String getSelLevel(){
        // Returns the status field. The table model picks the row icon from this text.
        return selStatus;
    }

    /**
     * This getter is for message of SEL.
     * @return message of SEL
     */
    public String getMessage() {
        return selMessage;
    }

}
