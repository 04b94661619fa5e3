/*
 * Runs the agent's TCP request server: it binds the first free port from 47120 to 47129, then
 * accepts one manager connection at a time and runs a fixed exchange on it. The exchange is a
 * 32-byte "req_" header, a hex challenge code, a 32-byte block carrying an MD5 key, an optional
 * payload, and a hand-off to SessionControlThread. After the hand-off it sends a reply header with
 * status and length, reads a 16-byte answer and then sends the content. The challenge code and the
 * manager and local addresses are static, so each new connection overwrites them. stopThread ends
 * the loop by closing the server socket.
 */
package com.zenlabex.jp.extension;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * @class RxTxThread
 * Class of TxRx process
 */
public class RxTxThread extends AgentThread {

    /**
     * Single shared instance: getInstance creates it on first use, and run sets it back to null
     * when it ends, so a later getInstance builds a new thread object.
     */
    private static RxTxThread rtThd = null;
    /** TCP listening port number */
    public static final int AGENT_TCP_PORT_MINI = 47120;
    /** TCP listening max port number */
    public static final int AGENT_TCP_PORT_MAX = 47129;
    /** Data transfer timeout (unit:ms) */
    private static final int AGENT_TCP_TIMEOUT = 10 * 1000;
    /** Thread end flag */
    private static boolean is_terminate = false;
    /** Current IP address */
    private static InetAddress currentIpAddress = null;
    /** Manager IP address */
    private static InetAddress managerIpAddress = null;
    /** challengeCode */
    private static long challengeCode = 0;
    /** Authentication key matches */
    public static final int AUTHKEY_OK = 0;
    /** Authentication key (zero data) */
    public static final int AUTHKEY_ZERO = 1;
    /** Authentication key (BMC not ready) */
    public static final int AUTHKEY_ERROR = 2;
    /** Authentication key both of different */
    public static final int AUTHKEY_OTHER = 3;
    /** TCP server socket */
    private ServerSocket svrSock = null;
    /** Random object */
    private Random rnd = new SecureRandom();

    /** OS shutdown request authentication OK message */
    private static final String AUTHENTICATION_OK =
        "Done            ";

    /** OS shutdown request authentication NG message */
    private static final String AUTHENTICATION_NG =
        "Error\0          ";

    /**
     * Get an instance of this class.
     *
     * @return RxTxThread
     */
    public static RxTxThread getInstance() {
        if (rtThd == null) {
            rtThd = new RxTxThread();
        }
        return rtThd;
    }

    /**
     * starting point of the thread.
     */
    public void run() {
        byte[] readData;
        byte[] writeData;
        int portNo = 0;
        Socket sock = null;
        DataOutputStream dos;

        AgentLogThread alThd = AgentLogThread.getInstance();

        alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_INFORMATION,
                "RxTxThread Start.");

