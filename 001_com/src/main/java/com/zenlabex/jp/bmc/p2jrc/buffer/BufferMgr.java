package com.zenlabex.jp.bmc.p2jrc.buffer;

/**
 *
 * Class for managing all storage structure
 * in the Java Redirection Console System
 *
 */
public abstract class BufferMgr
{
    // Buffer size
    public static final int BUFFER_SZ = 131072;

    // Bit shift
    public static final int BIT_SHIFT_8 = 8;
    /**
     * Byte n of a value sits at shift 8 * n, so the lowest byte is at 0 and the eighth byte of a
     * long is at 56.
     */
    public static final int BIT_SHIFT_16 = 16;
    public static final int BIT_SHIFT_24 = 24;
    public static final int BIT_SHIFT_32 = 32;
    public static final int BIT_SHIFT_40 = 40;
    public static final int BIT_SHIFT_48 = 48;
    public static final int BIT_SHIFT_56 = 56;
    /**
     * Java takes a long shift count modulo 64, so shifting by this value leaves the operand
     * unchanged.
     */
    public static final int BIT_SHIFT_64 = 64;

    // Integer mask
    public static final int BYTE_MASK = 0xFF;
    /**
     * Keeps the low 16 bits as a non-negative int, e.g. -1 & 0xFFFF = 65535.
     */
    public static final int SHORT_MASK = 0xFFFF;
    /**
     * As an int literal this is -1, so masking an int with it leaves every bit unchanged.
     */
    public static final int INT_MASK = 0xFFFFFFFF;

    /**
     * Returns the buffer
     * 
     * @return  Buffer return value
     */
    public abstract byte[] getBuffer();

    /**
     * Returns the offset
     * 
     * @return  Offset return value
     */
    public abstract int getOffset();

    /**
     * Set the offset value
     * 
     * @param offset    Offset
     */
    public abstract void setOffset(int offset);

    /**
     * Clear the buffer manager
     */
    public abstract void clear();

    /**
     * Read 8 bit value
     * 
     * @return  8 bit value
     */
    public abstract byte readByte();

    /**
     * Write 8 bit value
     * 
     * @param ch    8 bit value
     */
    public abstract void write(byte ch);

    /**
     * Read a boolean value
     * 
     * @return  Boolean value
     */
    public abstract boolean readBoolean();

    /**
     * Write a boolean value
     * 
     * @param    Boolean value
     */
    public abstract void write(boolean bool);

    /**
     * Read a byte array
     * 
     * @param buffer    Buffer containing bytes
     * @param length    Length of the buffer
     */
    public abstract void readBytes(byte[] buffer, int length);

    /**
     * Write a byte array
     * 
     * @param    The buffer containing bytes
     * @param    The length of the buffer
     */
    public abstract void write(byte[] buffer, int length);

    /**
     * Read string
     * 
     * @param    Length of the string to read
     */
    public abstract String readString(short length);

    /**
     * Write string
     * 
     * @param buffer    String to write
     */
    public abstract void write(String buffer);

    /**
     * Read 16 bit value
     * 
     * @return  16 bit value
     */
    public abstract short readShort();

    /**
     * Write 16 bit value
     * 
     * @param val   16 bit value
     */
    public abstract void write(short val);

    /**
     * Read 32 bit value
     * 
     * @return  32 bit value
     */
    public abstract int readInt();

    /**
     * Write 32 bit value
     * 
     * @param val   32 bit value
     */
    public abstract void write(int val);

    /**
     * Read 64 bit value
     * 
     * @return  64 bit value
     */
    public abstract long readLong();

    /**
     * Write 64 bit value
     * 
     * @param val   64 bit value
     */
    public abstract void write(long val);
}
