/*
 * Encodes the bytes written to it as Base64 text and sends that text to the wrapped stream. Each
 * write gathers single bytes into a three-byte buffer, and every full buffer is encoded at once
 * into four alphabet characters. A partial group of one or two bytes stays in the buffer until
 * close calls doFinal, which encodes it with '=' padding. No line breaks are inserted, and flush
 * does not emit a partial group.
 */
package com.zenlabex.jp.sdeparts.security.hash;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 Output Stream
 */
class Base64OutputStream extends FilterOutputStream {

    /** THREE_BYTE */
    private static final int THREE_BYTE = 3;

    /** BIT_2 */
    private static final int BIT_2 = 2;

    /** BIT_4 */
    private static final int BIT_4 = 4;

    /** BIT_6 */
    private static final int BIT_6 = 6;

    /** NUMBER_03 */
    private static final int NUMBER_03 = 0x03;

    /** NUMBER_0F */
    private static final int NUMBER_0F = 0x0F;

    /** NUMBER_30 */
    private static final int NUMBER_30 = 0x30;

    /** NUMBER_3C */
    private static final int NUMBER_3C = 0x3C;

    /** NUMBER_3F */
    private static final int NUMBER_3F = 0x3F;

    /** NUMBER_FF */
    private static final int NUMBER_FF = 0xFF;

    /** LOOKUP_BASE64_ALPHABET */
    private static final byte[] LOOKUP_BASE64_ALPHABET = { (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D',
        (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L',
        (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T',
        (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b',
        (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j',
        (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r',
        (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z',
        (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7',
        (byte) '8', (byte) '9', (byte) '+', (byte) '/' };

    /** PAD */
    private static final int PAD = '=';

    /** Buffer */
    private byte[] buffer = new byte[THREE_BYTE];

    /** Buffer size */
    private int bufsize = 0;


    /**
     * Constructor
     * @param out
     * @throws IllegalArgumentException
     */
    public Base64OutputStream(final OutputStream out)
        throws IllegalArgumentException {
        // The superclass stores out in the inherited field, which encode, flush and close write
        // to.
        super(out);
        if (out == null) {
            throw new IllegalArgumentException("Out is null.");
        }
    }

    /* (non-Javadoc)
     * @see java.io.FilterOutputStream#write(int)
     */
    public void write(final int c)
        throws IOException {
        // Only negative values are refused; the cast below keeps the low eight bits.
        if (c < 0) {
            throw new IllegalArgumentException("Negative c.");
        }
        this.getBuffer()[this.getBufsize()] = (byte) c;
        this.setBufsize(this.getBufsize() + 1);
        // After the third byte, the group is turned into four characters and the buffer starts
        // over, so bufsize stays in 0..2 between calls.
        if (this.getBufsize() == THREE_BYTE) {
            this.encode();
            this.setBufsize(0);
        }
    }

    /* (non-Javadoc)
     * @see java.io.FilterOutputStream#write(byte[])
     */
    public void write(final byte[] b)
        throws IOException {
        if (b == null) {
            throw new IllegalArgumentException("B is null.");
        }
        // Whole-array writes go through the range-checked overload and so byte by byte.
        this.write(b, 0, b.length);
    }

    /* (non-Javadoc)
     * @see java.io.FilterOutputStream#write(byte[], int, int)
     */
    public void write(final byte[] b, final int off, final int len)
        throws IOException {
        if (b == null) {
            throw new IllegalArgumentException("B is null.");
        }
        if (off < 0 || off > b.length) {
            throw new IllegalArgumentException("Off is invalid.");
        }
        if (len < 0 || len > b.length - off) {
            throw new IllegalArgumentException("Len is invalid.");
        }
        for (int i = 0; i < len; i++) {
            // Masking with 0xFF turns a signed byte into 0..255, so bytes such as 0x80 pass the
            // negative check in write(int).
            this.write(b[off + i] & NUMBER_FF);
        }
    }

    /* (non-Javadoc)
     * @see java.io.FilterOutputStream#flush()
     */
    public void flush()
        throws IOException {
        out.flush();
    }

    /* (non-Javadoc)
     * @see java.io.FilterOutputStream#close()
     */
    public void close()
        throws IOException {
        // doFinal runs first so the padded last group reaches the wrapped stream before it is
        // flushed and closed.
        this.doFinal();
        this.flush();
        out.close();
    }

    /**
     * do final
     * @throws IOException
     */
    protected void doFinal()
        throws IOException {
        // With a bufsize of zero nothing is written, so an empty input gives empty output and a
        // repeated call adds nothing.
        if (this.getBufsize() > 0) {
            this.encode();
            this.setBufsize(0);
        }
    }

    /**
     * encode
     * @throws IOException
     */
    private void encode()
        throws IOException {
        // Slots above bufsize may hold bytes from an earlier group; the branches below read only
        // the slots that are filled.
        byte b1 = this.getBuffer()[0];
        byte b2 = this.getBuffer()[1];
        byte b3 = this.getBuffer()[2];
        // One byte yields two characters and two pads. For 'M' (0x4D), 0x4D>>>2 is 19, giving 'T',
        // and (0x4D<<4)&0x30 is 16, giving 'Q', so the output is "TQ==".
        if (this.getBufsize() == 1) {
            // A byte widens to a sign-extended int, so the mask cuts the shifted value back to six
            // bits; without it, bytes of 0x80 and above would index out of range.
            out.write(LOOKUP_BASE64_ALPHABET[(b1 >>> 2) & 0x3f]);
            out.write(LOOKUP_BASE64_ALPHABET[(b1 << 4) & 0x30]);
            out.write(PAD);
            out.write(PAD);
        } else if (this.getBufsize() == 2) {
            // For "Ma" the output is 'T', then 16+6=22 giving 'W', then (0x61<<2)&0x3c=4 giving
            // 'E', then one pad: "TWE=".
            out.write(LOOKUP_BASE64_ALPHABET[(b1 >>> 2) & 0x3f]);
            out.write(LOOKUP_BASE64_ALPHABET[((b1 << 4) & 0x30) + ((b2 >>> 4) & 0x0f)]);
            out.write(LOOKUP_BASE64_ALPHABET[(b2 << 2) & 0x3c]);
            out.write(PAD);
        } else {
            // A full group splits 24 bits into four 6-bit indexes; "Man" encodes as "TWFu".
            out.write(LOOKUP_BASE64_ALPHABET[(b1 >>> 2) & 0x3f]);
            out.write(LOOKUP_BASE64_ALPHABET[((b1 << 4) & 0x30) + ((b2 >>> 4) & 0x0f)]);
            out.write(LOOKUP_BASE64_ALPHABET[((b2 << 2) & 0x3c) + ((b3 >>> 6) & 0x03)]);
            out.write(LOOKUP_BASE64_ALPHABET[(b3) & 0x3f]);
        }
    }

    /**
     * @return buffer
     */
    private byte[] getBuffer() {
        return buffer;
    }

    /**
     * @return bufsize
     */
    private int getBufsize() {
        return bufsize;
    }

    /**
     * @param bufsize
     */
    private void setBufsize(final int bufsize) {
        this.bufsize = bufsize;
    }
}
