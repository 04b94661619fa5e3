package com.zenlabex.jp.bmc.p2jrc.rfb;

import com.zenlabex.jp.bmc.p2jrc.mahogany.MessageReceiver;
import com.zenlabex.jp.bmc.p2jrc.rdr.InStream;

/**
 * Reads messages sent from the server to the client and passes them on
 * for processing.
 */
public class CMsgReader
{    
    /** The initial window width. */
    public static final int DEFAULT_WIN_WIDTH           = 640;
    
    /** The initial window height. */
    public static final int DEFAULT_WIN_HEIGHT          = 480; 
    
    protected static LogWriter vlog = new LogWriter(CMsgReader.class.getName());
    
    /** The object that handles the server messages. */
    protected CMsgHandler handler;
    
    /** The stream that from that receives from the server. */
    protected InStream is;

    /**
     * Processes the server messages and sends them to the appropriate system interfaces
     * for processing and displaying as desired.
     */
    public void readMsg()
    {
        // Analyze the current message only if the client is able to do so.
        if ( handler.isSocketReadable() )
        {
            // Reads one unsigned byte as the command. The same stream is passed on, so the message
            // body is read from just after that byte.
            MessageReceiver.parseCommand(is.readU8(), is);
        }
    }
    
    /**
     * Returns the current input stream that the client receives from the server.
     * @return the client's current input stream to receive messages from the server.
     */
    public InStream getInStream() { return is; }

    /**
     * Initializes the input stream used to communicate with the server, sets the
     * handler's default desktop size and informs the handler that the server has
     * been initialized.
     * @param handler_ - the class that will parse the server messages.
     * @param is_ - the input stream that will receive messages from the server.
     */
    protected CMsgReader(CMsgHandler handler_, InStream is_)
    {
        handler = handler_;
        is = is_;
        // The size is set before serverInit, so the handler already has a desktop size when it is
        // initialized.
        handler.setDesktopSize(DEFAULT_WIN_WIDTH, DEFAULT_WIN_HEIGHT);
        // Throws BadException if the handler is a plain CMsgHandler.
        handler.serverInit();
    }
}
