/*
 * Checks an EE's interrupt registers, logs each cause bit that is set, and writes a masked value
 * back to each register it read. execute holds the write lock of CommonUtils.rwLock for the whole
 * pass, and transmitMnMjErrorTrap chooses the checks from the device's version and type. A
 * version-0 device of type 2 goes through check40G, other version-0 devices through the V1.0 MR
 * table, and EEIO devices of other versions through the V2.0 table; the MJ/CM table is walked
 * after any of these. All register access goes through ExpEtherNativeLibrary using the inherited
 * id, and the address tables never change between runs.
 */
package com.zenlabex.jp.eem.api.internal;

import com.zenlabex.jp.eem.api.ExpEtherDevice;
import com.zenlabex.jp.eem.api.ExpEtherException;
import com.zenlabex.jp.eem.api.ExpEtherStatus;
import com.sun.jna.ptr.IntByReference;

import java.util.concurrent.locks.Lock;

import org.apache.log4j.Logger;

/**
 * 割り込みベクター変化管理タスククラス.
 */
public class InterruptVectorChangeTask extends ManagedTask {

    /**
     * ログ出力フレームワーク
     */
    private Logger logger = CommonUtils.getTraceLogger(InterruptVectorChangeTask.class);

    // ---------------------------------------------------------------- 共通(start)
    /**
     * 共通(MR/MJ/CM) レジスタテーブル Minor Error Trap Base インデックス(定数)
     */
    private static final int REG_TABLE_INDEX_TRAP_BASE = 0;
    /**
     * 共通(MR/MJ/CM) レジスタテーブル Interupt Cause インデックス(定数)
     */
    private static final int REG_TABLE_INDEX_INT_CAUSE = 1;
    /**
     * 共通(MR/MJ/CM) レジスタテーブル Reportable Error Mask インデックス(定数)
     */
    private static final int REG_TABLE_INDEX_RERR_MASK = 2;
    /**
     * 共通(MR/MJ/CM) レジスタテーブル Fatal Error Mask インデックス(定数)
     */
    private static final int REG_TABLE_INDEX_FERR_MASK = 3;

    /**
     * Number of rows of regTableForV10 that checkAndTransmitErrorTrap walks. The loop counts to
     * this value rather than to the array length, so it must not be larger than the four MR rows.
     */
    private static final int REG_TABLE_V10_SIZE = 4;
    // ---------------------------------------------------------------- 共通(end)

    // ---------------------------------------------------------------- V1.0(start)
    /**
     * V1.0 (MR) レジスタテーブル
     */
    private int[][] regTableForV10 = {
            // Minor Error Trap Base 割り込み要因
            // Interupt Cause Interupt Cause
            // Reportable Error Mask 割り込みマスク
            // Fatal Error Mask マスク
            { 0x1000, 0x1308, 0x1910, 0x1900 }, // MR 0
            { 0x1100, 0x1310, 0x1914, 0x1904 }, // MR 1
            { 0x1200, 0x1318, 0x1918, 0x1908 }, // MR 2
            { 0x1300, 0x1320, 0x191C, 0x190C } // MR 3
    };

    /**
     * Row count for regTableForCom, which transmitMnMjErrorTrap walks after every version-specific
     * check. It must match the two rows (MJ, CM) below.
     */
    private static final int REG_TABLE_COM_SIZE = 2;
    /**
     * Uses the same column order as regTableForV10: trap base, Interrupt Cause address, Reportable
     * Error mask address, Fatal Error mask address. It is always walked with mrFlg false, so these
     * addresses are used exactly as written.
     */
    private int[][] regTableForCom = {
            { 0x1400, 0x2010, 0x2208, 0x2200 }, // MJ
            { 0x1500, 0x2014, 0x220C, 0x2204 } // CM
    };

    // ---------------------------------------------------------------- V1.0(end)

    // ---------------------------------------------------------------- V2.0(start)
    /**
     * V2.0 (MR/MJ/CM) レジスタテーブル
     */
    private static final int REG_TABLE_V20_SIZE = 5;
    /**
     * Of these five rows, only the MJ and CM rows have Interrupt Cause addresses in the 0x6xxx
     * range. That range is what checkAndTransmitErrorTrap tests before it ORs the resource number
     * into the addresses. For example, the MJ cause 0x6400 with resource id 3 is read at 0x6430,
     * while the MR rows (0x11xx) are always read as written.
     */
    private int[][] regTableForV20 = {
            // Minor Error Trap Base 割り込み要因
            // Interupt Cause Interupt Cause
            // Reportable Error Mask 割り込みマスク
            // Fatal Error Mask マスク
            { 0x2000, 0x1108, 0x1910, 0x1900 }, // MR 0
            { 0x2100, 0x1110, 0x1914, 0x1904 }, // MR 1
            { 0x2200, 0x1118, 0x1918, 0x1908 }, // MR 2
            { 0x2300, 0x6400, 0x6708, 0x6700 }, // MJ
            { 0x2400, 0x6408, 0x670C, 0x6704 } // CM
    };

    // ---------------------------------------------------------------- V2.0(end)

    /**
     * EE種別マスク値
     */
    private static final long EE_KIND_MASK = 0x0000FFFFFFFFFFFFL;

    /*
     * EE Management RegisterのEEIO ERROR Cause Register(変換テーブルかwriteback用)
     */
    private static final int RERR_NUMBER = 0;
    /**
     * RERR_NUMBER (0) and FERR_NUMBER (1) are printed as majorMinorError in the debug lines of
     * checkAndTransmitErrorTrap, which separates Reportable hits from Fatal hits. RERR_NUMBER is
     * also passed as mrNum on calls with mrFlg false, where the value is never used.
     */
    private static final int FERR_NUMBER = 1;

    // ---------------------------------------------------------------- 共通(start)

