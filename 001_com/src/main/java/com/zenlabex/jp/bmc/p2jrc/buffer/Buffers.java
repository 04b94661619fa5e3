package com.zenlabex.jp.bmc.p2jrc.buffer;

/**
 *
 * Class for managing all buffers in the
 * Java Redirector Console System
 *
 */
public final class Buffers
{
    public static final int MAX_SCREEN_WIDTH = 2048;
    public static final int MAX_SCREEN_HEIGHT = 1537;
    public static final int MAX_SCREEN_BPP = 2;
    public static final int MAX_ATTRIBUTE_SCREEN_WIDTH = 800;
    public static final int MAX_ATTRIBUTE_SCREEN_HEIGHT = 601;
    public static final int SOCKET_SIZE = 100000;
    public static final int MAX_BPP = 4;

    public static final int MAX_BIGGEST_SCREEN_WIDTH = 1280;
    public static final int MAX_BIGGEST_SCREEN_HEIGHT = 1025;

    public static final int SCREEN_AREA = 4000;
    public static final int FONT_AREA = 65536;

    // Buffer where console receives input data from socket stream
    public static byte[] m_socketInBuffer;

	// Buffer where console sends data through socket
	public static byte[] m_socketOutBuffer;

	// Buffer where buffer manager writes and reads data
	public static byte[] m_bufMgrBuffer;

	// Buffer where protocol manager writes and reads data
	public static byte[] m_protocolBuffer;

	// Buffer where a remote screen is decoded
	public static int[] m_pixelScreen;

	// Buffer where a remote screen is decoded for character data
	public static byte[] m_attributeScreen;

    // Buffer where video palette is decoded
    public static byte[] m_paletteScreen;

    // Buffer where ASCII character data is stored
    public static byte[] m_asciiTable;

    // Buffer where attribute data is stored
    public static byte[] m_attributeTable;

    // Buffer where font data is stored
    public static byte[] m_fontTable;

    // Temp buffer
    public static byte[] m_buffer;

    /**
     * Allocates each buffer that console uses
     */
    public static void init()
	{
		// Dropping the old arrays first lets a repeated init release them before the large new
		// allocations are made.
		close();
		try
		{
			// 1280 * 1025 * 4 = 5,248,000 bytes.
			m_socketInBuffer = new byte[MAX_BIGGEST_SCREEN_WIDTH *
				MAX_BIGGEST_SCREEN_HEIGHT *
				MAX_BPP];

			m_socketOutBuffer = new byte[SOCKET_SIZE];

		    m_bufMgrBuffer = new byte[SOCKET_SIZE];

			m_protocolBuffer = new byte[MAX_BIGGEST_SCREEN_WIDTH *
				MAX_BIGGEST_SCREEN_HEIGHT * MAX_BPP];

			// One int per pixel: 2048 * 1537 = 3,147,776 entries.
			m_pixelScreen = new int[MAX_SCREEN_WIDTH * MAX_SCREEN_HEIGHT];

			// 800 * 601 = 480,800 bytes.
			m_attributeScreen = new byte[MAX_ATTRIBUTE_SCREEN_WIDTH *
				MAX_ATTRIBUTE_SCREEN_HEIGHT];

			// 2048 * 1537 * 2 = 6,295,552 bytes.
			m_paletteScreen = new byte[
				MAX_SCREEN_WIDTH *
				MAX_SCREEN_HEIGHT *
				MAX_SCREEN_BPP];

			m_asciiTable = new byte[SCREEN_AREA];
			m_attributeTable = new byte[SCREEN_AREA];
			m_fontTable = new byte[FONT_AREA];
			m_buffer = new byte[SOCKET_SIZE];
		}
	    catch (Throwable t) 
		{
        	// Any failure is reported as an OutOfMemoryError with no message, and arrays assigned
        	// before the failure stay allocated.
        	throw new OutOfMemoryError();
		}
    }

    /**
     * Deallocates each buffer that console has used
     */
    public static void close()
    {
    	// Cleaning all buffers
    	m_socketInBuffer = null;
    	m_socketOutBuffer = null;
    	m_bufMgrBuffer = null;
    	m_protocolBuffer = null;
    	m_pixelScreen = null;
		m_attributeScreen = null;
    	m_paletteScreen = null;
    	m_asciiTable = null;
    	m_attributeTable = null;
    	m_fontTable = null;
    	m_buffer = null;
    }
}
