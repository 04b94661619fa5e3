package com.zenlabex.jp.eem.api.internal;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.LongByReference;
import com.sun.jna.ptr.PointerByReference;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * ExpEtherManager ネイティブインターフェース クラス.
 *
 */
public final class ExpEtherNativeLibrary implements Library {

    /**
     * 自インスタンス.
     */
    private static ExpEtherNativeLibrary m_NativeLibrary = new ExpEtherNativeLibrary();

    /**
     * JNA ライブラリ名.
     */
    public static final String JNA_LIBRARY_NAME = "eem";

    /**
     * JNA ネイティブライブラリ.
     */
    public static NativeLibrary JNA_NATIVE_LIB;

    /**
     * eem on/off state.
     * <p>
     * OFF.
     */
    public static final int EEM_OFF = 1;

    /**
     * eem on/off state.
     * <p>
     * ON.
     */
    public static final int EEM_ON = 0;

    /**
     * eem down device port.
     * <p>
     * link down.
     */
    public static final int EEM_DOWN = 0;

    /**
     * eem down device port.
     * <p>
     * link up.
     */
    public static final int EEM_UP = 1;

    /**
     * eem connection state.
     * <p>
     * disconnect.
     */
    public static final int EEM_DISCONNECT = 0;

    /**
     * eem connection state.
     * <p>
     * connect.
     */
    public static final int EEM_CONNECT = 1;

    /**
     * eem VLAN mode.
     * <p>
     * normal mode.
     */
    public static final int EEM_NORMAL_VLAN_MODE = 0;

    /**
     * eem VLAN mode.
     * <p>
     * VLAN change mode.
     */
    public static final int EEM_CHANGE_VLAN_MODE = 1;

    /**
     * eem retry flag.
     * <p>
     * Request Check.
     */
    public static final int EEM_FLG_LIVECHECK = 0x00000001;

    /**
     * eem retry flag.
     * <p>
     * Write Verify.
     */
    public static final int EEM_FLG_VERIFY = 0x00000002;

    /**
     * eem retry flag.
     * <p>
     * Force Lock.
     */
    public static final int EEM_FLG_FORCE_LOCK = 0x00000004;

    /**
     *
     * リトライ構造体.
     *
     */
    public static class eem_retry_t extends Structure {

        /**
         * リトライ回数.
         */
        public int er_retry_count;
        /**
         * リトライ間隔.
         */
        public int er_retry_interval;

        /**
         * コンストラクタ.
         */
        public eem_retry_t() {
            // JNA allocates the native memory here, sized from the fields named in getFieldOrder;
            // both counts start at zero.
            super();
        }

        /**
         * コンストラクタ.
         *
         * @param er_retry_count
         *            リトライ回数
         * @param er_retry_interval
         *            リトライ間隔
         */
        public eem_retry_t(int er_retry_count, int er_retry_interval) {
            super();
            // These values sit in the Java fields until JNA writes the structure to native memory,
            // which it does before a native call that takes it.
            this.er_retry_count = er_retry_count;
            this.er_retry_interval = er_retry_interval;
        }

        /**
         *
         * ライブラリ（C言語）へ送るstruct順番を決める.
         *
         */
        protected List<String> getFieldOrder() {
            // JNA lays the structure out in exactly this order. Every public field must be listed
            // under its exact name or JNA rejects the class when it is first used. Two ints give 8
            // bytes.
            List<String> ret = new ArrayList<String>();
            ret.add("er_retry_count");
            ret.add("er_retry_interval");
            return ret;
        }
    }

