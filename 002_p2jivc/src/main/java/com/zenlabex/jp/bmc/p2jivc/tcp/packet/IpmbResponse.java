/*
 * Wraps one decoded response line laid out as NetFn+LUN, command code, completion code, then data
 * bytes, and reads each field by its position.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

/**
 * IPMIレスポンスの各レスポンスラッパ
 */
public class IpmbResponse {
    private byte[] ipmbResponse;

    /**
     * IPMIレスポンスラッパを構築する
     * @param ipmiResponse 1レスポンス分
     */
    public IpmbResponse(byte[] ipmiResponse) {
        this.ipmbResponse = ipmiResponse;
    }

    /**
     * NetFn + LUNを取得
     * @return NetFn + LUN
     */
    public int getNetFnLun() {
        if (ipmbResponse == null || ipmbResponse.length == 0) {
            return -1;
        }
        // Masking gives a value from 0 to 255, so the -1 returned for a missing byte cannot be
        // confused with a real value.
        return ipmbResponse[0] & 0xff;
    }

    /**
     * コマンドコードを取得
     * @return コマンドコード
     */
    public int getCommandCode() {
        if (ipmbResponse == null || ipmbResponse.length < 2) {
            return -1;
        }
        return ipmbResponse[1] & 0xff;
    }

    /**
     * Completion Codeを取得
     * @return Completion Code
     */
    public int getCompletionCode() {
        if (ipmbResponse == null || ipmbResponse.length < 3) {
            return -1;
        }
        return ipmbResponse[2] & 0xff;
    }

    /**
     * データを取得
     * @return データ
     */
    public byte[] getData() {
        if (ipmbResponse == null) {
            return null;
        }
        int len = ipmbResponse.length;
        // Data starts after the three header bytes: a 5-byte response gives 2 data bytes, while 3
        // or fewer bytes give null rather than an empty array.
        int dataLen = len -3;
        if (dataLen < 1) {
            return null;
        }
        byte[] result = new byte[dataLen];
        System.arraycopy(ipmbResponse, 3, result, 0, dataLen);
        return result;
    }

}