        /**
         * TCP port open (first free port in the range)
         */
        portNo = AGENT_TCP_PORT_MINI;
        // Tries each of the ten ports in turn; a bind failure moves to the next port and the first
        // success leaves the loop with svrSock open on portNo.
        while((portNo <= AGENT_TCP_PORT_MAX)){
            try{
                svrSock = new ServerSocket(portNo);
            } catch (Exception e){
                portNo++;
                continue;
            }
            break;
        }
        // portNo only passes the maximum when all ten binds failed, so there is no socket to serve
        // on and the thread ends.
        if (portNo > AGENT_TCP_PORT_MAX){
            alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_ERROR,
                           "TCP port cannot opened.");
            return;
        }

        RequestInfo reqInfo = null;
        readData = null;
        writeData = null;
        
        /**
         * TCP communication process
         */
        while (true) {
            try {
                // accept blocks until a manager connects; stopThread closes svrSock, which makes
                // accept throw and ends the outer loop.
                sock = svrSock.accept();
            } catch (IOException e) {
                break;
            }
            // A connection that arrives after stopThread has set the flag is not served.
            if (is_terminate){
                break;
            }
            try {
                // Each later read on this socket waits at most 10 seconds, so a silent manager
                // ends the exchange instead of blocking the thread.
                sock.setSoTimeout(AGENT_TCP_TIMEOUT);
            } catch (SocketException e) {
                alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_ERROR,
                               "TCP cannot set timeout.");
                return;
            }
            // These static addresses are overwritten for every connection, so getCurrentIpAddress
            // reports the local address of the latest one.
            managerIpAddress = sock.getInetAddress();
            currentIpAddress = sock.getLocalAddress();
            String mgrIp = managerIpAddress.getHostAddress();
            alThd.informationLogWrite(this.getClass().getName(),
                "Received connect request from " + mgrIp);

            InputStream ins = null;
            dos = null;

            // One pass is one request exchange on the same connection; break closes the
            // connection, while continue starts over by waiting for a new 32-byte header.
            while(true){
                /**
                 * Get a stream.
                 */
                try {
                    ins = sock.getInputStream();
                } catch (IOException e1) {
                    alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_ERROR,
                                   "cannot make InputStream.");
                    break;
                }
    
                /**
                 * Read the data header.
                 */
                readData = readRequest(ins, 32);
                // readRequest returns null only when the read throws, which includes the 10-second
                // timeout.
                if (readData == null){
                    break;
                }
                alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
                    "Receive Data1(Size=" + readData.length + ") : ",
                    readData);
                // The header must begin with "req_" followed by four characters that parse as an
                // integer, or the connection is dropped.
                if (checkRequest(readData) == false){
                    break;
                }
                // With no IPMI driver, the manager gets the 16-byte Error reply in place of a
                // challenge, and the connection is closed.
                if (CoreAgent.canIpmiDriver() == false) {
                    /**
                     * Send a data classification.
                     */
                    try {
                        dos = new DataOutputStream(sock.getOutputStream());
                    } catch (IOException e) {
                        alThd.stackTraceWrite(this.getClass().getName(), e);
                    }
                    writeData = "Error\0          ".getBytes();
                    alThd.informationLogWrite(this.getClass().getName(),
                        "Send Data(size=" + writeData.length + ") : ",
                        writeData);
                    try {
                        dos.write(writeData, 0, writeData.length);
                        dos.flush();
                    } catch (IOException e) {
                        continue;
                    }
                    alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_WARNING,
                                   "IPMI not ready");
                    break;
                }

                /**
                 * Calculate challengeCode
                 */
                challengeCode = System.currentTimeMillis() ^ rnd.nextLong()
                        | 0x8000000000000000L;
                // The top bit is forced on, so Long.toHexString always gives 16 digits and the
                // first is 8 to f; for example, 0x8000000000000001 becomes "8000000000000001".
                // checkAuthcationKey hashes this same static value, so it must be set before that
                // call.
                writeData = (Long.toHexString(challengeCode)).getBytes();
                try {
                    dos = new DataOutputStream(sock.getOutputStream());
                } catch (IOException e) {
                    alThd.stackTraceWrite(this.getClass().getName(), e);
                }
                alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
                    "Send Data1(size=" + writeData.length + ") = ",
                    writeData);
                try {
                    dos.write(writeData, 0, writeData.length);
                    dos.flush();
                } catch (IOException e) {
                    break;
                }

                /**
                 * Read data four slits.
                 */
                readData = readRequest(ins, 32);
                
                // The second 32-byte block must repeat the header check and carry the matching key
                // in bytes 16 to 31. A null block is also rejected, because checkRequest turns the
                // failure into false.
                if (checkAuthcationKey(readData) == false){
                    break;        
                }
                
                /**
                 * Register a command information .
                 */
                reqInfo = new RequestInfo(managerIpAddress, readData);

                // Bytes 12 and 13 give the payload length, high byte first; for example, 0x01 and
                // 0x2C give 300, and 0 means no payload follows.
                int dataSize = ((readData[12] & 0xff) << 8) |
                               ((readData[13]) & 0xff);
                alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
                    "Receive Data2(Size=" + readData.length + ") : ",
                    readData);
                /**
                 * Returns an answer to the data slit 4
                 */
                if (6 == reqInfo.getRequestStatus()) {
                    // A request status of 6 is answered with Error, yet the exchange still goes on
                    // to the payload read and the session hand-off.
                    writeData = "Error\0          ".getBytes();
                } else {
                    writeData = "Done            ".getBytes();
                }
                try {
                    dos = new DataOutputStream(sock.getOutputStream());
                } catch (IOException e) {
                    alThd.stackTraceWrite(this.getClass().getName(), e);
                }
                alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
                    "Send Data2(size=" + writeData.length + ") : ", writeData);
                try {
                    dos.write(writeData, 0, writeData.length);
                    dos.flush();
                } catch (IOException e) {
                    continue;
                }

                /**
                 * Binary data reception process only when the data request.
                 */
                if (dataSize > 0) {
                    // Reads exactly the length that the header announced and attaches it to the
                    // request before the hand-off, so the session thread sees the full request.
                    readData = readRequest(ins, dataSize );
                    if (readData == null){
                        break;
                    }
                    /**
                     * Set a binary data of the slit 4.
                     */
                    reqInfo.setRequestData(readData);

                    alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
                        "Receive Data3(size=" + readData.length + ") : ",
                        readData);
                    /**
                     * Returns an answer to the data slit 6
                     */                
                    writeData = "Done            ".getBytes();
                    try {
                        dos = new DataOutputStream(sock.getOutputStream());
                    } catch (IOException e) {
                        alThd.stackTraceWrite(this.getClass().getName(), e);
                    }
                    alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
                        "Send Data2(size=" + writeData.length + ") : ",
                        writeData);
                    try {
                        dos.write(writeData, 0, writeData.length);
                        dos.flush();
                    } catch (IOException e) {
                        continue;
                    }
                }

                /**
                 * Request to the session control thread
                 */
                SessionControlThread sct = SessionControlThread.getInstance();
                // Queues the request for the session control thread, and the reply that follows is
                // built from whatever getRequest returns next.
                sct.putRequest(reqInfo);

                /**
                 * data slit processing start (slit 7)
                 */                
                reqInfo=getRequest();
                // The reply header is the request's own bytes, with byte 10 replaced by the status
                // and the length field rewritten for the ack data.
                writeData=reqInfo.getAllRequestData();
                writeData[10] =
                    (byte) (reqInfo.getRequestStatus() & 0xff);

                int ackSize = 0;
                try {
                    // Missing ack data leaves ackSize at 0, so no content is sent after the
                    // 16-byte answer.
                    ackSize = (reqInfo.getAckData()).length;
                } catch (NullPointerException ex) {
                    alThd.stackTraceWrite(this.getClass().getName(), ex);
                }
                // A length of 65535 or more sets bytes 12 and 13 to 0xFFFF as a marker and puts
                // the 32-bit length in bytes 16 to 19. For example, 70000 becomes 00 01 11 70, and
                // 300 goes into bytes 12 and 13 as 01 2C.
                if (65535 <= ackSize) {
                    writeData[12] = (byte) 0xff;
                    writeData[13] = (byte) 0xff;
                    writeData[16] = (byte)((ackSize >> 24) & 0xff);
                    writeData[17] = (byte)((ackSize >> 16) & 0xff);
                    writeData[18] = (byte)((ackSize >> 8) & 0xff);
                    writeData[19] = (byte)((ackSize) & 0xff);
                } else {
                    writeData[12] = (byte)((ackSize >> 8) & 0xff);
                    writeData[13] = (byte)((ackSize) & 0xff);
                }
                try {
                    dos = new DataOutputStream(sock.getOutputStream());
                } catch (IOException e) {
                    alThd.stackTraceWrite(this.getClass().getName(), e);
                }
                alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
                    "Send Data3(size=" + writeData.length + ") : ", writeData);
                try {
                    dos.write(writeData, 0, writeData.length);
                    dos.flush();
                } catch (IOException e) {
                    alThd.stackTraceWrite(this.getClass().getName(), e);
                }


                /**
                 * Receive answers
                 */
                readData = readRequest(ins, 16);
                // The manager's 16-byte answer must arrive before any content is sent.
                if (readData == null){
                    break;
                }
                        /**
                         * The answer to the data slit 8
                         */
                alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
                    "Receive Data4(size=" + readData.length + ") : ", readData);

                /**
                 * Send content request
                 */
                if (ackSize <= 0) {
                    // With nothing to send, the exchange ends here and the loop waits for the next
                    // header on this connection.
                    continue;
                }
                writeData = reqInfo.getAckData();
                try {
                    dos = new DataOutputStream(sock.getOutputStream());
                } catch (IOException e) {
                    alThd.stackTraceWrite(this.getClass().getName(), e);
                }
                alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
                    "Send Data4(size=" + writeData.length + ") : ", writeData);
                try {
                    // Writes exactly the length that was announced in the reply header.
                    dos.write(writeData, 0, ackSize);
                    dos.flush();
                } catch (IOException e) {
                    alThd.stackTraceWrite(this.getClass().getName(), e);
                }
            }
            try {
                // The connection is closed whenever the inner loop ends, and then accept waits for
                // the next manager.
                sock.close();
            } catch (IOException e) {
                alThd.stackTraceWrite(this.getClass().getName(), e);
            }
        }

        /**
         * Thread end process.
         */
        rtThd = null;
        // This point is reached only when accept failed or stopThread set the flag.
        alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_INFORMATION,
                       "RxTxThread Terminate.");
    }

    /**
     * To check the header of the command.
     *
     * @return true:OK false:NG
     */
    private boolean checkRequest(byte[] readBuf) {
        try {
            // The first four bytes must equal "req_", and an exception such as a short buffer
            // counts as a mismatch.
            if (Utility.memncmp(readBuf,
                    "req_".getBytes(),
                    4 ) != 0){
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
        try {
            byte[] intData = new byte[4];
            // Bytes 4 to 7 must parse as an integer; for example, "0012" passes and " 12 " fails.
            // The value itself is discarded.
            System.arraycopy(readBuf, 4, intData, 0, 4);
            @SuppressWarnings("unused")
            int tmpId = Integer.parseInt(new String(intData));
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Authenticate AUTHENTICATION key
     *
     * @return true:OK false:NG
     */
    private boolean checkAuthcationKey(byte[] readBuf) {
        byte[] hashuKey = new byte[16];

        if (checkRequest(readBuf) == false){
            return false;
        }
        try {
            // The 16 bytes at offset 16 are the key the manager computed, which is the length of
            // an MD5 digest.
            System.arraycopy(readBuf, 16, hashuKey, 0, 16);
        } catch (Exception ex) {
            return false;
        }
        ConfigurationManager cfgMgr = ConfigurationManager.getInstance();
        // The expected key is MD5 of the configured authentication string followed by the hex
        // challenge sent on this connection. For example, the string "abc" with challenge
        // "8000000000000001" hashes "abc8000000000000001".
        String baAuthKey = cfgMgr.getAuthentication() +
                           Long.toHexString(challengeCode);
        byte[] digest = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            digest = md5.digest(baAuthKey.getBytes());
        } catch (NoSuchAlgorithmException e) {
            AgentLogThread alThd = AgentLogThread.getInstance();
            alThd.stackTraceWrite(this.getClass().getName(), e);
        }
        if (Utility.memcmp( digest, hashuKey ) != 0){
            return false;
        }
        return true;
    }

    /**
     * Get current IP address
     * @return IP address currently
     */
    public InetAddress getCurrentIpAddress(){
        return currentIpAddress;
    }
    
    /**
     * Thread termination.
     */
    public void stopThread() {
        try {
            // Closing the socket makes the blocked accept in run throw, which ends its loop; the
            // flag covers a connection accepted in the meantime.
            svrSock.close();
        } catch (IOException e) {
            AgentLogThread alThd = AgentLogThread.getInstance();
            alThd.stackTraceWrite(this.getClass().getName(), e);
        }
        is_terminate = true;
    }

    /**
     * Read the slit.
     * @param readSize Read the size
     * @return Read slit data
     */
    private byte[] readRequest(final InputStream ins, final int readSize) {
        int size = readSize;
        byte[] readData = new byte[size];

        try {
            int off = 0;
            // Loops because one read may return fewer bytes than asked for. At end of stream it
            // stops early and returns the array with its unread tail left as zeros, and only an
            // IOException gives null.
            while (off < size) {
                int n = ins.read(readData, off, size - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } catch (IOException e) {
            AgentLogThread alThd = AgentLogThread.getInstance();
            alThd.stackTraceWrite(this.getClass().getName(), e);
            readData = null;
        }
        return readData;
    }
}