    /**
     *
     * 共通デバイス情報.
     *
     */
    public static class eem_com_dev_t extends Structure {
        /**
         * ExpEther組み込みデバイス ID.
         */
        public long ecd_id;
        /**
         * 最終受信時刻.
         */
        public long[] ecd_recvtime = new long[4];
        /**
         * 最終更新時刻.
         */
        public long ecd_updatetime;
        /**
         * 状態管理フラグ.
         */
        public int[] ecd_state = new int[4];
        /**
         * UID SW.
         */
        public int ecd_uidsw;
        /**
         * 電源.
         */
        public int ecd_power;
        /**
         * ポート０リンク.
         */
        public int ecd_port0_link;
        /**
         * ポート１リンク.
         */
        public int ecd_port1_link;
        /**
         * VLAN ID.
         */
        public short ecd_vlan_id;
        /**
         * MACアドレス.
         */
        public byte[] ecd_macaddr = new byte[6];
        /**
         * SW状態.
         */
        public byte[] ecd_swstatus = new byte[3];
        /**
         * VLAN排他モード.
         */
        public byte ecd_vlan_mode;
        /**
         * フローID.
         */
        public byte ecd_flowid;
        /**
         * 上位デバイス階層.
         */
        public byte ecd_type;
        /**
         * リンク状態.
         */
        public byte ecd_linkstatus;
        /**
         * 割り込みベクター.
         */
        public byte ecd_int_vector;
        /**
         * デバイスバージョン.
         */
        public byte ecd_ver;
        /**
         * パディング.
         */
        public byte[] ecd_pad1 = new byte[7];

        /**
         *
         * ライブラリ（C言語）へ送るstruct順番を決める.
         *
         */
        protected List<String> getFieldOrder() {
            // The order must match the C struct field for field. The fields sum to 104 bytes: 8 +
            // 32 + 8 + 16 + 16 for the longs and ints, 2 for the VLAN ID, 6 + 3 + 6 bytes, then 7
            // of padding. Reordering a field or changing an array length shifts every later field
            // and misreads what the library returns.
            List<String> ret = new ArrayList<String>();
            ret.add("ecd_id");
            ret.add("ecd_recvtime");
            ret.add("ecd_updatetime");
            ret.add("ecd_state");
            ret.add("ecd_uidsw");
            ret.add("ecd_power");
            ret.add("ecd_port0_link");
            ret.add("ecd_port1_link");
            ret.add("ecd_vlan_id");
            ret.add("ecd_macaddr");
            ret.add("ecd_swstatus");
            ret.add("ecd_vlan_mode");
            ret.add("ecd_flowid");
            ret.add("ecd_type");
            ret.add("ecd_linkstatus");
            ret.add("ecd_int_vector");
            ret.add("ecd_ver");
            ret.add("ecd_pad1");
            return ret;
        }
    }

    /**
     *
     * コンフィグ情報ポート管理.
     *
     */
    public static class eem_com_port_s extends Structure {
        /**
         * Previously Prefetchable Base Upper.
         */
        public int ecp_pre_base_upper;
        /**
         * Previously Prefetchable Limit Upper.
         */
        public int ecp_pre_limit_upper;
        /**
         * Memory Base.
         */
        public short ecp_memory_base;
        /**
         * Memory Limit.
         */
        public short ecp_memory_limit;
        /**
         * Previously Prefetchable Memory Base.
         */
        public short ecp_pre_memory_base;
        /**
         * Previously Prefetchable Memory Limit.
         */
        public short ecp_pre_memory_limit;
        /**
         * Primary Bus Number.
         */
        public byte ecp_pri_bus_num;
        /**
         * Secondary Bus Number.
         */
        public byte ecp_sec_bus_num;
        /**
         * Subordinate Bus Number.
         */
        public byte ecp_sub_bus_num;
        /**
         * Command Register.
         */
        public byte ecp_command;
        /**
         * パディング.
         */
        public byte[] ecp_pad1 = new byte[4];