    /*
     * EE Management Register関連 40G対応用：アドレスとmask
     */
    // 割り込みアドレス
    private static final int INT_VEC_ADD_40G = 0x1300;
    /**
     * Each of these group registers is read only when its bit in the vector register at
     * INT_VEC_ADD_40G is set: bit 0 selects MAN, bit 1 PEX, bit 2 PEB State and bit 3 PEB. The
     * V1.0 MR table also uses addresses in this range, but transmitMnMjErrorTrap never walks that
     * table for a device that takes the check40G path.
     */
    private static final int MAN_INT_ADD_40G = 0x1308;
    private static final int PEX_INT_ADD_40G = 0x1310;
    private static final int PEB_STATE_INT_ADD_40G = 0x1318;
    private static final int PEB_INT_ADD_40G = 0x1320;
    /**
     * EFE#1, #2 and #3 share bit 4 of the vector register. When that bit is set, all three are
     * read in turn, and each read goes ahead whatever happened to the one before.
     */
    private static final int EFE1_INT_ADD_40G = 0x2100;
    private static final int EFE2_INT_ADD_40G = 0x2104;
    private static final int EFE3_INT_ADD_40G = 0x2108;
    // マスク
    private static final int MAN_INT_MASK = 0x70000;
    /**
     * These are write-back masks: after logging a group, check40G writes the value it read ANDed
     * with that group's mask to the same address, so every bit outside the mask is written as
     * zero. For MAN, a read of 0x00050001 ANDed with 0x70000 writes 0x00050000.
     */
    private static final int PEX_INT_MASK = 0x15F;
    private static final int PEB_STATE_INT_MASK = 0x70007;
    private static final int PEB_INT_MASK = 0x1B77;
    /**
     * Each EFE register has its own mask, even though the three registers share one vector bit.
     */
    private static final int EFE1_INT_MASK = 0xB10733;
    private static final int EFE2_INT_MASK = 0xF0F0F;
    private static final int EFE3_INT_MASK = 0x3F00FF;

    /**
     * @param eeId EE-ID
     */
    protected InterruptVectorChangeTask(long eeId) {
        // The EE-ID is handed to ManagedTask, and every register access in this class passes the
        // inherited id. The same value appears as twelve hex digits in the reset and setting log
        // lines, and cut to its low 48 bits in the trap debug lines.
        super(eeId);
    }

    /**
     * Runs one full check pass while holding the write lock of the shared ReentrantReadWriteLock,
     * so no reader or other writer of that lock runs at the same time. The finally block releases
     * the lock even when a check ends with an unchecked exception.
     */
    @Override
    public void execute() {
        Lock lock = CommonUtils.rwLock.writeLock(); // ReentrantReadWriteLockの書き込みロック
        try {
            lock.lock();
            transmitMnMjErrorTrap();
        } finally {
            lock.unlock();
        }
    }

    /**
     * EEのバージョンと種類に応じて割り込み発生状態をチェックする.
     */
    private void transmitMnMjErrorTrap() {
        // Any ExpEtherException raised in this block stops the pass where it occurs and skips
        // everything after it, including the common MJ/CM walk. The exception is only logged.
        try {
            // The device found for this task's id decides, through its version and type, which
            // register set is read.
            ExpEtherDevice eeDevice = CommonUtils.getAdminEnableDevice(id, logger);
            // Version 0 is the V1.0 path, and within it type 2 uses check40G instead of the MR
            // table. Any other version uses the V2.0 table only when the type equals
            // ExpEtherStatus.EEIO's value, with the device's resource id as mrNum; other types get
            // only the common walk.
            if (eeDevice.getEeVersion() == 0) {
                // 種類2(40G)は専用のチェックを行う
                if (eeDevice.getType() == 2) {
                    check40G();
                } else {
                    // v1.0の割り込み発生状態チェック
                    checkAndTransmitErrorTrap(REG_TABLE_V10_SIZE, regTableForV10, false, RERR_NUMBER);
                }
            } else if (eeDevice.getType() == ExpEtherStatus.EEIO.getValue()) {
                // v2.0の割り込み発生状態チェック
                checkAndTransmitErrorTrap(REG_TABLE_V20_SIZE, regTableForV20, true, eeDevice.getResourceId());
            }
            // 共通(マイナーとメジャーの場合のみ)の割り込み発生状態チェック
            checkAndTransmitErrorTrap(REG_TABLE_COM_SIZE, regTableForCom, false, RERR_NUMBER);
        } catch (ExpEtherException eee) {
            logger.error(eee);
        }
    }

