/*
 * Builds the FRU window and, inside the constructor, synchronously fetches from the management
 * controller everything needed to fill it, passing each raw reply to the static analyzers in
 * TableFru. The order is fixed: Get Device ID, the HA-BMC state only when the device ID is 0x24,
 * the SDR repository, a first ACPI power state read, one FRU read per SDR entry, and a second ACPI
 * read. Each FRU is read either through FruDomainController or by bridged IPMB commands to another
 * controller, chosen by its slave address, and all results are gathered into one buffer table for
 * TableFru.formatFruData. A network exception during the FRU reads stops that loop, skips the
 * second ACPI read and raises one error dialog. Detail FRU data is disabled while fetching and the
 * FruTableModel singleton is cleared before it is refilled.
 */
package com.zenlabex.jp.bmc.p2jivc.fru.ui;

import java.net.HttpURLConnection;

import com.zenlabex.jp.bmc.p2jivc.fru.common.FruDescriptor;
import com.zenlabex.jp.bmc.p2jivc.fru.common.FruDomainController;
import com.zenlabex.jp.bmc.p2jivc.fru.common.FruNetworkDescriptor;
import com.zenlabex.jp.bmc.p2jivc.fru.common.SdrDescriptor;
import com.zenlabex.jp.bmc.p2jivc.fru.common.SdrDomainController;
import com.zenlabex.jp.bmc.p2jivc.fru.common.SdrNetworkDescriptor;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiClient;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmbPacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmbResponseWrapper;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiPacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponseWrapper;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * Fru Client
 * 
 */
public class FruClient extends GuiClient {
    /**
     * Shared static buffer holding the FRU area of the controller read most recently in the
     * bridged path; it is reallocated for every such FRU, so after the constructor it holds only
     * the last one.
     */
    public static byte[] mcFruData2;

    /**
     * Replaces the shared buffer with a zero-filled array of exactly the FRU area size, so the
     * read loop can index it from 0 to size-1 and drop earlier contents.
     */
    public static void createMcFruDataBuf(int mcFruDataLength) {
        mcFruData2 = new byte[mcFruDataLength];
    }

