package com.zenlabex.jp.bmc.p2jrc.rfb;

import com.zenlabex.jp.bmc.p2jrc.rdr.InStream;
import com.zenlabex.jp.bmc.p2jrc.rdr.OutStream;

/**
 * Provides RFB connectivity to manage the client connection to the target server.
 * This class holds the streams to and from the server and processes incoming
 * messages.
 */
public abstract class CConnection extends CMsgHandler
{
    /** An uninitialized state. This is the initial state at the beginning of the connection. */
    public static final int RFBSTATE_UNINITIALISED         =  0;

    /** A normal process message state. */
    public static final int RFBSTATE_NORMAL                =  1;

    /** The authentication failed. */
    public static final int RFBSTATE_AUTHENTICATION_FAILED =  -4;
    
    /** The access was denied. */
    public static final int RFBSTATE_ACCESS_DENIED         =  -2;
    
    /** Generic connection error when dealing with the authentication hand shaking. */
    public static final int RFBSTATE_CANT_USE              =  -1;
    
    /** The connection to the server has finished. */
    public static final int RFBSTATE_FINISHED              =  2;
    
    /**
     * One logger shared by every connection.
     */
    protected static LogWriter vlog = new LogWriter(CConnection.class.getName());
    
    /** The input stream of data from the server to the client. */
    protected InStream is;
    
    /** The output stream of data from the client to the server. */
    protected OutStream os;
    
    /** The reader used to support the message handling. */
    protected CMsgReader reader_;
    
    /** The current connection state of this object. */
    protected int state_ = RFBSTATE_UNINITIALISED;

    // CConnection's methods
    /**
     * Sets the input and output streams used to communication with the server.
     * This also initializes the message reader used to read messages from
     * the server.
     * @param is_ - the input stream that will contain data from the server.
     * @param os_ - the output stream that will contains data sent to the server.
     */
    public void setStreams(InStream is_, OutStream os_)
    {
        is = is_;
        os = os_;
        // The CMsgReader constructor sets the desktop to 640x480 and calls serverInit, so state_
        // is already RFBSTATE_NORMAL when this returns. The input stream must be assigned before
        // this line because the reader captures it. processMsg throws NullPointerException until
        // this method has run.
        reader_ = new CMsgReader(this, is);
    }

    /**
     * Processes the message received from the server by calling the message reader.
     */
    public void processMsg()
    {
        reader_.readMsg();
    }

    @Override
    public void serverInit()
    {
        // Overrides the throwing base version. The CMsgReader constructor calls it.
        state_ = RFBSTATE_NORMAL;
        if (vlog.isDebugLoggingEnabled())
        {
            vlog.debug("initialization done");
        }
    }

    // Other public methods

    /**
     * Returns the current input stream that contains data from the server to the client.
     * @return input stream containing the current data from the server.
     */
    public InStream getInStream() { return is; }
    
    /**
     * Returns the current output stream that will contain data sent to the server.
     * @return the output stream that will contain data sent to the server.
     */
    public OutStream getOutStream() { return os; }
    
    /**
     * Returns the current status of the object.
     * @return the current object status.
     */
    public int state() { return state_; }
}
