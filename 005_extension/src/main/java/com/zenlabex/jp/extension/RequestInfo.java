package com.zenlabex.jp.extension;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * Request information class
 * Subject of transaction in AgentLib
 *
 */
public class RequestInfo implements Serializable {
    /** Serial version UID <BR> */
    private static final long serialVersionUID = 1L;

    // Request Status
    public static final byte STATUS_NOT_EXECUTED = 0;                   // Not executed
    public static final byte STATUS_CANCELED = 1;                       // Cancelled
    public static final byte STATUS_NOT_CONNECTED = 2;                  // No connection
    /**
     * OsShutdownThread compares native return codes against this value, so native code must return
     * 3 to mean success.
     */
    public static final byte STATUS_SUCCESS = 3;                        // Success
    public static final byte STATUS_RUNNING = 4;                        // Running
    public static final byte STATUS_NO_RESPONSE = 5;                    // No response
    public static final byte STATUS_AUTHENTICATION_FAILED_ERROR = 6;    // Authentication failure
    public static final byte STATUS_BUSY = 7;                           // Busy
    public static final byte STATUS_OTHER_ERROR = 8;                    // Others
    public static final byte STATUS_INVALID_RESPONSE = 9;               // Invalid response 
    //      (not CLP Syntax (fail or Error))
    public static final byte STATUS_NO_CONNECTIONCHECK = 10;            // No connection check
    public static final byte STATUS_SCHEDULE_NOT_SUPPORTED = 11;        // Schedule not supported
    public static final byte STATUS_CONFIG_UPDATED_PARTIALLY = 12;      // Configuration update succeeded partially
    public static final byte STATUS_DC_OFF = 13;                        // System down
    public static final byte STATUS_BMC_ACCESS_ERROR = 14;              // BMC access error
    public static final byte STATUS_GET_MACADDRESS_ERROR = 15;          // Retrieve MAC address faild error
    public static final byte STATUS_COMMAND_NOT_FOUND = 16;             // Command not found
    public static final byte STATUS_GET_DHCP_IPADDRESS_ERROR = 17;      // Retrieve the DHCP address failed error

    // Milestones to process requests
    public static final int MILESTONE_REQUEST_NOT_EXECUTE = 0;          // No request execution
    public static final int MILESTONE_REQUEST_AUTHKEY_ZERO = 1;         // Un authenticated (before negotiation)
    public static final int MILESTONE_REQUEST_AUTHENTICATING = 2;       // Authenticating (After negotiation) 
    public static final int MILESTONE_REQUEST_AUTHKEY_OK = 3;           // Authentication complete
    /**
     * Negative values sit outside the 0 to 3 authentication sequence, so they are not mistaken for
     * a step in it.
     */
    public static final int MILESTONE_REQUEST_EXECUTED = -1;            // Request processed
    public static final int MILESTONE_REQUEST_RX_DIRECT = -2;           // Direct Rx notify

    /** Used for presentation send receive Reques ID <BR> */
    private byte[] requestId = new byte[8];
    /** Used to represent sending / receive Request Command Code <BR> */
    private int commandCode;
    /** Used for expression of sending / receive Request Subcommand Code <BR> */
    private int subCommandCode;
    /** Received status used for presentation send <BR> */
    private int requestStatus;
    /** Send / receive Request length used for Represents of <BR> */
    private int requestLength;
    /** Sent / receive Request option used for Represents of <BR> */
    private int requestOption;
    /** Sent / receive Request data used for expression of <BR> */
    private byte[] requestData;

    /** Received a milestone? Shows the progress of request processing  <BR> */
    private int requestMileStone;

    /**　During the reception of the ACK data contents used for display <BR> */
    private byte[] ackData = null;

    /**　During the reception, all receive data (request header + request data) used for display <BR> */
    private byte[] allRequestData;

    /**
     * Request constructor from command code and subcommand code <BR>
     * @param commandCode        command code
     * @param subCommandCode     subcommand code
     */
    protected RequestInfo(int commandCode, int subCommandCode) {
        // Leaves requestId all zero and requestData and allRequestData null, so getAllRequestData
        // returns null for requests built this way.
        this.commandCode = commandCode;
        this.subCommandCode = subCommandCode;
        requestStatus = STATUS_NOT_EXECUTED;
        requestOption = 0;
        requestMileStone = MILESTONE_REQUEST_NOT_EXECUTE;
    }