    /**
     * 40G用 check応答用関数を作成
     */
    private void check40G() {

        // int操作系
        IntByReference data = new IntByReference();
        // rdata is shared by every group read. A successful read overwrites it; after a failed
        // read it holds a stale value, but that value is never used because the group is skipped.
        IntByReference rdata = new IntByReference();
        // irdata holds a copy of the current group's register value, and the bit tests below run
        // on it.
        int irdata = 0;
        // 割り込みbit
        // 0:割り込み無し、1:割り込み有り(bit0-4が総和)
        int INT_STATUS_MASK = 0x1f;

        // ret holds the status of the most recent native call: 0 is success, and any other value
        // is logged together with the register's name.
        int ret = 0;
        // 処理位置管理
        int bitShift = 0x1;

        // EE | Hardware | EEM_28_Interrupt Vector Register Group | 絶対アドレス：0x1300
        ret = ExpEtherNativeLibrary.eem_read_register(id, INT_VEC_ADD_40G, data, null, 1);
        // If the vector register cannot be read, no group register is examined in this pass. Only
        // bits 0 to 4 of the vector count: a value of 0x20 fails the INT_STATUS_MASK test and
        // reads nothing.
        if (ret == 0) {
            // all0以外時下記実施
            if ((data.getValue() & INT_STATUS_MASK) != 0) {

                // Management Interrupt Register | EEM_29_MAN Interrupt Register Group | 0x1308
                if ((data.getValue() & bitShift) != 0) {
                    // Bit 0 selects MAN. For example, a vector value of 0x13 has bits 0, 1 and 4
                    // set, so MAN, PEX and all three EFE registers are read and both PEB registers
                    // are skipped.
                    ret = ExpEtherNativeLibrary.eem_read_register(id, MAN_INT_ADD_40G, rdata, null, 1);
                    if (ret == 0) {
                        irdata = rdata.getValue();
                        // Door bell 18 RO 1：ドアベル要求あり
                        if ((irdata & 0x40000) != 0) {
                            // Each set bit produces its own info line naming the group and the
                            // event, so several events can be logged from a single read.
                            logger.info(
                                    new LangResource("LOG_INTERRUPT_MSG", "MAN INT", "Door bell"));
                        }
                        if ((irdata & 0x20000) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "MAN INT", "GPIO[1] Neg Edge"));
                        }
                        if ((irdata & 0x10000) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "MAN INT", "GPIO[0] Pos Edge"));
                        }

                        // 割り込み状態クリア
                        ret = ExpEtherNativeLibrary.eem_write_register(id, MAN_INT_ADD_40G, rdata.getValue() & MAN_INT_MASK,
                                null, 1);
                        // The write-back runs even when none of the tested bits was set; a read of
                        // 0 writes 0. A failed write is only logged, and the next group is still
                        // checked.
                        if (ret != 0) {
                            logger.error("eem_write_register() failed: MAN INT. rc=" + ret);
                        }
                    } else {
                        // After a failed read, this group gets no per-bit logging and no write.
                        logger.error("eem_read_register() failed: MAN INT. rc=" + ret);
                    }
                }
                // PEX Interrupt Register | EEM_30_PEX Interrupt Register Group | 0x1310
                if ((data.getValue() & (bitShift << 1)) != 0) {
                    // Bit 1 of the vector (bitShift << 1, 0x2) selects PEX.
                    ret = ExpEtherNativeLibrary.eem_read_register(id, PEX_INT_ADD_40G, rdata, null, 1);
                    if (ret == 0) {
                        irdata = rdata.getValue();
                        // ACS Violation RO 1：ACS Violation検出
                        if ((irdata & 0x80) != 0) {
                            // ACS Violation and Non-Fatal Error are logged as warnings, while the
                            // link and reset events below are logged at info level.
                            logger.warn(new LangResource("LOG_INTERRUPT_MSG", "PEX INT", "ACS Violation"));
                        }
                        // Non-Fatal Error Detected RO 1：Non-Fatal Error検出
                        if ((irdata & 0x40) != 0) {
                            logger.warn(new LangResource("LOG_INTERRUPT_MSG", "PEX INT", "Non-Fatal Error Detected"));
                        }

                        // Link Down RO 1：アップリンク切断しました
                        // Link Up RO 1：アップリンク接続しました
                        // DEVRST# RO 1：本EEへのホットリセットがアサートされました
                        // PEB Hot Reset RO 1：本EEへのホットリセットがアサートされました
                        // PERST# RO 1：本EEへのコールドリセットがアサートされました
                        if ((irdata & 0x10) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "PEX INT", "Link Down"));
                        }
                        if ((irdata & 0x08) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "PEX INT", "Link Up"));
                        }
                        if ((irdata & 0x04) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "PEX INT", "DEVRST#"));
                        }
                        if ((irdata & 0x02) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "PEX INT", "PEB Hot Reset"));
                        }
                        if ((irdata & 0x01) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "PEX INT", "PERST#"));
                        }
                        // The value written is the read value ANDed with PEX_INT_MASK (0x15F); for
                        // example, a read of 0x00010018 writes 0x18.
                        ret = ExpEtherNativeLibrary.eem_write_register(id, PEX_INT_ADD_40G, rdata.getValue() & PEX_INT_MASK,
                                null, 1);
                        if (ret != 0) {
                            logger.error("eem_write_register() failed: PEX INT. rc=" + ret);
                        }
                    } else {
                        logger.error("eem_read_register() failed: PEX INT. rc=" + ret);
                    }
                }
                // PEB State Interrupt Register | EEM_31_PEB Interrupt Register Group | 0x1318
                if ((data.getValue() & (bitShift << 2)) != 0) {
                    // Bit 2 of the vector (0x4) selects PEB State.
                    ret = ExpEtherNativeLibrary.eem_read_register(id, PEB_STATE_INT_ADD_40G, rdata, null, 1);
                    if (ret == 0) {
                        irdata = rdata.getValue();
                        // Reserved 31-20

                        // Certify Fail (TO) 19 RO 1：認証失敗(OK Timeout)
                        if ((irdata & 0x80000) != 0) {
                            // The three Certify Fail bits (17 to 19) are logged as warnings, and
                            // the connection and EEPROM bits at info level.
                            logger.warn(
                                    new LangResource("LOG_INTERRUPT_MSG", "PEB State INT",
                                            "Certify Fail (TO)"));
                        }
                        // Certify Fail (NULL) 18 RO 1：認証失敗(OK=NULL)
                        if ((irdata & 0x40000) != 0) {
                            logger.warn(
                                    new LangResource("LOG_INTERRUPT_MSG", "PEB State INT",
                                            "Certify Fail (NULL)"));
                        }
                        // Certify Fail (DIFF) 17 RO 1：認証失敗(OK=別Device ID)
                        if ((irdata & 0x20000) != 0) {
                            logger.warn(
                                    new LangResource("LOG_INTERRUPT_MSG", "PEB State INT",
                                            "Certify Fail (DIFF)"));
                        }
                        // Reserved 16-3

                        // Port Connected 2 RO 1：相手機器を接続済みにします。
                        if ((irdata & 0x04) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "PEB State INT", "Port Connected"));
                        }
                        // State Channel 1 RO 1：アップリンク通信を有効にします。
                        if ((irdata & 0x02) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "PEB State INT", "State Channel"));
                        }
                        // EEPROM Done 0 RO 1：EEPROMから全データを読み出しました。
                        if ((irdata & 0x01) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "PEB State INT", "EEPROM Done"));
                        }

                        // 個別でWRITEする
                        ret = ExpEtherNativeLibrary.eem_write_register(id, PEB_STATE_INT_ADD_40G,
                                rdata.getValue() & PEB_STATE_INT_MASK, null, 1);
                        // The write uses PEB_STATE_INT_MASK (0x70007), which covers bits 0 to 2
                        // and 16 to 18.
                        if (ret != 0) {
                            logger.error("eem_write_register() failed: PEB State INT. rc=" + ret);
                        }

                    } else {
                        logger.error("eem_read_register() failed: PEB State INT. rc=" + ret);
                    }

                }
                // PEB Interrupt Register | EEM_32_PEB Interrupt Register Group | 0x1320
                if ((data.getValue() & (bitShift << 3)) != 0) {
                    // Bit 3 of the vector (0x8) selects PEB.
                    ret = ExpEtherNativeLibrary.eem_read_register(id, PEB_INT_ADD_40G, rdata, null, 1);
                    if (ret == 0) {
                        irdata = rdata.getValue();
                        // Reserved 31-21
                        // PCIe-I/O Device Search Done 20 RO 1: PCIe-I/Oデバイスの検出処理が完了しました。
                        if ((irdata & 0x100000) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "PEB INT", "IO Device Search Done"));
                        }
                        // PCIe-I/O Device Search Error 19 RO 1: PCIe-I/Oデバイスの検出処理でエラーが発生しました。
                        if ((irdata & 0x80000) != 0) {
                            logger.warn(new LangResource("LOG_INTERRUPT_MSG", "PEB INT", "IO Device Search Error"));
                        }
                        // RAM Error 18 RO 1: 管理用RAM領域のエラーを検出しました。イニシャライズ処理の完了を待ち、リセットしてください。
                        if ((irdata & 0x40000) != 0) {
                            // RAM Error is the only PEB bit logged at error level. It is followed
                            // by a LOG_INTERRUPT_RESET line that carries the id as twelve
                            // lowercase hex digits, so id 0x1A2B is shown as 0x000000001a2b.
                            logger.error(new LangResource("LOG_INTERRUPT_MSG", "PEB INT", "RAM Error"));
                            logger.error(new LangResource("LOG_INTERRUPT_RESET", String.format("0x%012x", id)));
                        }
                        // Frame Flush (SUBTYPE) 17 RO 1: Frameのサブタイプが無効または、処理未サポートのため破棄しました。
                        if ((irdata & 0x20000) != 0) {
                            // The frame and capsule flush bits are logged as warnings, while
                            // search-done, TLP P2P and the Tx/Rx bits are logged at info level.
                            logger.warn(
                                    new LangResource("LOG_INTERRUPT_MSG", "PEB INT",
                                            "Frame Flush (SUBTYPE)"));
                        }
                        // Frame Flush (Length) 16 RO 1: Frameのタイプが"0111 1110b"であるが、データ長が"100b"以下のため破棄しました。
                        if ((irdata & 0x10000) != 0) {
                            logger.warn(
                                    new LangResource("LOG_INTERRUPT_MSG", "PEB INT",
                                            "Frame Flush (Length)"));
                        }
                        // 0xFF00 Reserved
                        // Capsule TLP Flush (SUBTYPE) 6 RO 1: Capsuleのサブタイプが無効または、処理未サポートのため破棄しました。
                        if ((irdata & 0x40) != 0) {
                            logger.warn(
                                    new LangResource("LOG_INTERRUPT_MSG", "PEB INT",
                                            "Capsule TLP Flush (SUBTYPE)"));
                        }
                        // Capsule TLP Flush (FLOWID.DA) 5 RO 1: Capsuleの転送先EEのアップリンクがスタンバイ状態のためCapsuleを破棄しました。
                        if ((irdata & 0x20) != 0) {
                            logger.warn(
                                    new LangResource("LOG_INTERRUPT_MSG", "PEB INT",
                                            "Capsule TLP Flush (FLOWID.DA)"));
                        }
                        // Capsule TLP Flush (FLOWID.SA) 4 RO 1: Capsuleの転送元EEのアップリンクがアクセス不可のためCapsuleを破棄しました。
                        if ((irdata & 0x10) != 0) {
                            logger.warn(
                                    new LangResource("LOG_INTERRUPT_MSG", "PEB INT",
                                            "Capsule TLP Flush (FLOWID.SA)"));
                        }
                        // Reserved Inbound Capsule TLP Flush ~ 3

                        // TLP P2P 2 RO 1: P2Pのパケットが来ました。パケットを破棄しました。
                        if ((irdata & 0x04) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "PEB INT", "TLP P2P"));
                        }
                        // Capsule TLP Tx 1 RO 1: Capsule TLPをTx方向に送出しました。
                        if ((irdata & 0x02) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "PEB INT", "Capsule TLP Tx"));
                        }
                        // Capsule TLP Rx 0 RO 1: Capsule TLPをRx方向に送出しました。
                        if ((irdata & 0x01) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "PEB INT", "Capsule TLP Rx"));
                        }
                        // 個別でWRITEする
                        ret = ExpEtherNativeLibrary.eem_write_register(id, PEB_INT_ADD_40G,
                                rdata.getValue() & PEB_INT_MASK, null, 1);
                        // The write uses PEB_INT_MASK, and only a failed write is reported.
                        if (ret != 0) {
                            logger.error("eem_write_register() failed: PEB INT. rc=" + ret);
                        }
                    } else {
                        logger.error("eem_read_register() failed: PEB INT. rc=" + ret);
                    }
                }
                // EFE#1～#3 は同じ割り込みbitで判定する
                if ((data.getValue() & (bitShift << 4)) != 0) {
                    // EFE1 Interrupt Register | EEM_33_EFE#1 Interrupt Register Group | 0x2100
                    ret = ExpEtherNativeLibrary.eem_read_register(id, EFE1_INT_ADD_40G, rdata, null, 1);
                    // The EFE#1 read result has no effect on whether EFE#2 and EFE#3 are read;
                    // each is read whatever the outcome here.
                    if (ret == 0) {
                        irdata = rdata.getValue();
                        // Reserved 31-26
                        // AKOVF1 25 R/C 1: P#1からRxした受信ACKフレームのタイムアウトエントリをEFEが検索した結果、
                        // ACK TimerがTime outしました。但し、EFEに存在したため受信ACKフレーム自体に異常はありませんが、リンクまたは周辺回路で再送パケットが発生しています。
                        if ((irdata & 0x2000000) != 0) {
                            // AKOVF1 and AKOVF0 (bits 25 and 24) are logged as warnings only; no
                            // reset message is added.
                            logger.warn(new LangResource("LOG_INTERRUPT_MSG", "EFE#1 INT", "AKOVF1"));
                        }
                        // AKOVF0 24 R/C 1: P#0からRxした受信ACKフレームのタイムアウトエントリをEFEが検索した結果、
                        // ACK TimerがTime outしました。但し、EFEに存在したため受信ACKフレーム自体に異常はありませんが、リンクまたは周辺回路で再送パケットが発生しています。
                        if ((irdata & 0x1000000) != 0) {
                            logger.warn(new LangResource("LOG_INTERRUPT_MSG", "EFE#1 INT", "AKOVF0"));
                        }

                        // XOVF1 19 R/C 1：P#1のEFEにパケットを転送しようとしましたが、エントリ不足のためスクランブル/フラッシュしました。
                        if ((irdata & 0x80000) != 0) {
                            // XOVF1, XOVF0 and BUF_UCERR are the EFE#1 bits that add a
                            // LOG_INTERRUPT_RESET line after the error line.
                            logger.error(new LangResource("LOG_INTERRUPT_MSG", "EFE#1 INT", "XOVF1"));
                            logger.error(new LangResource("LOG_INTERRUPT_RESET", String.format("0x%012x", id)));
                        }
                        // XOVF0 18 R/C 1：P#0のEFEにパケットを転送しようとしましたが、エントリ不足のためスクランブル/フラッシュしました。
                        if ((irdata & 0x40000) != 0) {
                            logger.error(new LangResource("LOG_INTERRUPT_MSG", "EFE#1 INT", "XOVF0"));
                            logger.error(new LangResource("LOG_INTERRUPT_RESET", String.format("0x%012x", id)));
                        }
                        // XDIS1 17 RO 1：P#1受信パケットの検索不可のため、EFEにエントリしませんでした。
                        if ((irdata & 0x20000) != 0) {
                            logger.warn(new LangResource("LOG_INTERRUPT_MSG", "EFE#1 INT", "XDIS1"));
                        }
                        // XDIS0 16 RO 1：P#0受信パケットの検索不可のため、EFEにエントリしませんでした。
                        if ((irdata & 0x10000) != 0) {
                            logger.warn(new LangResource("LOG_INTERRUPT_MSG", "EFE#1 INT", "XDIS0"));
                        }

                        // BUF_UCERR 12 R/C 1：EFEブッファでUnCorrectableエラーが発生しました。
                        if ((irdata & 0x1000) != 0) {
                            logger.error(new LangResource("LOG_INTERRUPT_MSG", "EFE#1 INT", "BUF_UCERR"));
                            logger.error(new LangResource("LOG_INTERRUPT_RESET", String.format("0x%012x", id)));
                        }
                        // Reserved 11
                        // PERR_RCVRY 10 RO 1：パリティエラーを回復しました。
                        if ((irdata & 0x400) != 0) {
                            // PERR_RCVRY is the only EFE#1 bit at info level; PERR, RTYOVF, FSH1,
                            // FSH0, TRTY and DRTY are warnings.
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#1 INT", "PERR_RCVRY"));
                        }
                        // PERR 9 RO 1：受信パリティエラーが発生しました。エラーログを確認してください
                        if ((irdata & 0x200) != 0) {
                            logger.warn(new LangResource("LOG_INTERRUPT_MSG", "EFE#1 INT", "PERR"));
                        }
                        // RTYOVF 8 R/C 1：再送回数が制限を超えました。
                        if ((irdata & 0x100) != 0) {
                            logger.warn(new LangResource("LOG_INTERRUPT_MSG", "EFE#1 INT", "RTYOVF"));
                        }
                        // FSH1 4 R/C 1：P#1にスクランブル/フラッシュパケットを送信しました。
                        if ((irdata & 0x10) != 0) {
                            logger.warn(new LangResource("LOG_INTERRUPT_MSG", "EFE#1 INT", "FSH1"));
                        }
                        // FSH0 3 R/C 1：P#0にスクランブル/フラッシュパケットを送信しました。
                        if ((irdata & 0x08) != 0) {
                            logger.warn(new LangResource("LOG_INTERRUPT_MSG", "EFE#1 INT", "FSH0"));
                        }
                        // TRTY 1 R/C 1:  P#1からタイムアウトリトライされたパケットを受信しました。
                        if ((irdata & 0x02) != 0) {
                            logger.warn(new LangResource("LOG_INTERRUPT_MSG", "EFE#1 INT", "TRTY"));
                        }
                        // DRTY 0 R/C 1：P#0からタイムアウトリトライされたパケットを受信しました。
                        if ((irdata & 0x01) != 0) {
                            logger.warn(new LangResource("LOG_INTERRUPT_MSG", "EFE#1 INT", "DRTY"));
                        }
                        // 個別でWRITEする
                        ret = ExpEtherNativeLibrary.eem_write_register(id, EFE1_INT_ADD_40G, rdata.getValue() & EFE1_INT_MASK,
                                null, 1);
                        // The write uses EFE1_INT_MASK; if it fails, the failure is logged and
                        // EFE#2 is still read.
                        if (ret != 0) {
                            logger.error("eem_write_register() failed: EFE#1 INT. rc=" + ret);
                        }
                    } else {
                        logger.error("eem_read_register() failed: EFE#1 INT. rc=" + ret);
                    }
                    // EFE2 Interrupt Register | EEM_34_EFE#2 Interrupt Register Group | 0x2104
                    ret = ExpEtherNativeLibrary.eem_read_register(id, EFE2_INT_ADD_40G, rdata, null, 1);
                    // This read overwrites rdata whatever the EFE#1 outcome was.
                    if (ret == 0) {
                        irdata = rdata.getValue();
                        // Reserved 31-30
                        // Inconsistent Encryption Configuration 29 RO 1：他のEEとの間で暗号bypass設定が一致しないDMA通信があります。
                        if ((irdata & 0x20000000) != 0) {
                            // Bit 29 is logged at error level, followed by LOG_INTERRUPT_SETTING
                            // rather than a reset message, again with the id formatted as twelve
                            // hex digits.
                            logger.error(
                                    new LangResource("LOG_INTERRUPT_MSG", "EFE#2 INT",
                                            "Inconsistent Encryption Configuration"));
                            logger.error(new LangResource("LOG_INTERRUPT_SETTING", String.format("0x%012x", id)));
                        }
                        // Reserved 28-20
                        // LERR3 19 RO 1：Link3にエラーが発生しました。
                        if ((irdata & 0x80000) != 0) {
                            // The LERR, ROVF and OACK bits are logged at info level, while RQFUL,
                            // PDIS and AKDIS below are warnings.
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#2 INT", "LERR3"));
                        }
                        // LERR2 18 RO 1：Link2にエラーが発生しました。
                        if ((irdata & 0x40000) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#2 INT", "LERR2"));
                        }
                        // LERR1 17 RO 1：Link1にエラーが発生しました。
                        if ((irdata & 0x20000) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#2 INT", "LERR1"));
                        }
                        // LERR0 16 RO 1：Link0にエラーが発生しました。
                        if ((irdata & 0x10000) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#2 INT", "LERR0"));
                        }
                        // Reserved 15-12
                        // ROVF3 11 R/C 1：ALF#3のリンクルータ出力がリンク幅の制限により、オーバーフローしました。これは最優先処理により、他TFのレスポンスパケットを処理できずに廃棄したためです(最優先処理を実行する為に生じる正常動作)。リコンフィグレーションによって第二候補以下を割り当てることをお薦めします。
                        if ((irdata & 0x800) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#2 INT", "ROVF3"));
                        }
                        // ROVF2 10 R/C 1：ALF#2のリンクルータ出力がリンク幅の制限により、オーバーフローしました。これは最優先処理により、他TFのレスポンスパケットを処理できずに廃棄したためです(最優先処理を実行する為に生じる正常動作)。リコンフィグレーションによって第二候補以下を割り当てることをお薦めします。
                        if ((irdata & 0x400) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#2 INT", "ROVF2"));
                        }
                        // ROVF1 9 R/C 1：ALF#1のリンクルータ出力がリンク幅の制限により、オーバーフローしました。これは最優先処理により、他TFのレスポンスパケットを処理できずに廃棄したためです(最優先処理を実行する為に生じる正常動作)。リコンフィグレーションによって第二候補以下を割り当てることをお薦めします。
                        if ((irdata & 0x200) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#2 INT", "ROVF1"));
                        }
                        // ROVF0 8 R/C 1：ALF#0のリンクルータ出力がリンク幅の制限により、オーバーフローしました。これは最優先処理により、他TFのレスポンスパケットを処理できずに廃棄したためです(最優先処理を実行する為に生じる正常動作)。リコンフィグレーションによって第二候補以下を割り当てることをお薦めします。
                        if ((irdata & 0x100) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#2 INT", "ROVF0"));
                        }
                        // Reserved 7-6
                        // OACK 3 R/C 1：OACKエントリの失敗、または即時ACK応答の連続フレーム受信によって、エントリを破棄しました。
                        if ((irdata & 0x08) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#2 INT", "OACK"));
                        }
                        // RQFUL 2 RO 1：ALF Requestバッファが満杯です。
                        if ((irdata & 0x04) != 0) {
                            logger.warn(new LangResource("LOG_INTERRUPT_MSG", "EFE#2 INT", "RQFUL"));
                        }
                        // PDIS 1 RO 1：Productバッファの最短転送時の破棄が発生しました。
                        if ((irdata & 0x02) != 0) {
                            logger.warn(new LangResource("LOG_INTERRUPT_MSG", "EFE#2 INT", "PDIS"));
                        }
                        // AKDIS 0 RO 1：ACKバッファの最短転送時の破棄が発生しました。
                        if ((irdata & 0x01) != 0) {
                            logger.warn(new LangResource("LOG_INTERRUPT_MSG", "EFE#2 INT", "AKDIS"));
                        }
                        // 個別でWRITEする
                        ret = ExpEtherNativeLibrary.eem_write_register(id, EFE2_INT_ADD_40G, rdata.getValue() & EFE2_INT_MASK,
                                null, 1);
                        // The write uses EFE2_INT_MASK, and only a failed write is reported.
                        if (ret != 0) {
                            logger.error("eem_write_register() failed: EFE#2 INT. rc=" + ret);
                        }

                    } else {
                        logger.error("eem_read_register() failed: EFE#2 INT. rc=" + ret);
                    }
                    // EFE3 Interrupt Register | EEM_35_EFE#3 Interrupt Register Group | 0x2108
                    ret = ExpEtherNativeLibrary.eem_read_register(id, EFE3_INT_ADD_40G, rdata, null, 1);
                    // EFE#3 is the last register read in this branch; every bit it tests is logged
                    // at info level.
                    if (ret == 0) {
                        irdata = rdata.getValue();
                        // Reserved 31-22
                        // BFL5 21 R/C 1：ALF#3のEFE BUFFER LINKがフルです。+ C/FIFO + 実行機構でResponse パケットの同時出力を抑制し始めています。
                        if ((irdata & 0x200000) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#3 INT", "BFL5"));
                        }
                        // BFL4 20 R/C 1：ALF#2のEFE BUFFER LINKがフルです。+ C/FIFO + 実行機構でResponse パケットの同時出力を抑制し始めています。
                        if ((irdata & 0x100000) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#3 INT", "BFL4"));
                        }
                        // BFL3 19 R/C 1：ALF#1のEFE BUFFER LINKがフルです。+ C/FIFO + 実行機構でResponse パケットの同時出力を抑制し始めています。
                        if ((irdata & 0x80000) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#3 INT", "BFL3"));
                        }
                        // BFL2 18 R/C 1：ALF#0のEFE BUFFER LINKがフルです。+ C/FIFO + 実行機構でResponse パケットの同時出力を抑制し始めています。
                        if ((irdata & 0x40000) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#3 INT", "BFL2"));
                        }
                        // BFL1 17 R/C 1：CFG#5のEFE BUFFER LINKがフルです。+ C/FIFO + 実行機構で同時出力を抑制し始めています。
                        if ((irdata & 0x20000) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#3 INT", "BFL1"));
                        }
                        // BFL0 16 R/C 1：CFG#4のEFE BUFFER LINKがフルです。+ C/FIFO + 実行機構で同時出力を抑制し始めています。
                        if ((irdata & 0x10000) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#3 INT", "BFL0"));
                        }
                        // Reserved 15-8
                        // FLT7 7 R/C 1：ALF#3のexpectedバッファでエントリ処理中に新規エントリを無視しました。ALF#3のリンクでデータ転送時のネットワーク処理TFが異常発生しました。
                        if ((irdata & 0x80) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#3 INT", "FLT7"));
                        }
                        // FLT6 6 R/C 1：ALF#2のexpectedバッファでエントリ処理中に新規エントリを無視しました。ALF#2のリンクでデータ転送時のネットワーク処理TFが異常発生しました。
                        if ((irdata & 0x40) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#3 INT", "FLT6"));
                        }
                        // FLT5 5 R/C 1：ALF#1のexpectedバッファでエントリ処理中に新規エントリを無視しました。ALF#1のリンクでデータ転送時のネットワーク処理TFが異常発生しました。
                        if ((irdata & 0x20) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#3 INT", "FLT5"));
                        }
                        // FLT4 4 R/C 1：ALF#0のexpectedバッファでエントリ処理中に新規エントリを無視しました。ALF#0のリンクでデータ転送時のネットワーク処理TFが異常発生しました。
                        if ((irdata & 0x10) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#3 INT", "FLT4"));
                        }
                        // FLT3 3 R/C 1：CFG#5のexpectedバッファでエントリ処理中に新規エントリを無視しました。CFG#5からの転送TFが異常発生しました。
                        if ((irdata & 0x08) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#3 INT", "FLT3"));
                        }
                        // FLT2 2 R/C 1：CFG#4のexpectedバッファでエントリ処理中に新規エントリを無視しました。CFG#4からの転送TFが異常発生しました。
                        if ((irdata & 0x04) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#3 INT", "FLT2"));
                        }
                        // FLT1 1 R/C 1：CFG#3のexpectedバッファでエントリ処理中に新規エントリを無視しました。CFG#3からの転送TFが異常発生しました。
                        if ((irdata & 0x02) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#3 INT", "FLT1"));
                        }
                        // FLT0 0 R/C 1：CFG#2のexpectedバッファでエントリ処理中に新規エントリを無視しました。CFG#2からの転送TFが異常発生しました。
                        if ((irdata & 0x01) != 0) {
                            logger.info(new LangResource("LOG_INTERRUPT_MSG", "EFE#3 INT", "FLT0"));
                        }

                        // 個別でWRITEする
                        ret = ExpEtherNativeLibrary.eem_write_register(id, EFE3_INT_ADD_40G, rdata.getValue() & EFE3_INT_MASK,
                                null, 1);
                        // After EFE#3 nothing more is read, and check40G returns without reporting
                        // the result to its caller.
                        if (ret != 0) {
                            logger.error("eem_write_register() failed: EFE#3 INT. rc=" + ret);
                        }
                    } else {
                        logger.error("eem_read_register() failed: EFE#3 INT. rc=" + ret);
                    }
                }
            }
        } else {
            // Because the vector read failed, the groups cannot be chosen, so none of them is
            // read.
            logger.error("eem_read_register() failed: Interrupt vector Register rc=" + ret);
        }
    }

    /**
     * MR/MJ/CMのエラー状態をeem_read_registerから取得し、ログに出力.
     * <p>
     * @param tableSize テーブルの大きさ
     * @param regTable レジスタテーブル
     * @param mrFlg mrのフラグ
     * @param mrNum mr番号
     */
    private void checkAndTransmitErrorTrap(int tableSize, int[][] regTable, boolean mrFlg, int mrNum) {
        // Each local is reassigned for every table row before it is used, so no value carries over
        // from one row to the next.
        int trapBase = 0;
        int intCause = 0;
        int rerrMask = 0;
        int ferrMask = 0;
        int intCauseAddr = 0;
        int rerrMaskAddr = 0;
        int ferrMaskAddr = 0;
        int ret = 0;
        int clear = 0;
        int bitShift = 0x1;
        int rerr = 0;
        int ferr = 0;
        // data is reused for all three reads of each row, and each value is copied out before the
        // next read.
        IntByReference data = new IntByReference();

        // Walks rows 0 to tableSize - 1. A tableSize larger than regTable.length would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < tableSize; i++) {
            // trapBase is never read from the device; it only serves as the base of the cause
            // numbers printed in the debug lines.
            trapBase = regTable[i][REG_TABLE_INDEX_TRAP_BASE];
            intCauseAddr = regTable[i][REG_TABLE_INDEX_INT_CAUSE];
            rerrMaskAddr = regTable[i][REG_TABLE_INDEX_RERR_MASK];
            ferrMaskAddr = regTable[i][REG_TABLE_INDEX_FERR_MASK];
            // Minor Errorの場合はT#番号をFrom Addressに付加
            // V1.0のMJ/CM=0x1400,0x1500が、V2.0ではMJ/CM=0x2300,0x2400となるため、
            // ここでアドレスのレンジをチェックする
            if (mrFlg && ((intCauseAddr & 0x0000F000) == 0x00006000)) {
                // V2.0のMajorアドレス部はbit4-6が特種な意味を持っている(T#番号)ため
                // ORで追加する
                intCauseAddr = intCauseAddr | ((mrNum & 0x00000007) << 4);
                // The same three-bit number goes into all three addresses, so the cause and both
                // masks address the same unit. Only intCauseAddr's range is tested. Example for
                // the V2.0 CM row with resource id 2: 0x6408, 0x670C and 0x6704 become 0x6428,
                // 0x672C and 0x6724. An id of 9 is masked to 1.
                rerrMaskAddr = rerrMaskAddr | ((mrNum & 0x00000007) << 4);
                ferrMaskAddr = ferrMaskAddr | ((mrNum & 0x00000007) << 4);
            }
            // If any one of the three reads fails, the whole row is skipped: no clear, no warning
            // dump and no debug lines. The loop then moves to the next row.
            ret = ExpEtherNativeLibrary.eem_read_register(id, intCauseAddr, data, null, 1);
            if (ret != 0) {
                logger.error("eem_read_register() failed. rc=" + ret + ", address=" + intCauseAddr);
                continue;
            }
            intCause = data.getValue(); // EEの割り込みを起した要因を読み出す
            ret = ExpEtherNativeLibrary.eem_read_register(id, rerrMaskAddr, data, null, 1);
            if (ret != 0) {
                logger.error("eem_read_register() failed. rc=" + ret + ", address=" + rerrMaskAddr);
                continue;
            }

            rerrMask = data.getValue(); // 上記受信したInterrupt CauseのReportable Error
            // を取得。
            ret = ExpEtherNativeLibrary.eem_read_register(id, ferrMaskAddr, data, null, 1);
            if (ret != 0) {
                logger.error("eem_read_register() failed. rc=" + ret + ", address=" + ferrMaskAddr);
                continue;
            }
            ferrMask = data.getValue(); // 上記Interrupt CauseのFatal Error を受信
            // clear keeps only the cause bits enabled in either mask. For example, cause 0x12 with
            // rerrMask 0x02 and ferrMask 0 gives clear 0x02, and bit 4 stays set in the register.
            clear = intCause;
            clear &= (rerrMask | ferrMask);

            // The warning dump runs for any nonzero cause, even when clear is 0 because no cause
            // bit is in either mask.
            if (intCause != 0) {
                logger.warn("INT_CAUSE_ADR : " + String.format("0x%04x", intCauseAddr));
                // 割り込み要因
                logger.warn("INT_CAUSE_REG : " + String.format("0x%08x", intCause));
                logger.warn("RERR_MASK_REG : " + String.format("0x%08x", rerrMask));
                logger.warn("FERR_MASK_REG : " + String.format("0x%08x", ferrMask));
                logger.warn("INT_CLEAR_BIT : " + String.format("0x%08x", clear));
            }
            // Nothing is written when clear is 0. When it is not zero, the value goes to the cause
            // address itself.
            if (clear != 0) {
                // 発生している要因で(RERRとFERR双方を考慮して)Maskするらなくて良い全ての割り込み要因をクリアする。
                ret = ExpEtherNativeLibrary.eem_write_register(id, intCauseAddr, clear, null, 1);
                // A failed write skips this row's per-bit debug output through continue.
                if (ret != 0) {
                    logger.error("eem_write_register() failed. rc=" + ret);
                    continue;
                }
            }

            // Reportable Error(RERR)
            // Fatal Error(FERR)の要因内容を取り出す。
            bitShift = 0x1;
            // Tests all 32 bits. At j = 31, bitShift is 0x80000000, which is negative as an int,
            // but the AND test still picks out bit 31. Cause bits outside both masks produce no
            // debug line.
            for (int j = 0; j < 32; j++) {
                rerr = intCause;
                rerr &= rerrMask; // 受信したCAUSE×ReportableMaskの＆を
                rerr &= bitShift; // iに該当するbitのみを取り出す。
                // For example, trapBase 0x1000, cause 0x06 and rerrMask 0x04 match only j = 2.
                // majorMinorCause is appended as the int 4098 (0x1002), and physAddress is the
                // id's low 48 bits printed in decimal.
                if (rerr != 0) {
                    // RERR発生の場合
                    logger.debug(new StringBuilder().append("physAddress : ").append(id & EE_KIND_MASK)
                            .append(", majorMinorError : ").append(RERR_NUMBER).append(", majorMinorCause : ")
                            .append(trapBase + j).toString());
                }
                ferr = intCause;
                ferr &= ferrMask; // 受信したCAUSE×Fatal Mask error の＆を
                ferr &= bitShift; // iに該当するbitのみを取り出す。
                // A bit set in both masks produces two lines, one with RERR_NUMBER and one with
                // FERR_NUMBER, both with the same cause number.
                if (ferr != 0) {
                    // Fatal発生の場合
                    logger.debug(new StringBuilder().append("physAddress : ").append(id & EE_KIND_MASK)
                            .append(", majorMinorError : ").append(FERR_NUMBER).append(", majorMinorCause : ")
                            .append(trapBase + j).toString());
                }
                // Moves the test bit up for the next j. bitShift is reset to 0x1 before each row,
                // so the shift to 0 after bit 31 never carries over.
                bitShift <<= 1;
            }
        }
    }
}