        /**
         *
         * ライブラリ（C言語）へ送るstruct順番を決める.
         *
         */
        protected List<String> getFieldOrder() {
            // The fields sum to 24 bytes: 4 + 4 for the ints, 4 × 2 for the shorts, 4 single bytes
            // and 4 of padding. This layout sits inline in eem_down_port_t and eem_eesv_t, so a
            // change here moves every later field in both.
            List<String> ret = new ArrayList<String>();
            ret.add("ecp_pre_base_upper");
            ret.add("ecp_pre_limit_upper");
            ret.add("ecp_memory_base");
            ret.add("ecp_memory_limit");
            ret.add("ecp_pre_memory_base");
            ret.add("ecp_pre_memory_limit");
            ret.add("ecp_pri_bus_num");
            ret.add("ecp_sec_bus_num");
            ret.add("ecp_sub_bus_num");
            ret.add("ecp_command");
            ret.add("ecp_pad1");
            return ret;
        }
    }

    /**
     *
     * ダウンポート管理.
     *
     */
    public static class eem_down_port_t extends Structure {
        /**
         * コンフィグ情報.
         */
        public eem_com_port_s edp_com_port;
        /**
         * ポート状態.
         */
        public byte[] edp_port_status = new byte[2];
        /**
         * I/O EEPROM参照用MACアドレス.
         */
        public byte[] edp_io_mac = new byte[6];

        /**
         * コンストラクタ.
         */
        public eem_down_port_t() {
            super();
        }

        /**
         * コンストラクタ.
         *
         * @param edp_com_port
         *            コンフィグ情報
         * @param edp_port_status
         *            ポート状態
         * @param edp_io_mac
         *            I/O EEPROM参照用MACアドレス
         */
        public eem_down_port_t(eem_com_port_s edp_com_port, byte[] edp_port_status, byte[] edp_io_mac) {
            super();
            this.edp_com_port = edp_com_port;
            // JNA sizes the structure from the array lengths, so the arrays passed in must keep
            // lengths 2 and 6. Other lengths change the layout, which then no longer matches the C
            // side.
            this.edp_port_status = edp_port_status;
            this.edp_io_mac = edp_io_mac;
        }

        /**
         *
         * ライブラリ（C言語）へ送るstruct順番を決める.
         *
         */
        protected List<String> getFieldOrder() {
            // The fields sum to 32 bytes: the 24-byte eem_com_port_s stored inline, not as a
            // pointer, then 2 + 6 bytes.
            List<String> ret = new ArrayList<String>();
            ret.add("edp_com_port");
            ret.add("edp_port_status");
            ret.add("edp_io_mac");
            return ret;
        }
    }

    /**
     *
     * EESV管理.
     *
     */
    public static class eem_eesv_t extends Structure {

        /**
         * コンフィグ情報.
         */
        public eem_com_dev_t esv_com_dev;
        /**
         * アップポート.
         */
        public eem_com_port_s esv_up_port;
        /**
         * ダウンポート.
         */
        public eem_down_port_t[] esv_down_port = new eem_down_port_t[16];

        /**
         * コンストラクタ.
         */
        public eem_eesv_t() {
            super();
        }

        /**
         * コンストラクタ.
         *
         * @param esv_com_dev
         *            コンフィグ情報
         * @param esv_up_port
         *            アップポート
         * @param esv_down_port
         *            ダウンポート
         */
        public eem_eesv_t(eem_com_dev_t esv_com_dev, eem_com_port_s esv_up_port, eem_down_port_t[] esv_down_port) {
            super();
            this.esv_com_dev = esv_com_dev;
            this.esv_up_port = esv_up_port;
            // The array must hold exactly 16 elements, because its length sets the size of the
            // structure.
            this.esv_down_port = esv_down_port;
        }

        /**
         *
         * ライブラリ（C言語）へ送るstruct順番を決める.
         *
         */
        protected List<String> getFieldOrder() {
            // The fields sum to 104 + 24 + 16 × 32 = 640 bytes, with the down ports stored inline
            // one after another.
            List<String> ret = new ArrayList<String>();
            ret.add("esv_com_dev");
            ret.add("esv_up_port");
            ret.add("esv_down_port");
            return ret;
        }
    }

