package com.zenlabex.jp.eem.api;

import com.zenlabex.jp.eem.api.internal.CommonUtils;
import com.zenlabex.jp.eem.api.internal.LangResource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * EEPROM更新ファイルのバイナリクラス
 * 
 */
public class EepromUpdateFile {

    // ログ
    private static Logger s_logger = CommonUtils.getTraceLogger(EepromUpdateFile.class);

    /** ファイルバージョン */
    private int version;
    /** ボディサイズ */
    private int bodySize;
    /** デバイスID */
    private int devId;
    /** リビジョンID */
    private int revId;
    /** データサイズ */
    private static final int DATA_SET_LEN = 8;
    /** ファイルサイズ制限*/
    private static final int FILE_SIZE_LIMIT = 4112;

    /**
     * Pairs keep file order. Duplicate addresses are all kept.
     */
    private List<EepromUpdateData> dataList = new ArrayList<EepromUpdateData>();

    /**
     * バイトオーダーの変換(ビッグエンディアン⇔リトルエンディアン)
     * @param num 変換する値
     * @return 変換後の値
     */
    private static int translateEndian(int num) {
        // This writes the value big-endian and reads it back little-endian, which reverses the
        // byte order: 0x12345678 becomes 0x78563412. Applying it twice gives back the original
        // value, so the same call serves both reading and writing.
        ByteBuffer buf = ByteBuffer.allocate(4);
        buf.putInt(num);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        return buf.getInt(0);
    }

    /**
     * ファイルストリームからのデータ解析
     * @param inputStream ファイルストリーム
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    private void analyze(FileInputStream inputStream)
            throws ExpEtherException {
        DataInputStream dis = new DataInputStream(new BufferedInputStream(inputStream));
        int size = 0;
        // A stream shorter than the 16-byte header hits EOF in the next reads. That EOF falls
        // through to the outer IOException catch, which reports it as MID_FILE_IO_ERROR.
        try {
            int devRev;
            // ファイルバージョンの読み込み
            version = translateEndian(dis.readInt());
            // ボディサイズの読み込み
            bodySize = translateEndian(dis.readInt());
            // デバイスID(下位2バイト)・リビジョンID(上位2バイト)
            devRev = translateEndian(dis.readInt());
            // The device ID is the low 16 bits and the revision is bits 16 to 23. For example,
            // devRev 0x00011234 gives device 0x1234 and revision 0x01.
            devId = devRev & 0x0000ffff;
            revId = (devRev >> 16) & 0x000000ff;

            // 予約領域
            dis.readInt();
            int addr;
            // The loop ends normally only on an invalid address, which always throws. End of data
            // instead arrives as EOFException. If EOF hits between an address and its data, that
            // last pair is neither stored nor counted in size.
            try {
                // ファイル終端まで、アドレスとデータの組を読み込む
                while (((addr = translateEndian(dis.readInt())) >= 0)
                        && (addr <= 0x000007FC) && (addr % 4 == 0)) {
                    int data = translateEndian(dis.readInt());
                    dataList.add(new EepromUpdateData(addr, data));
                    size += DATA_SET_LEN; // 8
                }
                // 不正なアドレスを検出
                ExpEtherException eee = new ExpEtherException("MID_EEPROM_BAD_ADDR",
                    String.format("0x%04x", addr));
                s_logger.error(eee);
                throw eee;
            } catch (EOFException e) {
                dis.close();
                // The header body size must equal 8 bytes per stored pair. For example, 3 pairs
                // need a body size of 24.
                if (bodySize != size) {
                    // ボディサイズと読み込んだデータサイズの不一致
                    ExpEtherException eer = new ExpEtherException("MID_EEPROM_BAD_DATA_SIZE",
                            Integer.toString(bodySize), Integer.toString(size));
                    s_logger.error(eer);
                    throw eer;
                }
            }
        } catch (IOException e) {
            // ファイルの入出力エラー
            ExpEtherException eee = new ExpEtherException("MID_FILE_IO_ERROR", "");
            s_logger.error(eee);
            throw eee;
        }
    }

    /**
     * バイナリ配列からのデータ解析
     * @param dataSize データサイズ
     * @param binData バイナリデータ
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    private void analyzeByteArray(int dataSize, byte[] binData)
            throws ExpEtherException {
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(binData));
        int size = 0;
        try {
            int devRev;
            // ファイルバージョンの読み込み
            version = translateEndian(dis.readInt());
            // ボディサイズの読み込み
            bodySize = translateEndian(dis.readInt());
            // デバイスID(下位2バイト)・リビジョンID(上位2バイト)
            devRev = translateEndian(dis.readInt());
            devId = devRev & 0x0000ffff;
            revId = (devRev >> 16) & 0x000000ff;

            // 予約領域
            dis.readInt();

            int addr;
            try {
                // 配列終端まで、アドレスとデータの組を読み込む
                while (((addr = translateEndian(dis.readInt())) >= 0)
                        && (addr <= 0x000007FC) && (addr % 4 == 0)) {
                    int data = translateEndian(dis.readInt());
                    dataList.add(new EepromUpdateData(addr, data));
                    size += DATA_SET_LEN; // 8
                }
                // 不正なアドレスを検出
                ExpEtherException eee = new ExpEtherException("MID_EEPROM_BAD_ADDR",
                    String.format("0x%04x", addr));
                s_logger.error(eee);
                throw eee;
            } catch (EOFException e) {
                dis.close();
                if (bodySize != size) {
                    // ボディサイズと読み込んだデータサイズの不一致
                    ExpEtherException eer = new ExpEtherException("MID_EEPROM_BAD_DATA_SIZE",
                            Integer.toString(bodySize), Integer.toString(size));
                    s_logger.error(eer);
                    throw eer;
                }
            }
        } catch (IOException e) {
            // ファイルの入出力エラー
            ExpEtherException eee = new ExpEtherException("MID_FILE_IO_ERROR", "");
            s_logger.error(eee);
            throw eee;
        }
    }

    /**
     * コンストラクタ
     */
    public EepromUpdateFile() {
    }

