package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

/*****************************************************************
*
* The Mahogany protocol defines the classes that interact directly with
* Mahogany server.
* This class defines the structure of the ServerHandshake data
* type, which is a structure given by the Mahogany server.
*
* By call transform will write the information to a consumer
* The information is read from the producer via the readBuffer
* method.
*
****************************************************************/
public class ServerHandshake extends MahoganyProtocol
{
    /**
     * The handshake text always occupies exactly 32 bytes, however long the text is.
     */
    public static final int MAHOGANY_VERSION_BUF_SZ = 32;
    public static final int NOT_FOUND = -1;
    /**
     * The space character splits the leading token from the privilege letters.
     */
    public static final char SEPERATOR_CHAR = (char)32;
    public static final char KEYBOARD_PRIVILEGE = 'k';
    public static final char VIDEO_PRIVILEGE = 'v';
    public static final char MOUSE_PRIVILEGE = 'm';
    public static final char STORAGE_PRIVILEGE = 's';

    protected static ServerHandshake s_protocol = null;

    protected String m_data;

    protected boolean m_isKeyboardEnabled = false;
    protected boolean m_isVideoEnabled = false;
    protected boolean m_isMouseEnabled = false;
    protected boolean m_isStorageEnabled = false;

    /**
     * protected constructor to block subclass from using
     * the default constructor.
     */
    protected ServerHandshake()
    {
    }

    /**
     * Gets the singleton access to the ServerHandshake.
     *
     * @return returns an instance of ServerHandshake class
     */
    public static ServerHandshake getInstance()
    {
        synchronized (ServerHandshake.class)
        {
            if (s_protocol == null)
            {
                s_protocol = new ServerHandshake();
            }
            s_protocol.m_data = "";

            return s_protocol;
        }
    }

    /**
     * Releases the handshake data held by this singleton.
     */
    public void recycle()
    {
        synchronized (ServerHandshake.class)
        {
            m_data = null;
        }
    }

    /**
     * Read the buffer from a producer.
     *
     * @param buf_mgr BufferMgr instance of producer byte array.
     */
    public void readBuffer(BufferMgr buf_mgr)
    {
        // A full 32 bytes is always consumed, so the stream stays aligned even when the text is
        // shorter than the field.
        byte buf[] = new byte[MAHOGANY_VERSION_BUF_SZ];
        buf_mgr.readBytes(buf, buf.length);

        char ch = (char)0;
        int iter;
        StringBuffer buffer = StringBufferPool.getInstance();

        for (iter = 0; iter < buf.length; iter++)
        {
            // Masking maps each byte to 0..255, so bytes above 0x7f become chars 128 to 255 rather
            // than sign-extended values.
            ch = (char)((int)buf[iter] & 0xff);

            // Letters, digits, '_' and '$' are kept, and so are characters Java treats as
            // identifier-ignorable, such as NUL. Any other byte, for example '.', becomes a space.
            if (Character.isJavaIdentifierPart(ch))
            {
                buffer.append(ch);
            }
            else
            {
                buffer.append(SEPERATOR_CHAR);
            }
        }

        // trim removes leading and trailing characters at or below U+0020, which includes NUL
        // padding at the ends, but not inside the text.
        m_data = buffer.toString().trim();
        // The String is already built, so the pooled buffer can be returned here.
        StringBufferPool.recycle(buffer);

        parseHandshake();
    }

    /**
     * Parses this object from a string
     */
    protected void parseHandshake()
    {
        // Everything before the first space is skipped; privileges are read only from what follows
        // it. For example, "ABC kvm" enables keyboard, video and mouse but not storage.
        int index = m_data.indexOf(SEPERATOR_CHAR);

        // With no space, the four flags are left unchanged. Neither this method nor getInstance
        // resets them, so the flags from an earlier handshake remain.
        if (index != NOT_FOUND)
        {
            String sub_str = m_data.substring(index + 1).trim();
            // Lowercasing makes the letters case-insensitive, so 'K' also enables the keyboard.
            sub_str = sub_str.toLowerCase();

            // A letter counts wherever it appears in the rest of the text, in any order or
            // repeated.
            m_isKeyboardEnabled =
                (sub_str.indexOf(KEYBOARD_PRIVILEGE) != NOT_FOUND);
            m_isVideoEnabled =
                (sub_str.indexOf(VIDEO_PRIVILEGE) != NOT_FOUND);
            m_isMouseEnabled =
                (sub_str.indexOf(MOUSE_PRIVILEGE) != NOT_FOUND);
            m_isStorageEnabled =
                (sub_str.indexOf(STORAGE_PRIVILEGE) != NOT_FOUND);

        }
    }

    /**
     * Writes this data type to a BufferMgr
     * byte array
     *
     * @param buf_mgr BufferMgr this class will be
     *                written to.
     */
    public void writeBuffer(BufferMgr buf_mgr)
    {
        //Not up stream data type.
    }

    /**
     * Returns the ResourceString for this protocol.
     *
     * @return returns the ResourceString for this protocol.
     */
    public String toString()
    {
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();

        // Prints the cleaned text held in m_data, not the raw 32 bytes.
        StringBuffer buf0 = StringBufferPool.getInstance(m_data);
        array.add(buf0);

        String ret = res_mgr.getResourceString("server.handshake", array);

        StringBufferPool.recycle(buf0);
        ArrayListStringBufferPool.recycle(array);

        return ret;
    }

    /**
     * Returns the id for this protocol.
     *
     * @return returns the id for this protocol.
     */
    public int getId()
    {
        //The id of this protocol.
        return 0xc8;
    }

    /**
     * Gets the is keyboard enabled flag.
     *
     * @return returns true if this flag is enabled.
     */
    public boolean isKeyboardEnabled()
    {
        return m_isKeyboardEnabled;
    }

    /**
     * Gets the video enabled flag.
     *
     * @return returns true if this flag is enabled.
     */
    public boolean isVideoEnabled()
    {
        return m_isVideoEnabled;
    }

    /**
     * Gets the mouse enabled flag.
     *
     * @return returns true if this flag is enabled.
     */
    public boolean isMouseEnabled()
    {
        return m_isMouseEnabled;
    }

    /**
     * Gets the storage enabled flag.
     *
     * @return returns true if this flag is enabled.
     */
    public boolean isStorageEnabled()
    {
        return m_isStorageEnabled;
    }

    public String getData()
    {
        return m_data;
    }
}