    /**
     *
     * EEIO管理.
     *
     */
    public static class eem_eeio_t extends Structure {
        /**
         * コンフィグ情報.
         */
        public eem_com_dev_t eio_com_dev;
        /**
         * クラスコード.
         */
        public int eio_class_code;
        /**
         * デバイスID.
         */
        public short eio_device_id;
        /**
         * ベンダーID.
         */
        public short eio_vendor_id;
        /**
         * デバイスで使用可能なMemory Resource数.
         */
        public short eio_mr_resource_num;
        /**
         * ExpEtherシリアルMACアドレス.
         */
        public byte[] eio_sermacaddr = new byte[6];
        /**
         * サブ状態.
         */
        public byte[] eio_substate = new byte[2];
        /**
         * EEIO Link0エラー検出.
         */
        public byte eio_link0fault;
        /**
         * EEIO Link1エラー検出.
         */
        public byte eio_link1fault;
        /**
         * Port0側PCIe先デバイス検出.
         */
        public byte eio_pcie_presence;
        /**
         * パディング.
         */
        public byte[] eio_pad1 = new byte[3];

        /**
         *
         * ライブラリ（C言語）へ送るstruct順番を決める.
         *
         */
        protected List<String> getFieldOrder() {
            // The fields sum to 128 bytes: the 104-byte eem_com_dev_t, 4 for the class code, 3 × 2
            // for the shorts, 6 + 2 bytes of arrays, 3 single bytes and 3 of padding.
            List<String> ret = new ArrayList<String>();
            ret.add("eio_com_dev");
            ret.add("eio_class_code");
            ret.add("eio_device_id");
            ret.add("eio_vendor_id");
            ret.add("eio_mr_resource_num");
            ret.add("eio_sermacaddr");
            ret.add("eio_substate");
            ret.add("eio_link0fault");
            ret.add("eio_link1fault");
            ret.add("eio_pcie_presence");
            ret.add("eio_pad1");
            return ret;
        }
    }

    /**
     *
     * コンストラクタ.
     *
     * JNAのeem検索パスにライブラリ存在パスを追加する.
     */
    private ExpEtherNativeLibrary() {
        // The Windows file name is the default. Every platform but Linux keeps it, so the check
        // below looks for eem.dll there.
        String libname = "eem.dll";

        if (Platform.isLinux()) {
            libname = "libeem.so";
        }

        // With nativeLibPath set to /opt/eem on Linux, this checks /opt/eem/libeem.so.
        Path insPath = Paths.get(ConfigFile.getApiConfig().nativeLibPath.toString() + CommonUtils.FILE_SEPARATOR + libname);

        // Add Path
        if (insPath.toFile().exists() == true) {
            // Only the directory is added to JNA's search path for eem. If the file is not
            // found, the current path is added instead, so one directory is always added.
            NativeLibrary.addSearchPath(JNA_LIBRARY_NAME, insPath.getParent().toString());
        }
        else {
            NativeLibrary.addSearchPath(JNA_LIBRARY_NAME, CommonUtils.getCurrentPath().toString());
        }

        // This runs from the static initializer of m_NativeLibrary, before the declaration of
        // JNA_NATIVE_LIB is reached. The field has no initializer of its own, so this assignment
        // stands; adding one would reset it after the constructor. A load failure here is thrown
        // from class initialization, and later uses of the class fail with NoClassDefFoundError.
        JNA_NATIVE_LIB = NativeLibrary.getInstance(JNA_LIBRARY_NAME);
        // This binds each static native method of this class to the library function of the same
        // name. Method names and parameter types must therefore match the C signatures. It runs
        // after the search path has been added above.
        Native.register(JNA_LIBRARY_NAME);
    }

    /**
     *
     * インスタンスを取得する.
     *
     * @return 自インスタンス
     */
    public static ExpEtherNativeLibrary getInstance() {
        // This is always the instance built during class initialization; no call creates another.
        return m_NativeLibrary;
    }