    /**
     * コンストラクタ
     * @param fileStream ファイルストリーム
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    private EepromUpdateFile(FileInputStream fileStream)
            throws ExpEtherException {
        analyze(fileStream);
    }

    /**
     * コンストラクタ
     * @param dataSize データサイズ
     * @param data EEPROM更新ファイルバイナリ
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    public EepromUpdateFile(int dataSize, byte[] data)
            throws ExpEtherException {
        analyzeByteArray(dataSize, data);
    }

    /**
     * @return ファイルバージョン
     */
    public int getVersion() {
        return version;
    }

    /**
     * @param version ファイルバージョン
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * @return ボディサイズ
     */
    public int getBodySize() {
        // This is computed from the list and ignores the body size read from the header.
        return dataList.size() * DATA_SET_LEN; // 8
    }

    /**
     * @return EEPROM更新ファイルバイナリデータリスト
     */
    public List<EepromUpdateData> getDataList() {
        return dataList;
    }

    /**
     * @return リビジョンID
     */
    public int getRevision() {
        return revId;
    }

    /**
     * @param id リビジョンID
     */
    public void setRevision(int id) {
        revId = id;
    }

    /**
     * @return デバイスID
     */
    public int getDeviceId() {
        return devId;
    }

    /**
     * @param id デバイスID
     */
    public void setDeviceId(int id) {
        devId = id;
    }

    /**
     * 書き込みデータリストに追加
     * @param data 書き込みデータ
     */
    public void putData(EepromUpdateData data) {
        dataList.add(data);
    }

