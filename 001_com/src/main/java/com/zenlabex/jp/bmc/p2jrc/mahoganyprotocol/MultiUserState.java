/*
 * Decodes an incoming message, ID 197, that carries a 32-bit word of session rights and settings
 * plus a record for each of two users, and renders it as localized text. A single shared instance
 * is used. getInstance attaches two User objects, and readBuffer fills the flags and both users
 * from a BufferMgr. The is* getters and getUserStatusMask decode single bits or small fields of
 * m_flags, and recycle calls recycle on each user. getInstance must run before readBuffer or
 * toString, because recycle leaves m_users null and both methods index it directly.
 */
package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

/**
 * Class allows to build a MultiUserState protocol object.
 */
public class MultiUserState extends MahoganyProtocol {
    /**
     * Single-bit rights in bits 0 to 2, each tested by its is* getter with a nonzero AND; flags
     * 0x5 allow taking and relinquishing full control but not disconnecting others.
     */
    public final static int FULL_CONTROL_MASK                   = 0x00000001;
    public final static int DISCONNECT_OTHERS_MASK              = 0x00000002;
    public final static int RELINQUISH_FULL_CONTROL_MASK        = 0x00000004;
    /**
     * Together these cut a 2-bit field from bits 3 and 4; for flags 0x10, (0x10 & 0x18) >> 3 = 2,
     * so the field spans only 0 to 3, the same range as the USER_STATUS_* values.
     */
    public final static int USER_STATUS_MASK                    = 0x00000018;
    public final static int USER_STATUS_SHIFT                   = 3;
    /**
     * Bits 5 to 15 are further single-bit rights and settings, each read by a matching is* getter.
     */
    public final static int RIGHT_TURN_SCREEN_ON_MASK           = 0x00000020;
    public final static int RIGHT_TURN_SCREEN_OFF_MASK          = 0x00000040;
    public final static int RIGHT_CHANGE_LMS_MASK               = 0x00000080;
    public final static int STORAGE_MASK                        = 0x00000100;
    public final static int WRITE_STORAGE_MASK                  = 0x00000200;
    public final static int DVDROM_DEVICE_MASK                  = 0x00000400;
    public final static int MEMORY_DEVICE_MASK                  = 0x00000800;
    public final static int TIMEOUT_MASK                        = 0x00001000;
    public final static int REMOTE_STORAGE_MASK                 = 0x00002000;
    public final static int FORCE_RLE_MASK                      = 0x00004000;
    public final static int LOCAL_MONITOR_MASK                  = 0x00008000; // 1 - ON, 0 - OFF
    /**
     * With LMS_SHIFT this isolates a 4-bit field in bits 16 to 19; flags 0x00030000 give (0x30000
     * & 0xF0000) >> 16 = 3, and the LMS_* values 0 to 4 all fit in it.
     */
    public final static int LMS_MASK                            = 0x000F0000;
    public final static int LMS_SHIFT                           = 16;
    /**
     * Bits 20 to 24 are more single-bit settings, each read by its own is* getter.
     */
    public final static int ALT_0_TEXT_MASK                     = 0x00100000;
    public final static int STORAGE_ENABLED_MASK                = 0x00200000;
    public final static int FORCE_HLEVEL_STATE                  = 0x00400000;
    public final static int EXE_FOR_KVM                         = 0x00800000;   // Execution is for KVM
    public final static int EXE_FOR_STOARGE                     = 0x01000000;   // Execution is for Storage

    /**
     * Sets the length of m_users; readBuffer addresses indices 0 and 1 directly, so it depends on
     * there being at least two entries.
     */
    public final static int NUM_USERS                           = 2;

    public final static int USER_STATUS_FULL_CONTTROL           = 0;
    public final static int USER_STATUS_VIEW_ONLY               = 1;
    public final static int USER_STATUS_EPHEMERAL_CONNECTION    = 2;
    public final static int USER_STATUS_FORCIBLE_DISCONNECT     = 3;

    // - Local Monitor Functionality
    public final static int LMS_ALWAYS_OFF                      = 0;
    public final static int LMS_ALWAYS_ON                       = 1;
    public final static int LMS_ON_WHEN_DISCONNECTED            = 2;
    public final static int LMS_OFF_WHEN_DISCONNECTED           = 3;
    public final static int LMS_LEAVE_AS_IS                     = 4;