    /**
     *
     * eem_get_eesvids(IDリファレンスを初期化し構成EESV IDを得る）.<br>
     *
     * EESVの構成情報一覧を返す.
     *
     * @param idList
     *            ID配列
     * @param count
     *            ID配列数
     * @return ライブラリリターンコード
     */
    public static native int eem_get_eesvids(PointerByReference idList, IntByReference count);

    /**
     *
     * eem_get_update_eesvids(ONチェック付きで構成EESV IDを得る）.<br>
     *
     * 構成情報更新されたEESV一覧を返す.
     *
     * @param updateId
     *            前回の更新IDリファレンス
     * @param idList
     *            ID配列
     * @param count
     *            ID配列数
     * @return ライブラリリターンコード
     */
    public static native int eem_get_update_eesvids(long updateId, PointerByReference idList, IntByReference count);

    /**
     *
     * eem_get_group_eesvids(IDリファレンスを初期化しグループ構成EESV IDを得る）.<br>
     *
     * 特定グループIDに所属するEESV IDを取得する.
     *
     * @param groupId
     *            グループID
     * @param idList
     *            ID配列
     * @param count
     *            ID配列数
     * @return ライブラリリターンコード
     */
    public static native int eem_get_group_eesvids(short groupId, PointerByReference idList, IntByReference count);

    /**
     *
     * eem_get_eeioids(IDリファレンスを初期化し構成EEIO IDを得る）.<br>
     *
     * EEIOの構成情報一覧を返す.
     *
     * @param idList
     *            ID配列
     * @param count
     *            ID配列数
     * @return ライブラリリターンコード
     */
    public static native int eem_get_eeioids(PointerByReference idList, IntByReference count);

    /**
     *
     * eem_get_update_eeioids(ONチェック付きで構成EEIO IDを得る）.<br>
     *
     * 構成情報更新されたEEIO一覧を返す
     *
     * @param updateId
     *            前回の更新IDリファレンス
     * @param idList
     *            ID配列
     * @param count
     *            ID配列数
     * @return ライブラリリターンコード
     */
    public static native int eem_get_update_eeioids(long updateId, PointerByReference idList, IntByReference count);

    /**
     *
     * eem_get_group_eeioids(IDリファレンスを初期化しグループ構成EEIO IDを得る）.<br>
     *
     * 特定グループIDに所属するExpEtherIO IDを取得する.
     *
     * @param groupId
     *            グループID
     * @param idList
     *            ID配列
     * @param count
     *            ID配列数
     * @return ライブラリリターンコード
     */
    public static native int eem_get_group_eeioids(short groupId, PointerByReference idList, IntByReference count);

    /**
     *
     * eem_get_eesv.<br>
     *
     * EESVの構成情報の詳細情報を取得する.
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     * @param eesv
     *            コンフィグ情報
     * @return ライブラリリターンコード
     */
    public static native int eem_get_eesv(long id, eem_eesv_t eesv);

    /**
     *
     * eem_get_eeio.<br>
     *
     * EEIOの構成情報の詳細情報を取得する.
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     * @param eeio
     *            EEIO構成情報
     * @return ライブラリリターンコード
     */
    public static native int eem_get_eeio(long id, eem_eeio_t eeio);

    /**
     *
     * eem_delete_eesv.<br>
     *
     * ExpEtherSwitch構成情報（オンメモリ情報）を削除する.
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     * @return ライブラリリターンコード
     */
    public static native int eem_delete_eesv(long id);

    /**
     *
     * eem_delete_eeio.<br>
     *
     * ExpEtherIO構成情報（オンメモリ情報）を削除する.
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     * @return ライブラリリターンコード
     */
    public static native int eem_delete_eeio(long id);

    /**
     *
     * eem_set_vlanid.<br>
     *
     * ExpEtherSwitchに対しVLAN ID指定コマンドを送信する
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     * @param vlanId
     *            VLAN ID
     * @param retry
     *            リトライパラメータ
     * @param flags
     *            フラグ
     * @return ライブラリリターンコード
     */
    public static native int eem_set_vlanid(long id, short vlanId, eem_retry_t retry, int flags);