    /**
     * @param mediator
     *            GUI mediator
     */
    public FruClient(GuiMediator mediator) {
        super(mediator);
        // The window object exists before any request is sent; every fetch below runs on the
        // constructing thread and blocks it until the last reply arrives.
        this.windowFrame = new FruUI(mediator);

        // NetFn << 2 | LUN
        int netFnLun;
        int cmdCode;
        byte[] deviceIDPure;
        int getDeviceIDCmdErr;
        int resCode;
        int networkErrorCount = 0;

        // Get Device ID Command
        netFnLun = 0x18;
        // Following the encoding noted above, 0x18 is NetFn 0x06 shifted left by two with LUN 0.
        cmdCode = 0x01;
        deviceIDPure = null;
        getDeviceIDCmdErr = 0;
        IpmiPacket reqPacket = new IpmiPacket(mediator.getBoss().getGlobalProp().getProtocol(), mediator.getBoss()
                .getGlobalProp().getHostname(), mediator.getBoss().getGlobalProp().getHash());
        reqPacket.addIpmiCmd(netFnLun, cmdCode, null);
        AbmcTcpGate gate = AbmcTcpGate.getInstance();
        ResponsePacket resPacket = null;
        resCode = 0;
        try {
            resPacket = gate.sendPacket(reqPacket);
            deviceIDPure = resPacket.getResponseData();
            resCode = resPacket.getResponseCode();
        } catch (Exception e) {
            // Error flags accumulate per command: 1 for an exception, 2 for a non-200 HTTP code, 4
            // for an IPMI completion error. An exception leaves resCode at 0, so it also sets bit
            // 2, giving at least 3.
            getDeviceIDCmdErr |= 1;
        }
        if (resCode != HttpURLConnection.HTTP_OK) {
            getDeviceIDCmdErr |= 2;
        }
        IpmiResponseWrapper ipmiRes = new IpmiResponseWrapper(resPacket);
        if (ipmiRes.hasCompletionError()) {
            getDeviceIDCmdErr |= 4;
        }

        if (getDeviceIDCmdErr == 0) {
            // Only a reply that is free of all three failures is parsed; any flag routes to the
            // error handler, which sets the state that getDeviceID reads below.
            TableFru.deviceIDAnalyze(deviceIDPure);
        } else {
            Debug.println("Get Device ID Cmd (ErrCode: " + getDeviceIDCmdErr + ")");
            TableFru.deviceIDCmdErr();
        }

        // Get HA-BMC State Command
        final int HABMC = 0x24;
        if (TableFru.getDeviceID() == HABMC) {
            netFnLun = 0xF0;
            cmdCode = 0x40;
            byte[] haBmcStatePure;
            int getHaBmcStateCmdErr;
            haBmcStatePure = null;
            getHaBmcStateCmdErr = 0;
            IpmiPacket reqPacket4 = new IpmiPacket(mediator.getBoss().getGlobalProp().getProtocol(), mediator
                    .getBoss().getGlobalProp().getHostname(), mediator.getBoss().getGlobalProp().getHash());
            reqPacket4.addIpmiCmd(netFnLun, cmdCode, null);
            AbmcTcpGate gate4 = AbmcTcpGate.getInstance();
            ResponsePacket resPacket4 = null;
            resCode = 0;
            try {
                resPacket4 = gate4.sendPacket(reqPacket4);
                haBmcStatePure = resPacket4.getResponseData();
                resCode = resPacket4.getResponseCode();
            } catch (Exception e) {
                getHaBmcStateCmdErr |= 1;
            }
            if (resCode != HttpURLConnection.HTTP_OK) {
                getHaBmcStateCmdErr |= 2;
            }
            IpmiResponseWrapper ipmiRes4 = new IpmiResponseWrapper(resPacket4);
            if (ipmiRes4.hasCompletionError()) {
                getHaBmcStateCmdErr |= 4;
            }

            if (getHaBmcStateCmdErr == 0) {
                TableFru.haBmcStateAnalyze(haBmcStatePure);
            } else {
                Debug.println("Get HA BMC State Cmd (ErrCode: " + getHaBmcStateCmdErr + ")");
                TableFru.haBmcStateCmdErr();
            }
        } else {
            // DeviceIDが0x24(HA-BMC)以外の場合は、MainとWaitingのメニューを表示不要
            TableFru.haBmcStateCmdErr();
        }
        // Detail FRU data stays disabled until the end of the constructor; the early returns after
        // a failed SDR fetch leave it disabled.
        PermitDetailFruData.disableDetailFruData();

        FruTableModel fruTableModel = FruTableModel.getInstance();
        // Clears records from any earlier load, because the singleton model is refilled on each
        // construction.
        fruTableModel.clearRecords();

        // Get SDR Command
        byte[] pureSdrData = null;
        String protocol = mediator.getBoss().getGlobalProp().getProtocol();
        String hostname = mediator.getBoss().getGlobalProp().getHostname();
        String hash = mediator.getBoss().getGlobalProp().getHash();
        SdrDescriptor descSdr = new SdrNetworkDescriptor(protocol, hostname, hash);
        SdrDomainController controllerSdr = SdrDomainController.getInstance();
        try {
            pureSdrData = controllerSdr.getPureSdrData(descSdr);
        } catch (Exception e) {
            // Any SDR exception aborts the constructor after one dialog, so no FRU or ACPI power
            // state read happens.
            mediator.getBoss().showErrorDialog(I18N.getI18NMessage4Fru("Common_GetFRUCmdErr"));
            Debug.println("Get SDR Cmd(on FRU)" + e);
            return;
        }
        // The SDR image must be exactly 65536 bytes; null or any other length is handled like a
        // failed command and ends the constructor.
        if ((pureSdrData == null) || (pureSdrData.length != 65536)) {
            mediator.getBoss().showErrorDialog(I18N.getI18NMessage4Fru("Common_GetFRUCmdErr"));
            Debug.println("Get SDR Cmd (Illegal Data)(on FRU)");
            return;
        }

        // formatSdrData must run first: getMaxSdrNo, getFruIdOnSdr and getFruDeviceSlaveAddr
        // return what it derived, indexed from 0 to maxSdrNo-1.
        TableFru.formatSdrData(pureSdrData);
        int maxSdrNo = TableFru.getMaxSdrNo();
        byte[] regFruId = new byte[maxSdrNo];
        regFruId = TableFru.getFruIdOnSdr();
        byte[] regFruDevSlvAddr = new byte[maxSdrNo];
        regFruDevSlvAddr = TableFru.getFruDeviceSlaveAddr();

        // Get ACPI Power State Command
        int primaryServer = 1;
        netFnLun = 0xC0;
        cmdCode = 0xDC;
        byte[] acpiPwrStatPure = null;
        int getAcpiPwrStatCmdErr = 0;
        IpmiPacket reqPacket2 = new IpmiPacket(mediator.getBoss().getGlobalProp().getProtocol(), mediator.getBoss()
                .getGlobalProp().getHostname(), mediator.getBoss().getGlobalProp().getHash());
        reqPacket2.addIpmiCmd(netFnLun, cmdCode, null);
        AbmcTcpGate gate2 = AbmcTcpGate.getInstance();
        ResponsePacket resPacket2 = null;
        resCode = 0;
        try {
            resPacket2 = gate2.sendPacket(reqPacket2);
            acpiPwrStatPure = resPacket2.getResponseData();
            resCode = resPacket2.getResponseCode();
        } catch (Exception e) {
            getAcpiPwrStatCmdErr |= 1;
        }
        if (resCode != HttpURLConnection.HTTP_OK) {
            getAcpiPwrStatCmdErr |= 2;
        }
        IpmiResponseWrapper ipmiRes2 = new IpmiResponseWrapper(resPacket2);
        if (ipmiRes2.hasCompletionError()) {
            getAcpiPwrStatCmdErr |= 4;
        }
        if (getAcpiPwrStatCmdErr == 0) {
            TableFru.acpiPwrStatAnalyze(acpiPwrStatPure, primaryServer);
        } else {
            Debug.println("Get ACPI Power State Cmd (ErrCode: " + getAcpiPwrStatCmdErr + ")");
            TableFru.acpiPwrStatCmdErr(primaryServer);
        }

        // Read FRU data of each FRU
        byte[][] allFruData = (byte[][]) null;
        // Up to 256 FRUs of 10240 bytes each; later entries are skipped by the i < length guards
        // and longer data is cut to 10240 bytes.
        allFruData = new byte[256][10240];

        int maxFruDataLen = 0;

        // スロットに存在するFRUの数だけループ
        for (int i = 0; i < maxSdrNo; i++) {
            byte[] pureFruData = null;
            int fruDataLen = 0;
            // FRUがサーバからレスポンスを返すときは以下を実行
            if (regFruDevSlvAddr[i] == 0x20) {
                Debug.println("BMC knows this FRU. i:::" + i + " , FruID on SDR:::" + regFruId[i]);
                if (networkErrorCount >= 1) {
                    break;
                }
                // The FRU ID is set through a static call on FruDescriptor before the descriptor
                // is built, so the following getPureFruData reads the FRU selected for entry i.
                FruDescriptor.setFruId(regFruId[i]);
                protocol = mediator.getBoss().getGlobalProp().getProtocol();
                hostname = mediator.getBoss().getGlobalProp().getHostname();
                hash = mediator.getBoss().getGlobalProp().getHash();
                FruDescriptor descFru = new FruNetworkDescriptor(protocol, hostname, hash);
                FruDomainController controllerFru = FruDomainController.getInstance();
                try {
                    pureFruData = controllerFru.getPureFruData(descFru);
                } catch (Exception e) {
                    Debug.println("Get FRU Cmd" + e);
                    pureFruData = null;
                    networkErrorCount++;
                    Debug.println("Network Exception:::" + e);
                    // One network exception ends the whole loop, so later entries keep zero-filled
                    // buffers and the second ACPI read is skipped.
                    break;
                }
                if (pureFruData == null) {
                    // A null reply leaves this entry's buffer all zero and does not stop the loop.
                    fruDataLen = 0;
                } else {
                    fruDataLen = pureFruData.length;
                    // maxFruDataLen tracks the longest reply seen.
                    if (maxFruDataLen < fruDataLen) {
                        maxFruDataLen = fruDataLen;
                    }
                    if (i < allFruData.length) {
                        int copyLen = Math.min(fruDataLen, allFruData[i].length);
                        for (int j = 0; j < copyLen; j++) {
                            allFruData[i][j] = pureFruData[j];
                        }
                    }
                }
            } else {
                // FRUがMCから返答する場合は以下を実行
                Debug.println("BMC doesn't know this FRU. SlvAddr:::" + ((regFruDevSlvAddr[i]) & 0x0FE));
                // execute MC FRU Information Command
                netFnLun = 0x28;
                cmdCode = 0x10;
                byte[] paramMcInfo = new byte[] { 0, };
                int getMcFruInfoErr = 0;
                byte[] mcFruInfoPure = null;
                byte[] mcFruSize = null;
                Debug.println("execute start: FRU - Get MC FRU Info");

                IpmbPacket reqPacket_McFruInfo = new IpmbPacket(mediator.getBoss().getGlobalProp().getProtocol(),
                        mediator.getBoss().getGlobalProp().getHostname(), mediator.getBoss().getGlobalProp().getHash());
                // The target slave address is passed with the command, so the request is bridged
                // to that controller, not handled by the addressed host itself.
                reqPacket_McFruInfo.addIpmbCmd(netFnLun, cmdCode, regFruDevSlvAddr[i], paramMcInfo);
                AbmcTcpGate gate_McFruInfo = AbmcTcpGate.getInstance();
                ResponsePacket resPacket_McFruInfo = null;
                int resCode_McFruInfo = 0;
                try {
                    resPacket_McFruInfo = gate_McFruInfo.sendPacket(reqPacket_McFruInfo);
                    mcFruInfoPure = resPacket_McFruInfo.getResponseData();
                    resCode_McFruInfo = resPacket_McFruInfo.getResponseCode();
                } catch (Exception e) {
                    getMcFruInfoErr |= 1;
                    networkErrorCount++;
                    Debug.println("Network Exception:::" + e);
                    break;
                }
                if (resCode_McFruInfo != HttpURLConnection.HTTP_OK) {
                    getMcFruInfoErr |= 2;
                }

                IpmbResponseWrapper ipmbRes_FruInfo = new IpmbResponseWrapper(resPacket_McFruInfo);
                if (ipmbRes_FruInfo.hasCompletionError()) {
                    getMcFruInfoErr |= 4;
                }

                if (getMcFruInfoErr == 0) {
                    try {
                        // mcFruInfoAnalyze returns the FRU area size as two bytes, low byte first;
                        // a parse exception falls back to the same handler as a failed command.
                        mcFruSize = TableFru.mcFruInfoAnalyze(mcFruInfoPure);
                    } catch (Exception e) {
                        Debug.println("Exception at mcFruInfoAnalyze:::" + e);
                        mcFruSize = TableFru.mcFruInfoCmdErr();
                    }
                } else if (getMcFruInfoErr != 0) {
                    Debug.println("Get FRU Info Cmd (ErrCode: " + getMcFruInfoErr + ")");
                    mcFruSize = TableFru.mcFruInfoCmdErr();
                }

                // When the info handlers yield null, no FRU data is read and this entry's buffer
                // stays zero.
                if (mcFruSize != null) {
                    // execute MC FRU Read Command
                    Debug.println("execute start: FRU - Read MC FRU");
                    // FRU data is read in chunks of at most 16 bytes, each chunk a separate Read
                    // command.
                    byte mcFruReadSize = (byte) 16;
                    // Combines the little-endian size bytes; masking each keeps sign extension
                    // out, so {0x00, 0x01} gives 256 and {0xFF, 0xFF} gives 65535.
                    int mcFruSizeInt = ((mcFruSize[0] & 0x0FF) | ((mcFruSize[1] << 8) & 0x0FF00));
                    createMcFruDataBuf(mcFruSizeInt);
                    if (mcFruSizeInt < mcFruReadSize) {
                        // Small areas are read in one request: a size of 10 gives a single 10-byte
                        // chunk, and a size of 0 makes the loop below run zero times.
                        mcFruReadSize = (byte) mcFruSizeInt;
                    }
                    int readMcFruOffset = 0;
                    byte readMcFruOffsetLs = 0;
                    byte readMcFruOffsetMs = 0;
                    // The loop ends only when the offset lands exactly on the size, which the
                    // last-chunk shrink below makes happen; any error breaks out early, leaving
                    // the offset at the number of bytes read.
                    while (readMcFruOffset != mcFruSizeInt) {
                        netFnLun = 0x28;
                        cmdCode = 0x11;
                        // The offset is sent as two bytes, low then high, and the chunk length
                        // follows them.
                        byte[] paramMcFru = new byte[] { 0, readMcFruOffsetLs, readMcFruOffsetMs,
                                mcFruReadSize, };
                        int readMcFruErr = 0;
                        byte[] mcFruDataPure = null;
                        byte[] mcFruData = null;
                        IpmbPacket reqPacket_ReadMcFru = new IpmbPacket(
                                mediator.getBoss().getGlobalProp().getProtocol(), mediator.getBoss()
                                        .getGlobalProp().getHostname(), mediator.getBoss().getGlobalProp().getHash());
                        reqPacket_ReadMcFru.addIpmbCmd(netFnLun, cmdCode, regFruDevSlvAddr[i], paramMcFru);
                        AbmcTcpGate gate_ReadMcFru = AbmcTcpGate.getInstance();
                        ResponsePacket resPacket_ReadMcFru = null;
                        int resCode_ReadMcFru = 0;
                        try {
                            resPacket_ReadMcFru = gate_ReadMcFru.sendPacket(reqPacket_ReadMcFru);
                            mcFruDataPure = resPacket_ReadMcFru.getResponseData();
                            resCode_ReadMcFru = resPacket_ReadMcFru.getResponseCode();
                        } catch (Exception e) {
                            readMcFruErr |= 1;
                            networkErrorCount++;
                            Debug.println("Network Exception:::" + e);
                            // This break only leaves the read loop; the networkErrorCount check
                            // after it also leaves the FRU loop.
                            break;
                        }
                        if (resCode_ReadMcFru != HttpURLConnection.HTTP_OK) {
                            readMcFruErr |= 2;
                        }
                        IpmbResponseWrapper ipmbRes_ReadMcFru = new IpmbResponseWrapper(resPacket_ReadMcFru);
                        if (ipmbRes_ReadMcFru.hasCompletionError()) {
                            readMcFruErr |= 4;
                        }
                        if (readMcFruErr == 0) {
                            try {
                                mcFruData = TableFru.mcFruDataAnalyze(mcFruDataPure);
                                for (int k = 0; k < mcFruReadSize; k++) {
                                    // Copies exactly mcFruReadSize bytes, so mcFruDataAnalyze must
                                    // return at least that many.
                                    mcFruData2[readMcFruOffset + k] = mcFruData[k];
                                }
                                readMcFruOffset += mcFruReadSize;
                                // Shrinks the last chunk so it ends on the area size: for size 40,
                                // reads run 16 at 0, 16 at 16, then 8 at 32, and the offset
                                // reaches 40.
                                if ((readMcFruOffset + mcFruReadSize) > mcFruSizeInt) {
                                    mcFruReadSize = (byte) (mcFruSizeInt - readMcFruOffset);
                                }
                                readMcFruOffsetLs = (byte) (readMcFruOffset & 0x0FF);
                                readMcFruOffsetMs = (byte) ((readMcFruOffset >> 8) & 0x0FF);
                            } catch (Exception e) {
                                Debug.println("Exception at mcFruDataAnalyze:::" + e);
                                break;
                            }
                        } else if (readMcFruErr == 0) {
                            // never reached
                        } else {
                            Debug.println("Read FRU Cmd (ErrCode: " + readMcFruErr + ")");
                            break;
                        }
                    }
                    if (networkErrorCount >= 1) {
                        break;
                    }
                    if (i < allFruData.length) {
                        // Bytes 8 and 9 of the entry record the bytes read, low byte first; the
                        // FRU data starts at index 12.
                        allFruData[i][8] = readMcFruOffsetLs;
                        allFruData[i][9] = readMcFruOffsetMs;
                        // Limits the copy to the 10228 bytes after the 12-byte header.
                        int copyLen = Math.min(mcFruData2.length, allFruData[i].length - 12);
                        for (int j = 0; j < copyLen; j++) {
                            allFruData[i][j + 12] = mcFruData2[j];
                        }
                    }
                }
                Debug.println("Read MC Fru Finished.");
            }
        }
        Debug.println("Get FRU Finished.");

        // Get ACPI Power State Command 再取得
        if (networkErrorCount == 0) {
            primaryServer = 2;
            netFnLun = 0xC0;
            cmdCode = 0xDC;
            acpiPwrStatPure = null;
            getAcpiPwrStatCmdErr = 0;
            IpmiPacket reqPacket3 = new IpmiPacket(mediator.getBoss().getGlobalProp().getProtocol(), mediator
                    .getBoss().getGlobalProp().getHostname(), mediator.getBoss().getGlobalProp().getHash());
            reqPacket3.addIpmiCmd(netFnLun, cmdCode, null);
            AbmcTcpGate gate3 = AbmcTcpGate.getInstance();
            ResponsePacket resPacket3 = null;
            resCode = 0;
            try {
                resPacket3 = gate3.sendPacket(reqPacket3);
                acpiPwrStatPure = resPacket3.getResponseData();
                resCode = resPacket3.getResponseCode();
            } catch (Exception e) {
                getAcpiPwrStatCmdErr |= 1;
            }
            if (resCode != HttpURLConnection.HTTP_OK) {
                getAcpiPwrStatCmdErr |= 2;
            }
            IpmiResponseWrapper ipmiRes3 = new IpmiResponseWrapper(resPacket3);
            if (ipmiRes3.hasCompletionError()) {
                getAcpiPwrStatCmdErr |= 4;
            }
            if (getAcpiPwrStatCmdErr == 0) {
                TableFru.acpiPwrStatAnalyze(acpiPwrStatPure, primaryServer);
            } else {
                Debug.println("Get ACPI Power State Cmd (ErrCode: " + getAcpiPwrStatCmdErr + ")");
                TableFru.acpiPwrStatCmdErr(primaryServer);
            }
        }

        // FRUデータ取得中にNET障害が発生した場合はエラー表示
        if (networkErrorCount != 0) {
            // One dialog is shown however many network errors occurred; the tables are still built
            // from whatever data was read.
            mediator.getBoss().showErrorDialog(I18N.getI18NMessage4Fru("Common_GetFRUCmdErr"));
        }

        // Enable detail FRU data
        PermitDetailFruData.enableDetailFruData();

        // fruIdInternal&DataTable作成
        TableFru.formatFruData(allFruData);

        // The table is built from the SDR FRU IDs and the entry count, so it covers the SDR
        // entries even after an early stop.
        TableFru.showFruDataTable(regFruId, maxSdrNo);

    }

}
