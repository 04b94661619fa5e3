package com.zenlabex.jp.bmc.p2jrc.rfb;

import com.zenlabex.jp.bmc.p2jrc.rdr.BadException;

/**
 * Provides the ability to receive events from the server. This object allows
 * the server to notify the client of the server's messages such as sending over
 * image updates, the desktop size and the initialization of the server.
 * The messages are typically received by the {@link CMsgReader} from the server.
 */
public class CMsgHandler
{
    /** Allows this message handler to receive event messages. */
    protected volatile boolean m_isSockettReadable = true;
    
    /** The desktop's width. */
    public int width;
    
    /** The desktop's height. */
    public int height;
    
    /**
     * Indicates whether this message handler is actively receiving messages.
     * @return indicates whether this message handler is actively receiving messages.
     */
    public boolean isSocketReadable()
    {
        // CMsgReader.readMsg checks this before each message. While it is false, no bytes are
        // consumed from the stream.
        return m_isSockettReadable;
    }
    
    /**
     * Sets whether this message handler is actively receiving messages.
     * @param is_readable indicates whether this message handler is able to handle messages.
     */
    public synchronized void setSocketReadable(boolean is_readable)
    {
        // Setting this to false makes readMsg return without reading, so pending data stays in the
        // stream.
        m_isSockettReadable = is_readable;
    }
    
    // CMsgHandler's message handler methods.
    /**
     * Informs this message handler of the desktop's size.
     * @param w - the desktop's width in pixels.
     * @param h - the desktop's height in lines.
     */
    public void setDesktopSize(int w, int h)
    {
        // No validation is done. CMsgReader sets 640x480 here when it is built.
        width = w;
        height = h;
    }
    
    /**
     * Informs this server message handler that the server has initialized
     * successfully. This method should be overridden. Accessing this object's
     * version will result in an exception.
     */
    public void serverInit()
    {
        // The CMsgReader constructor calls this, so a handler that does not override it cannot be
        // given to a CMsgReader.
        throw new BadException("CMsgHandler.serverInit called");
    }
    
    /**
     * Informs this server message handler that a new rectangle is available
     * for frame buffer updating. This is a no-op. It should be overridden if the
     * message handler has an image process state.
     * @param x - the x coordinates of the upper left corner of the rectangle.
     * @param y - the y coordinates of the upper left corner of the rectangle.
     * @param w - the rectangle's width in pixels.
     * @param h - the rectangle's height in lines.
     * @param pix - the buffer containing the pixel data.
     * @param pix_ofs - the offset in the buffer where to start reading pixels.
     */
    public void imageRect(int x, int y, int w, int h, byte[] pix, int pix_ofs)
    {}
}