    public final static byte USER_0 = 0;
    public final static byte USER_1 = 1;
    protected static MultiUserState s_protocol = null;
    /**
     * Set to 0 by the constructor and afterwards only by readBuffer or setFlags; getInstance does
     * not reset it, so a reused instance keeps the previous word until the next read.
     */
    protected int m_flags;
    /**
     * Replaced with a new array on every getInstance and set to null by recycle.
     */
    protected User[] m_users;

    /**
     * Creates MultiUserState protocol object.
     */
    protected MultiUserState() {
        m_flags = 0;
    }

    /**
     * Creates MultiUserState protocol object.
     *
     * @return MultiUserState protocol object.
     */
    public static MultiUserState getInstance() {
        synchronized (MultiUserState.class) {
            if (s_protocol == null)
                s_protocol = new MultiUserState();
            // A new array of User.getInstance() objects is built on each call, even when the
            // instance is reused; the current users are recycled only if recycle runs before the
            // next getInstance.
            s_protocol.m_users = new User[NUM_USERS];
            for (int iter = 0; iter < s_protocol.m_users.length; iter++)
                s_protocol.m_users[iter] = User.getInstance();
            return s_protocol;
        }
    }

    /**
     * Returns protocol object to the protocol pool.
     */
    public void recycle() {
        // Uses the same class lock as getInstance, so the two never interleave on m_users, and the
        // null check makes a repeated recycle do nothing.
        synchronized (MultiUserState.class) {
            if (m_users != null) {
                for (int iter = 0; iter < m_users.length; iter++)
                    m_users[iter].recycle();
                // From here on, readBuffer and toString throw NullPointerException and getUsers
                // returns null, until getInstance runs again.
                m_users = null;
            }
        }
    }

    /**
     * Converts the byte buffer into protocol object.
     *
     * @param buf_mgr Bufer manager.
     */
    public void readBuffer(BufferMgr buf_mgr) {
        // Wire order is the int flag word, the name length of user 0 then user 1, the flag byte of
        // user 0 then user 1, and finally the two names; the lengths come first because the name
        // reads need them.
        m_flags = buf_mgr.readInt();
        m_users[0].setUserNameSize(buf_mgr.readByte());
        m_users[1].setUserNameSize(buf_mgr.readByte());
        m_users[0].setUserFlags(buf_mgr.readByte());
        m_users[1].setUserFlags(buf_mgr.readByte());
        // Each name is read into that User's own array, with the length read above; lengths 3 and
        // 5 consume 3 bytes for user 0 and then 5 bytes for user 1.
        buf_mgr.readBytes(m_users[0].getUserName(), m_users[0].getUserNameSize());
        buf_mgr.readBytes(m_users[1].getUserName(), m_users[1].getUserNameSize());
    }

    /**
     * Does nothing; this protocol is only read from the buffer.
     *
     * @param buf_mgr Buffer manager.
     */
    public void writeBuffer(BufferMgr buf_mgr) {
    }