    /**
     *
     * eem_send_resetframe.<br>
     *
     * ExpEtherUTにPLLリセット指示コマンドを送信する.
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     * @param port
     *            鍵付けポート
     * @param retry
     *            リトライパラメータ
     * @param flags
     *            フラグ
     * @return ライブラリリターンコード
     */
    public static native int eem_send_resetframe(long id, byte port, eem_retry_t retry, int flags);

    /**
     *
     * eem_write_mmspage（Memory mapped seit一括書き込み）.<br>
     *
     * ExpEtherUTにMemory mapped seit一括書き込みコマンドを送信する.
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     * @param page
     *            ページ情報（書き換え先頭アドレス）
     * @param data
     *            一括書き込みデータ（512バイト）
     * @param flags
     *            フラグ
     * @return ライブラリリターンコード
     */
    public static native int eem_write_mmspage(long id, int page, IntByReference data, int flags);

    /**
     *
     * レジスタ（mmio seitpace）読み込み.<br>
     *
     * ExpEtherUTにレジスタ（mmio seitpace）読み込みコマンドを送信する.
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     * @param addr
     *            読み込みアドレス(4バイトアライン、Mapping/Routing Tableの拡張部は4KB境界）
     * @param data
     *            読込み形式
     * @param retry
     *            リトライパラメータ
     * @param flags
     *            フラグ 書き込み共通
     * @return ライブラリリターンコード
     */
    public static native int eem_read_register(long id, int addr, IntByReference data, eem_retry_t retry, int flags);

    /**
     *
     * レジスタに32bit値の書き込み（mmio seitpace）.<br>
     *
     * ExpEtherUTにレジスタ（mmio seitpace）書き込みコマンドを送信する.
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     * @param addr
     *            レジスタアドレス(4バイトアライン、Mapping/Routing Tableの拡張部は4KB境界）
     * @param data
     *            書込み値
     * @param retry
     *            リトライパラメータ
     * @param flags
     *            フラグ 書き込み共通
     * @return ライブラリリターンコード
     */
    public static native int eem_write_register(long id, int addr, int data, eem_retry_t retry, int flags);

    /**
     *
     * レジスタに32bit値のlogic（or, and, xor）書き込み（mmio seitpace）.<br>
     *
     * ExpEtherUTにレジスタ（mmio seit）logic書き込みコマンドを送信する.
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     * @param addr
     *            レジスタアドレス(4バイトアライン、Mapping/Routing Tableの拡張部は4KB境界）
     * @param mask
     *            0=変更しない、1=変更する
     * @param data
     *            書込み値
     * @param retry
     *            リトライパラメータ
     * @param flags
     *            フラグ 書き込み共通
     * @return ライブラリリターンコード
     */
    public static native int eem_modify_register(long id, int addr, int mask, int data, eem_retry_t retry, int flags);

    /**
     *
     * レジスタmapをdump（mmio seitpace）.<br>
     *
     * ExpEtherUTにレジスタmapのdumpを送信する.
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     * @param addr
     *            レジスタアドレス
     * @param count
     *            単位長さ（16進数で1～FFF）
     * @param data
     *            書込み値格納先
     * @param read
     *            読込み長さ格納先
     * @param retry
     *            リトライパラメータ
     * @param flags
     *            フラグ 書き込み共通
     * @return ライブラリリターンコード
     */
    public static native int eem_dump_register(long id, int addr, int count, IntByReference data, IntByReference read,
            eem_retry_t retry, int flags);

    /**
     *
     * eem_read_eeprom.<br>
     *
     * ExpEtherUTにEEPROM読み込みコマンドを送信する.
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     * @param addr
     *            読み込みアドレス
     * @param data
     *            読み込み先
     * @param retry
     *            リトライパラメータ
     * @param flags
     *            フラグ 書き込み共通
     * @return ライブラリリターンコード
     */
    public static native int eem_read_eeprom(long id, int addr, IntByReference data, eem_retry_t retry, int flags);

