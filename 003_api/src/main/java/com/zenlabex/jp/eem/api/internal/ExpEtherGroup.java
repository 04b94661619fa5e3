/*
 * Holds one group's ID and the two parts of its encryption key as plain fields. Only the group ID
 * is range-checked; the key setters store any value as given.
 */
package com.zenlabex.jp.eem.api.internal;

import org.apache.log4j.Logger;

/**
 *
 * ExpEtherグループ情報管理類.
 *
 */
public class ExpEtherGroup {

    /**
     * グループID.
     */
    private short mmGroupId;
    /**
     * 暗号化鍵.
     */
    private long mmEncryptionKey0;
    /**
     * 暗号化鍵.
     */
    private short mmEncryptionKey1;

    /**
     * ロガー.
     */
    private static Logger s_logger = CommonUtils.getTraceLogger(ExpEtherGroup.class);

    /**
     *
     * グループIDを取得する.
     *
     * @return グループID
     */
    public short getGroupId() {
        // Returns 0 until a valid ID has been set, because the field is never initialised
        // otherwise.
        return this.mmGroupId;
    }

    /**
     *
     * グループIDを設定する.<br>
     * 1～4092 以外の値の場合エラー.
     *
     * @param groupid
     *            グループID
     */
    public void setGroupId(short groupid) {
        // Valid IDs are 1 to 4092 (0x0FFC). An out-of-range value such as 0 or 4093 is only
        // logged, the previous ID is kept, and the caller gets no exception.
        if ((groupid < 0x0001) || (groupid > 0x0FFC)) {
            s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(groupid), "GROUP_ID"));
        }
        else {
            this.mmGroupId = groupid;
        }
    }

    /**
     *
     * 暗号化キー0を取得する.
     *
     * @return 暗号化キー0
     */
    public long getEncryptionKey0() {
        return this.mmEncryptionKey0;
    }

    /**
     *
     * 暗号化キー0を設定する.
     *
     * @param enc0
     *            暗号化キー0
     */
    public void setEncryptionKey0(long enc0) {
        this.mmEncryptionKey0 = enc0;
    }

    /**
     *
     * 暗号化キー1を取得する.
     *
     * @return 暗号化キー1
     */
    public short getEncryptionKey1() {
        return this.mmEncryptionKey1;
    }

    /**
     *
     * 暗号化キー1を設定する.
     *
     * @param enc1
     *            暗号化キー1
     */
    public void setEncryptionKey1(short enc1) {
        this.mmEncryptionKey1 = enc1;
    }
}