    /**
     * EEPROMのデータを読み込む
     * @param path フルパス
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     * @return EEPROM更新ファイルの内容
     */
    public static EepromUpdateFile load(String path)
            throws ExpEtherException {
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "load"));
        EepromUpdateFile updFile = null;
        if (path == null) {
            ExpEtherException eer = new ExpEtherException("MID_FILE_NOT_FOUND", path);
            s_logger.error(eer);
            throw eer;
        }
        // Failures to open or size-check the file are reported as MID_FILE_NOT_FOUND. Errors while
        // parsing come from analyze with their own message IDs.
        try (FileInputStream in = new FileInputStream(path);) {
            //ファイルのチェックを行う
            CommonUtils.chkFileSize(in);
            File absFile = new File(path);
            // 4112 is the 16-byte header plus 512 pairs of 8 bytes, which covers every word from
            // 0x000 to 0x7FC once.
            if ( absFile.length() > FILE_SIZE_LIMIT ) {
                ExpEtherException eee = new ExpEtherException("MID_EEPROM_UPDATE_FILE_TOO_LARGE");
                s_logger.error(eee);
                throw eee;
            }
            updFile = new EepromUpdateFile(in);
        } catch (IOException e) {
            // ファイルが存在しないエラー
            ExpEtherException eee = new ExpEtherException(e, "MID_FILE_NOT_FOUND", path);
            s_logger.error(eee);
            throw eee;
        }
        s_logger.debug(new LangResource("LOG_FUNCTION_END", "load"));
        return updFile;
    }

    /**
     * EEPROM更新ファイルバイナリのデータを保存する。
     * @param path ファイル名
     * @param file EEPROM更新ファイルバイナリデータ
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    public static void save(String path, EepromUpdateFile file)
            throws ExpEtherException {
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "save"));
        if (path == null || file == null) {
            String name = "";
            if (path == null) {
                name = "filepath";
            } else {
                name = "EepromUpdateFile";
            }
            ExpEtherException eer = new ExpEtherException("MID_FILE_NOT_FOUND", name);
            s_logger.error(eer);
            throw eer;
        }
        try {
            // Files go into an "eeprom" directory under the parent of the current path.
            // createDirectory makes only that last level, so the parent must already exist.
            Path eeprompath = Paths.get(CommonUtils.getCurrentPath().getParent().toString()
                    + CommonUtils.FILE_SEPARATOR + "eeprom"+ CommonUtils.FILE_SEPARATOR);

            if( !eeprompath.toFile().exists() ) {
                Files.createDirectory(eeprompath);
            }

            try (DataOutputStream dos =
                    new DataOutputStream(
                            new BufferedOutputStream(
                                    new FileOutputStream(eeprompath.toString() + 
                                                        CommonUtils.FILE_SEPARATOR + path)))) {
            dos.writeInt(translateEndian(file.getVersion()));
            List<EepromUpdateData> dataSet = file.getDataList();
            // The body size is derived from the list, so a saved file passes the size check when
            // it is loaded again.
            dos.writeInt(translateEndian(dataSet.size() * DATA_SET_LEN));
            // The device ID in the low 16 bits and the revision in bits 16 to 23, as analyze reads
            // them, then a zero reserved word.
            dos.writeInt(translateEndian((file.getRevision() & 0xff) << 16 | (file.getDeviceId() & 0xffff)));
            dos.writeInt(0);

            for (int i = 0; i < dataSet.size(); i++) {
                EepromUpdateData writingData = dataSet.get(i);
                dos.writeInt(translateEndian(writingData.getAddress()));
                dos.writeInt(translateEndian(writingData.getData()));
            }
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so this catch must come before
            // the general IOException catch.
            ExpEtherException eee = new ExpEtherException(e, "MID_EEPROM_BACKUP_ERROR", path);
            s_logger.error(eee); // バックアップ保存エラー
            throw eee;
        } catch (IOException e) {
            ExpEtherException eee = new ExpEtherException("MID_FILE_IO_ERROR", path);
            s_logger.error(eee); // 上記以外のIO例外
            throw eee;
        }
        s_logger.debug(new LangResource("LOG_FUNCTION_END", "save"));
    }
}