    /**
     *
     * eem_write_eeprom.<br>
     *
     * ExpEtherUTにEEPROM書き込みコマンドを送信する.
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     * @param addr
     *            書込み開始アドレス
     * @param data
     *            書込み値
     * @param retry
     *            リトライパラメータ
     * @param flags
     *            フラグ 書き込み共通
     * @return ライブラリリターンコード
     */
    public static native int eem_write_eeprom(long id, int addr, int data, eem_retry_t retry, int flags);

    /**
     *
     * EEPROMを指定位置丸ごとdump.<br>
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     * @param addr
     *            読み込みアドレス
     * @param count
     *            読込み長さ
     * @param data
     *            EEPROM詰め込み形式
     * @param read
     *            ExpEtherUTから送られてくるEEPROM値
     * @param retry
     *            リトライパラメータ
     * @param flags
     *            フラグ 書き込み共通
     * @return ライブラリリターンコード
     */
    public static native int eem_dump_eeprom(long id, int addr, int count, IntByReference data, IntByReference read,
            eem_retry_t retry, int flags);

    /**
     *
     * eem_unlock_eeprom.<br>
     *
     * 現在集約中のバックプレーンボードからロック状態を解除する
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     * @return ライブラリリターンコード
     */
    public static native int eem_unlock_eeprom(long id);

    /**
     *
     * eem_stop_monitor.<br>
     *
     * EEMライブラリのモニター機能およびイベント通知機能を停止する
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     * @return ライブラリリターンコード
     */
    public static native int eem_stop_monitor(long id);

    /**
     *
     * eem_restart_monitor.<br>
     *
     * eem_stop_monitorにて停止されたEEMライブラリのモニター機能およびイベント通知機能をスタートする
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     * @return ライブラリリターンコード
     */
    public static native int eem_restart_monitor(long id);

    /**
     *
     * イベントコールバック.
     *
     */
    public interface eem_cbfunc_t extends Callback {

        /**
         *
         * コールバック呼び出しメソッド.
         *
         * @param id
         *            ExpEther組み込みデバイス ID
         * @param event
         *            イベントコード（受信イベント種別）
         * @param userdata
         *            イベントハンドラ登録時に渡されたユーザデータ
         */
        void apply(long id, int event, Pointer userdata);
    }

    /**
     *
     * イベント通知種別.
     *
     */
    public interface eem_evt_type_t {
        /**
         * ExpEtherボードがアクティブになったときに実行される.
         */
        public static final int EEM_EVT_NEWDEVINFO = 0;
        /**
         * ExpEtherボードの内容が更新されたときに実行される.
         */
        public static final int EEM_EVT_UPDATEDEVINFO = 1;
        /**
         * ExpEtherボードとの接続状態が切断時、切断から接続に戻った場合に実行される.
         */
        public static final int EEM_EVT_CONNECTIONCHANGE = 2;
        /**
         * ExpEtherボードのMAJOR ERRORとMINOR ERRORの状態が変化した場合に実行される.
         */
        public static final int EEM_EVT_MAJORMINORERROR = 3;
        /**
         * パス状態に変化があった場合に実行される.
         */
        public static final int EEM_EVT_PATHSTATECHANGE = 4;
        /**
         * チャンネル間状態に変化があった場合に実行される.
         */
        public static final int EEM_EVT_CHANNELSTATECHANGE = 5;
        /**
         * EEM_EVT コード最大値を示す.
         */
        public static final int EEM_EVT_MAX = 6;
    }