    /**
     * Returns the protocol object in text format for UI purposes.
     *
     * @return Protocol object in text format.
     */
    public String toString() {
        // Builds a 13-entry parameter list for the multi.user.state template, then appends one
        // user.data entry for each user, reusing pooled buffers throughout and recycling them at
        // the end.
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        String true_stmt = res_mgr.getResourceString("true.stmt");
        String false_stmt = res_mgr.getResourceString("false.stmt");
        ArrayList array = ArrayListStringBufferPool.getInstance();
        int user_status = getUserStatusMask();
        // The status value 0 to 3 also selects a resource key: status 2 gives user.state.2, whose
        // localized text becomes parameter 9.
        StringBuffer user_status_buf = StringBufferPool.getInstance("user.state.");
        user_status_buf.append(user_status);
        // Parameter 0 is the whole flag word in hex; parameters 1 to 8 are true/false texts for
        // the eight rights checks below, in this order.
        StringBuffer buf0 = Helper.formatToHex(m_flags);
        array.add(buf0);
        StringBuffer buf1 = StringBufferPool.getInstance();
        if (isAllowedToTakeFullControl())
            buf1.append(true_stmt);
        else
            buf1.append(false_stmt);
        array.add(buf1);
        StringBuffer buf2 = StringBufferPool.getInstance();
        if (isAllowedToDisconnectOtherUsers())
            buf2.append(true_stmt);
        else
            buf2.append(false_stmt);
        array.add(buf2);
        StringBuffer buf3 = StringBufferPool.getInstance();
        if (isAllowedToRelinquishFullControl())
            buf3.append(true_stmt);
        else
            buf3.append(false_stmt);
        array.add(buf3);
        StringBuffer buf4 = StringBufferPool.getInstance();
        if (isAllowedToTurnScreenOn())
            buf4.append(true_stmt);
        else
            buf4.append(false_stmt);
        array.add(buf4);
        StringBuffer buf5 = StringBufferPool.getInstance();
        if (isAllowedToTurnScreenOff())
            buf5.append(true_stmt);
        else
            buf5.append(false_stmt);
        array.add(buf5);
        StringBuffer buf6 = StringBufferPool.getInstance();
        if (isAllowedToChangeLMS())
            buf6.append(true_stmt);
        else
            buf6.append(false_stmt);
        array.add(buf6);
        StringBuffer buf7 = StringBufferPool.getInstance();
        if (isAllowedToDoStorage())
            buf7.append(true_stmt);
        else
            buf7.append(false_stmt);
        array.add(buf7);
        StringBuffer buf8 = StringBufferPool.getInstance();
        if (isAllowedToDoWriteStorage())
            buf8.append(true_stmt);
        else
            buf8.append(false_stmt);
        array.add(buf8);
        StringBuffer buf9 = StringBufferPool.getInstance(res_mgr.getResourceString(user_status_buf.toString()));
        array.add(buf9);
        // Parameter 10 is the raw status in hex, 11 is the user count and 12 is the forced RLE
        // text.
        StringBuffer buf10 = Helper.formatToHex(user_status);
        array.add(buf10);
        StringBuffer buf11 = StringBufferPool.getInstance();
        buf11.append(m_users.length);
        array.add(buf11);
        StringBuffer buf12 = StringBufferPool.getInstance();
        if (isForcedRLE())
            buf12.append(true_stmt);
        else
            buf12.append(false_stmt);
        array.add(buf12);
        // The summary text is copied into buffer2, which then collects each user's entry; buf3 and
        // buf6 to buf12 are not touched again before the final recycling.
        StringBuffer buffer2 = StringBufferPool.getInstance(res_mgr.getResourceString("multi.user.state", array));
        StringBuffer user_data_res_str = StringBufferPool.getInstance();
        StringBuffer org_user_data_res_str = StringBufferPool.getInstance(res_mgr.getResourceString("user.data"));
        // The status key buffer has served its purpose, so it is returned here, and the variable
        // is reused for each user's hex flags inside the loop.
        StringBufferPool.recycle(user_status_buf);
        // For each user, array is cleared and buf0, buf1, buf2, buf4 and buf5 are emptied and
        // refilled, so the six parameters (index, name length, name text, hex user flags, valid
        // text, full-control text) always start at position 0.
        for (int iter = 0; iter < m_users.length; iter++) {
            user_data_res_str.setLength(0);
            // Each pass starts from the text held in org_user_data_res_str, so every user's
            // substitution begins from the same template.
            user_data_res_str.append(org_user_data_res_str);
            array.clear();
            buf0.setLength(0);
            buf1.setLength(0);
            buf2.setLength(0);
            buf4.setLength(0);
            buf5.setLength(0);
            buf0.append(iter);
            array.add(buf0);
            buf1.append(m_users[iter].getUserNameSize());
            array.add(buf1);
            buf2.append(m_users[iter].getUserNameStr());
            array.add(buf2);
            user_status_buf = Helper.formatToHex(m_users[iter].getUserFlags());
            array.add(user_status_buf);
            if (m_users[iter].isUserValid())
                buf4.append(true_stmt);
            else
                buf4.append(false_stmt);
            array.add(buf4);
            if (m_users[iter].isUserTakenFullControl())
                buf5.append(true_stmt);
            else
                buf5.append(false_stmt);
            array.add(buf5);
            // A single space separates each user entry from the text before it, giving the
            // summary, then user 0, then user 1.
            buffer2.append(' ');
            buffer2.append(Helper.replaceWithParams(user_data_res_str, array));
            // The hex buffer made for this user goes back to the pool on each pass, because the
            // next pass overwrites the variable.
            StringBufferPool.recycle(user_status_buf);
        }
        // The String is taken before buffer2 returns to the pool, so any later reuse of that
        // buffer cannot change the result.
        String ret = buffer2.toString();
        StringBufferPool.recycle(buffer2);
        StringBufferPool.recycle(buf12);
        StringBufferPool.recycle(buf11);
        StringBufferPool.recycle(buf10);
        StringBufferPool.recycle(buf9);
        StringBufferPool.recycle(buf8);
        StringBufferPool.recycle(buf7);
        StringBufferPool.recycle(buf6);
        StringBufferPool.recycle(buf5);
        StringBufferPool.recycle(buf4);
        StringBufferPool.recycle(buf3);
        StringBufferPool.recycle(buf2);
        StringBufferPool.recycle(buf1);
        StringBufferPool.recycle(buf0);
        ArrayListStringBufferPool.recycle(array);
        return ret;
    }

