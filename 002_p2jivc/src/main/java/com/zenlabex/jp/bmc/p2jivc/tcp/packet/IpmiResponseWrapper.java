/*
 * Parses the hex-text body of an IPMI CGI reply into an ordered list of IpmiResponse objects, one
 * per CRLF-separated line, with null standing for a line that mentions "Error". All parsing
 * happens in the constructor. hasCompletionError then scans the list, and getIpmiResponses exposes
 * the same list directly, so any change a caller makes to it is seen by later checks.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

import com.zenlabex.jp.bmc.p2jivc.tcp.common.NetworkException;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * IPMIレスポンスラッパ
 */
public class IpmiResponseWrapper {

    private ResponsePacket resPacket;
    private List ipmiResponses;
    
    /**
     * IPMIレスポンス解析
     * @param resPacket ResponsePacket
     */
    public IpmiResponseWrapper(ResponsePacket resPacket) {
        this.resPacket = resPacket;
        this.ipmiResponses = new ArrayList();

        // A null packet gives an empty list, for which hasCompletionError reports no error.
        if (resPacket == null) return;

        String allResponse = null;
        try {
            byte[] asciiResponse = resPacket.getResponseData();
            allResponse = new String(asciiResponse);
        } catch (NetworkException e) {
            // On NetworkException a null entry is stored, so the completion checks report a failure.
            ipmiResponses.add(null);
            return;
        }
        // An empty body splits into one empty string, which becomes a single zero byte and so a -1
        // completion code.
        String[] oneResponses = allResponse.split("\r\n");
        if (oneResponses != null) {
            for (int i = 0; i < oneResponses.length; i++) {
                if (oneResponses[i].contains("Error")) {
                        ipmiResponses.add(null);
                        Debug.println("Message Contains_"+oneResponses[i]);
            }else{
                    byte[] byteResponse = convString(oneResponses[i]);
    
                    IpmiResponse ipmiRes = new IpmiResponse(byteResponse);
                    ipmiResponses.add(ipmiRes);
            }
            }
        }
    }
    
    /**
     * IPMIレスポンスリストを取得する
     * @return IPMIレスポンスリスト
     */
    public List getIpmiResponses() {
        return ipmiResponses;
    }

    /**
     * IPMIコンプリーションコードにエラーがあるかチェック
     * @return true:エラーあり, false:なし
     */
    public boolean hasCompletionError() {
        if (ipmiResponses == null) return false;
        boolean result = false;
        IpmiResponse ipmiRes;
        for (Iterator i = ipmiResponses.iterator(); i.hasNext();) {
            ipmiRes = (IpmiResponse) i.next();
            // A null entry means the CGI line mentioned "Error" or the read failed; true is
            // returned before any later entries are checked.
            if(ipmiRes == null){
                Debug.println("Error from cgi");
                return true;
            }
            if(ipmiRes.getCompletionCode() != 0){
                result = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * IPMIレスポンス個数を取得
     * @return IPMIレスポンス個数
     */
    public int getNumberOfResponse() {
        return (ipmiResponses == null) ? 0 : ipmiResponses.size();
    }


    /**
     * 16進数の文字列をbyte配列に変換する
     * @param value 16進数の文字列
     * @return byte配列
     */
    private byte[] convString(String value) {
        // Each two-character pair becomes one byte, so "1C0100" gives {0x1C, 0x01, 0x00}; an odd
        // final character is skipped through the caught substring exception, and unparsable pairs
        // stay 0xFF.
        if (value == null || value.length() < 2) return new byte[]{0x00};
        byte[] result = new byte[value.length() / 2];
        String hexStr = "00";
        for (int i = 0; i < value.length(); i+=2) {
            try {
                hexStr = value.substring(i, i+2);
                int hexValue = 0xff;
                try {
                    hexValue = Integer.parseInt(hexStr, 16);
                } catch (NumberFormatException e) {
                }
                result[i / 2] = (byte) hexValue;
            } catch (IndexOutOfBoundsException e) {
                break;
            }
        }
        return result;
    }
}