    /**
     *
     * ログレベル（eem専用）.
     *
     */
    public interface eem_log_level_t {
        /**
         * ログ出力しない.
         */
        public static final int EEM_LOGLVL_NONE = -1;
        /**
         * 致命的なエラー.
         */
        public static final int EEM_LOGLVL_FATAL = 0;
        /**
         * ユーザーアクションを必要とするエラー （入力ミス、リソース不足等）.
         */
        public static final int EEM_LOGLVL_ERROR = 1;
        /**
         * なにか問題があったが自動復旧した等，必ずしもエラーではないもの.
         */
        public static final int EEM_LOGLVL_WARN = 2;
        /**
         * フローの流れ，通信状態など，稼働状態を示す情報.
         */
        public static final int EEM_LOGLVL_INFO = 3;
        /**
         * フローの流れより少し細かな情報.
         */
        public static final int EEM_LOGLVL_DEBUG = 4;
        /**
         * サブルーチンの出入りなど，稼働状態を示す情報.
         */
        public static final int EEM_LOGLVL_TRACE = 5;
    }

    /**
     *
     * APIエラーコード.
     *
     */
    public interface eem_api_code_t {
        /**
         * 正常終了.
         */
        public static final int EEM_API_SUCCESS = 0;
        /**
         * 引数不正.
         */
        public static final int EEM_API_EINVAL = 1;
        /**
         * データの範囲外.
         */
        public static final int EEM_API_ERANGE = 2;
        /**
         * ファイルが存在しない.
         */
        public static final int EEM_API_ENOENT = 3;
        /**
         * リンク異常.
         */
        public static final int EEM_API_ENOLINK = 4;
        /**
         * メモリ不足.
         */
        public static final int EEM_API_ENOMEM = 5;
        /**
         * ExpEtherUTソフトウェア異常.
         */
        public static final int EEM_API_EPROTO = 6;
        /**
         * タイムアウト.
         */
        public static final int EEM_API_ETIMEDOUT = 7;
        /**
         * システムリソースが不足（排他実行に失敗等）.
         */
        public static final int EEM_API_EBUSY = 8;
        /**
         * 未サポート.
         */
        public static final int EEM_API_ENOSYS = 9;
        /**
         * エラーコード最大値を示す.
         */
        public static final int EEM_API_CODE_MAX = 10;
    }

    /**
     *
     * register event callback.
     *
     * @param event
     *            通知を受けるイベント種別
     * @param cbfunc
     *            コールバックメソッド情報
     * @param arg
     *            ユーザデータ（コールバック呼び出し時に渡される）
     * @param p_handle
     *            イベントコールバックハンドルを返す
     * @return ライブラリリターンコード
     */
    public static native int eem_register_callback(int event, eem_cbfunc_t cbfunc, Pointer arg, PointerByReference p_handle);

    /**
     *
     * unregister event callback.
     *
     * @param handle
     *            イベントコールバックハンドル
     * @return ライブラリリターンコード
     */
    public static native int eem_unregister_callback(Pointer handle);

    /**
     *
     * free the 'id list'.
     *
     * @param p_id
     *            IDリスト（可変長）
     * @return ライブラリリターンコード
     */
    public static native int eem_free_idlist(LongByReference p_id);

    /**
     *
     * eem_set_loglevel.<br>
     *
     * ログ出力レベルを変更する.
     *
     * @param level
     *            レベル
     * @return ライブラリリターンコード
     */
    public static native int eem_set_loglevel(int level);

    /**
     *
     * eem_init_manager.<br>
     *
     * 使用リソースの初期化を行う.
     *
     * @param config
     *            EEMライブラリ初期化時の設定パラメータ群リンクリスト
     * @param flags
     *            フラグ
     * @return ライブラリリターンコード
     */
    public static native int eem_init_manager(Pointer config, int flags);

    /**
     *
     * eem_start_manager.<br>
     *
     * EEMライブラリのマネージャ機能を起動する.
     *
     * @return ライブラリリターンコード
     */
    public static native int eem_start_manager();

    /**
     *
     * eem_fini_manager.<br>
     *
     * EEMライブラリのマネージャ機能を停止する.
     *
     * @return ライブラリリターンコード
     */
    public static native int eem_fini_manager();

    /**
     *
     * eem_stdump.
     *
     * @param count
     *            処理時間取得回数
     * @return ライブラリリターンコード
     */
    public static native int eem_stdump(int count);
}