    public int getId() {
        return 197;
    }

    public void setFlags(int flags) {
        m_flags = flags;
    }

    public boolean isAllowedToTakeFullControl() {
        return ((m_flags & FULL_CONTROL_MASK) != 0);
    }

    public boolean isAllowedToDisconnectOtherUsers() {
        return ((m_flags & DISCONNECT_OTHERS_MASK) != 0);
    }

    public boolean isAllowedToRelinquishFullControl() {
        return ((m_flags & RELINQUISH_FULL_CONTROL_MASK) != 0);
    }

    /**
     * Returns the two status bits shifted down, a value from 0 to 3; flags 0x18 give 3.
     */
    public int getUserStatusMask() {
        return (m_flags & USER_STATUS_MASK) >> USER_STATUS_SHIFT;
    }

    public boolean isAllowedToTurnScreenOn() {
        return ((m_flags & RIGHT_TURN_SCREEN_ON_MASK) != 0);
    }

    public boolean isAllowedToTurnScreenOff() {
        return ((m_flags & RIGHT_TURN_SCREEN_OFF_MASK) != 0);
    }

    public boolean isAllowedToChangeLMS() {
        return ((m_flags & RIGHT_CHANGE_LMS_MASK) != 0);
    }

    public boolean isAllowedToDoStorage() {
        return ((m_flags & STORAGE_MASK) != 0);
    }

    public boolean isAllowedToDoWriteStorage() {
        return ((m_flags & WRITE_STORAGE_MASK) != 0);
    }

    public boolean isDVDRomDeviceAllowed() {
        return ((m_flags & DVDROM_DEVICE_MASK) != 0);
    }

    public boolean isMemoryDeviceAllowed() {
        return ((m_flags & MEMORY_DEVICE_MASK) != 0);
    }

    public boolean isSessionTimeoutAllowed() {
        return ((m_flags & TIMEOUT_MASK) != 0);
    }

    public boolean isRemoteStorageAllowed() {
        return ((m_flags & REMOTE_STORAGE_MASK) != 0);
    }

    public boolean isForcedRLE() {
        return ((m_flags & FORCE_RLE_MASK) != 0);
    }

    public boolean isLocalScreenOn() {
        return ((m_flags & LOCAL_MONITOR_MASK) != 0);
    }

    public boolean isAlt0Text() {
        return ((m_flags & ALT_0_TEXT_MASK) != 0);
    }

    /**
     * Returns the live array rather than a copy; it is null after recycle until the next
     * getInstance.
     */
    public User[] getUsers() {
        return m_users;
    }

    public boolean isStorageEnabled() {
        return ((m_flags & STORAGE_ENABLED_MASK) != 0);
    }

    public boolean isForceHLevelState() {
        return ((m_flags & FORCE_HLEVEL_STATE) != 0);
    }

    public boolean isExeForKVM() {
        return ((m_flags & EXE_FOR_KVM) != 0);
    }

    public boolean isExeForStorage() {
        return ((m_flags & EXE_FOR_STOARGE) != 0);
    }
}
