/*
 * Contract that each protocol message implements: decoding from and encoding to a BufferMgr, a
 * text form, a numeric ID and recycling.
 */
package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;

/**
 * Base abstract class for all Mahogany protocols.
 */
public abstract class MahoganyProtocol {
    public abstract void readBuffer(BufferMgr buf_mgr);
    public abstract void writeBuffer(BufferMgr buf_mgr);
    public abstract String toString();
    public abstract int getId();
    public abstract void recycle();
}