    /**
     *　Received the details of the request constructor (used only on receipt) <BR>
     * @param requestorIp        ip address for received request
     * @param inBuffer           Received data buffer (request header + request data)
     */
    protected RequestInfo(InetAddress requestorIp, byte[] inBuffer) {
        // received data
        allRequestData = inBuffer;

        // Received Request ID
        System.arraycopy(inBuffer, 0, requestId, 0, Math.min(inBuffer.length, requestId.length));
        // Retrieving Command Code
        commandCode = byteAt(inBuffer, 8);
        // Retrieving Subcommand Code
        subCommandCode = byteAt(inBuffer, 9);

        // retrieving Received status
        requestStatus = STATUS_NOT_EXECUTED;

        // Retrieving Received Request Options
        requestOption = ((byteAt(inBuffer, 14) & 0xFF)<<8)+(byteAt(inBuffer, 15) & 0xFF);

        // Retrieving Received Request Data
        requestMileStone = MILESTONE_REQUEST_NOT_EXECUTE;
        // The header is 32 bytes: bytes 0 to 7 hold the id, byte 8 the command, byte 9 the
        // subcommand and bytes 14 to 15 the option, high byte first. Data starts at byte 32, so a
        // 40-byte buffer gives 8 data bytes. A buffer of 32 bytes or fewer makes this zero or
        // negative and leaves requestData null.
        requestLength = inBuffer.length - RequestInfo.REQUEST_HEADER_SIZE;
        if (requestLength > 0) {
            requestData = new byte[requestLength];
            System.arraycopy(inBuffer, RequestInfo.REQUEST_HEADER_SIZE, requestData, 0, requestLength);
        } else {
            requestData = null;
        }
    }

    /**
     * Returns the byte at the given index, or 0 if the buffer is shorter <BR>
     */
    private static byte byteAt(byte[] buffer, int index) {
        // Lets a short buffer parse without an ArrayIndexOutOfBoundsException, because missing
        // header bytes read as 0.
        return (index < buffer.length) ? buffer[index] : 0;
    }

    /**
     * Command code returned <BR>
     * @return This value command code
     */
    public int getCommandCode() {
        return this.commandCode;
    }

    /**
     * Return Subcommand code<BR>
     * @return This value Subcommand code
     */
    public int getSubCommandCode() {
        return this.subCommandCode;
    }

    /**
     * Obtains status of request<BR>
     * @return This value request status
     */
    public int getRequestStatus() {
        return this.requestStatus;
    }

    /**
     * Set request status<BR>
     */
    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

    /**
     * Returns progress of the process request<BR>
     * @return This value request information status
     */
    public int getRequestMileStone() {
        return this.requestMileStone;
    }

    /**
     * Set progress of the process request<BR>
     */
    public synchronized void setRequestMileStone(int requestMileStone) {
        this.requestMileStone = requestMileStone;
    }

    /**
     * Returns request option<BR>
     * @return This value request option
     */
    public int getRequestOption() {
        return this.requestOption;
    }

    /**
     * Return request data<BR>
     * @return This value request data
     */
    public byte[] getRequestData() {
        // Returns the stored array itself, unlike getAllRequestData and getAckData. Changes made
        // by the caller alter this request.
        return this.requestData;
    }

    /**
     * Set request data<BR>
     */
    public void setRequestData(byte[] requestData) {
        this.requestData = requestData;
    }

    /**
     * Return all request data<BR>
     * @return This value all request data
     */
    public byte[] getAllRequestData() {
        if (allRequestData == null) {
            return null;
        }

        // Hands out a copy so callers cannot change the received bytes.
        byte[] allRequestDataCopy = new byte[allRequestData.length];
        System.arraycopy(allRequestData, 0, allRequestDataCopy, 0, allRequestData.length);
        return allRequestDataCopy;
    }

    /**
     * Return ACK Data<BR>
     * @return Copy of the ACK data
     */
    public byte[] getAckData() {
        if (ackData == null) {
            return null;
        }
        byte[] ackDataCopy = new byte[ackData.length];
        System.arraycopy(ackData, 0, ackDataCopy, 0, ackData.length);
        return ackDataCopy;
    }

    /**
     * Set ACK data<BR>
     */
    public void setAckData(byte[] ackData) {
        // Stored by reference, so later changes to the caller's array show through, even though
        // getAckData returns copies.
        this.ackData = ackData;
    }

    /**
     * returns schedule information<BR>
     * @return This value schedule information
     */
    public ScheduleInfo[] getScheduleInfo() {
        // Returns null, not an empty array, when there is no data.
        if (requestData == null) {
            return null;
        }

        // Each schedule entry is 16 bytes
        int numberOfScheduleEntry = (requestData.length / Utility.SCHEDULE_INFO_SIZE);
        ScheduleInfo[] schEntry = null;

        if (numberOfScheduleEntry != 0) {
            schEntry  = new ScheduleInfo[numberOfScheduleEntry];
            int base = 0;

            for (int i = 0; i < numberOfScheduleEntry; i++) {
                ScheduleInfo schInfo  = new ScheduleInfo(requestData, base);
                schEntry[i] = schInfo;
                // Entry i is parsed from offset 16 * i.
                base += Utility.SCHEDULE_INFO_SIZE;
            }
            return schEntry;
        } else {
            // schEntry is still null here, so under 16 bytes of data gives null.
            return schEntry;
        }

    }

    /// Request header size
    public static final int REQUEST_HEADER_SIZE = 32;
}
