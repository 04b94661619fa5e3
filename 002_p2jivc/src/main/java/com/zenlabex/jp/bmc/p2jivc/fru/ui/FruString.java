/*
 * Turns FRU inventory data into localized, display-ready text for a details view. Every method is
 * static and keeps no state between calls. Each one reads parsed values through TableFru's static
 * getters, keyed by an SDR record index, and builds a message with I18N labels. getFruOwner finds
 * a device name by matching type 11 and type 12 SDR records. getIpmiFruString, getCpuFruString and
 * getMemoryFruString each walk their own record layout. The remaining methods return fixed
 * placeholder or notice text. Output reflects whatever TableFru holds at the moment of the call.
 */
package com.zenlabex.jp.bmc.p2jivc.fru.ui;

import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Fru information acquisition data is converted to character data which is suitable to display.<br>
 * And the character data holds.<br>
 *
 */
public class FruString {

    /**
     * Device type is set.<BR>
     *
     * @param no record No of SDR type 11,12.
     * @param fruId FRU Device ID.
     * @return Device type.
     */
    public static String getFruOwner(int no, int fruId) {

        // Stays empty, and is returned empty, when neither search below finds a matching record.
        String ownerStr = "";

        // Both searches reuse this index, and each loop resets it to 0 before reading it, so the
        // starting value is never used.
        int i = 0xFFFF;

        // Get SDR count.
        int maxSdrNo = TableFru.getMaxSdrNo();

        // This first scan runs only for FRU ID 0. It keeps the first type 12 record that has
        // capability bit 0x08 set and whose slave address equals 0x20 once bit 0 is cleared. The
        // name it finds survives only when the type 11 search below finds nothing. The else branch
        // and a successful search both replace it.
        if (fruId == 0x00) {
            // Loop get SDR count.
            for(i = 0; i<maxSdrNo;i++) {
                // Search FRU Device Locator (Device Type)
                //   Record Type = 12h
                if ( 0x12 == TableFru.getSdrRecordType(i)) {
                    //   Device Capabilities -FRU Inventory Device=1
                    if ( 0x08 == (TableFru.getSdrType12DeviceCapabilities(i) & 0x08)) {
                        //   Device Slave Address == Device Access Address
                        if ( 0x20 == (TableFru.getSdrType12DeviceSlaveAddress(i) & 0xFE)) {
                            // Breaking here keeps the first matching record; later records are not
                            // examined.
                            ownerStr = TableFru.getSdrType12DeviceIDString(i);
                            break;
                        }
                    }
                }
            }
        }

        // To search the specific Device type.
        // For Device add <> 0x2x, the next search is done.

        if (TableFru.getSdrRecordType(no) != 0x12 ||
            (TableFru.getSdrType12DeviceSlaveAddress(no) & 0xFE) != 0x20) {

            // Save Device Access Address.
            int deviceAccessAdd = TableFru.getSdrType11DeviceAccessAddress(no);

            // Loop get SDR count.
            for(i = 0; i<maxSdrNo;i++) {
                // Search FRU Device Locator (Device Type)
                //   Record Type = 12h
                if ( 0x12 == TableFru.getSdrRecordType(i)) {
                    //   Device Access Address == Device Slave Address
                    if ( (deviceAccessAdd & 0xFE) == (TableFru.getSdrType12DeviceSlaveAddress(i) & 0xFE)) {
                        // Both addresses have bit 0 cleared before comparing, so an access address
                        // of 0x41 matches a slave address of 0x40. The first type 12 record that
                        // matches returns at once, which ignores any name from the first scan.
                        ownerStr = TableFru.getSdrType12DeviceIDString(i);
                        return ownerStr;
                    }
                }
            }

        } else {
            // Record no is itself a type 12 record at address 0x20 (bit 0 ignored), so its own
            // name string is used and no search is needed.
            ownerStr = TableFru.getSdrType12DeviceIDString(no);

        }

        // Reached after the else branch, or when the type 11 search matched nothing; in that case
        // the result is the first scan's name or an empty string.
        return ownerStr;
    }

    /**
     * Character data of FRU information is set.<br>
     *
     * @param no record No of SDR type 11,12.
     * @return Character data of FRU information.
     */
    public static String getIpmiFruString(int no) {

        // Sections are appended in a fixed order: device address, chassis, board, product, then
        // multi-records. Each area section ends with a blank line.
        StringBuffer msgStr = new StringBuffer();
        // Scratch holder for a looked-up message before it is tested against "NULL" or decorated.
        String wrkStr = "";

        // Message key built from data values, so that a raw code selects its own localized text.
        String searchKey = "";

        // Kept separately because the serial both selects the serial label and decides whether the
        // characteristic line is printed.
        String chassisSerialNo = "";

        // ##################################################
        // Common Header
        // ##################################################
        // Chassis Area Starting Offset  (*8 + 8 = ALL Length)
        int chassisInfoArea = TableFru.getIpmiFruChassisInfoAreaStartingOffset(no);
        // BoardInfo Area Starting Offset
        int boardArea = TableFru.getIpmiFruBoardAreaStartingOffset(no);
        // Product Info Area Starting Offset
        int productInfoArea = TableFru.getIpmiFruProductInfoAreaStartingOffset(no);
        // Multi-Record Area Starting Offset
        int multiRecordArea = TableFru.getIpmiFruMultiRecordAreaStartingOffset(no);
        // IANA ENTERPRISE (Manufacturer ID )
        int manufacturerID = TableFru.getManufacturerID();

        // ### Device Address ###
        if (TableFru.getDeviceID() == 0x24) {

            // FRU Device ID
            int fruId = TableFru.getFruId(no);

            // Which SDR field supplies the address depends on the FRU ID, as in the CPU and memory
            // methods.
            int deviceAdd;

            if (fruId == 0x00) {
                // FRU Device ID is Device Slave Address if=0
                deviceAdd = TableFru.getSdrType12DeviceSlaveAddress(no);
            } else {
                // FRU Device ID is Device Access Address if!=0
                deviceAdd = TableFru.getSdrType11DeviceAccessAddress(no);
            }

            // The shift drops bit 0 and the mask keeps 7 bits. For example 0xB0 becomes 0x58,
            // which is printed in hex with an "h" suffix.
            msgStr.append(I18N.getI18NMessage4Fru("Common_DeviceAdd")+IpmiUtil.int2HexString((deviceAdd >> 1)&0x7F)+"h"+"\n\n");
        }

        // Chassis Info Area
        if (chassisInfoArea != 0 ) {
            // A raw offset of 0 means the area is absent and was skipped by the test above. Any
            // other value is converted to a position, for example 1 becomes 16 and 3 becomes 32.
            // The board, product and multi-record areas use the same conversion.
            chassisInfoArea = chassisInfoArea * 8 + 8;

            msgStr.append(I18N.getI18NMessage4Fru("IPMI_ChassisTitle")+"\n");

            // Chassis type
            searchKey = "IPMI_ChassisType"+"0x"+IpmiUtil.int2HexString(TableFru.getIpmiFruChassisType(no, chassisInfoArea));
            // The code treats the string "NULL" as "no message for this key", so a chassis type
            // with no message of its own prints no line at all.
            wrkStr = I18N.getI18NMessage4Fru(searchKey);
            if (!"NULL".equals(wrkStr)) {
                msgStr.append("       "+wrkStr+"\n");
            }

            // Chassis Part No (*M)
            msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_ChassisPartNo")+TableFru.getIpmiFruChassisPartNoBytes(no, chassisInfoArea)+"\n");

            // Chassis Serial No (*M)
            // Accord input-value, Display-data is changed.
            //    -> IPMI_ChassisSerialNoxxxxxx(Msg)+xxxxxx(Data)
            // Cautions!!!:for FD-Data
            //    -> IPMI_ChassisSerialNoFFFF(Msg)+FD(Data)
            // Cautions!!!:for other manufacturers
            //    -> IPMI_ChassisSerialNoFFFF(Msg)+Data Display

            chassisSerialNo = TableFru.getIpmiFruChassisSerialNoBytes(no, chassisInfoArea);

            //if MFR-ID=0x77
            if (manufacturerID == 0x77) {
                // For manufacturer ID 0x77 the serial text itself becomes part of the key, so
                // particular serial values can map to fixed messages.
                searchKey = "IPMI_ChassisSerialNo"+chassisSerialNo;
                wrkStr = I18N.getI18NMessage4Fru(searchKey);
                if ("NULL".equals(wrkStr)) {
                    searchKey = "IPMI_ChassisSerialNoFFFF";
                    // No message exists for that serial, so the output falls back to the generic
                    // label followed by the raw serial, the same as for other manufacturers.
                    wrkStr = I18N.getI18NMessage4Fru(searchKey) + chassisSerialNo;
                } else {
                    // Only the message reached through serial "FE" gets the raw serial added in
                    // parentheses. Other matched serials show the message alone.
                    if ("IPMI_ChassisSerialNoFE".equals(searchKey)) {
                        // Cautions:for FE-Data
                        wrkStr = wrkStr + "(" + chassisSerialNo + ")";
                    }
                }
            } else {
                // Other manufacturers never get serial-specific messages.
                searchKey = "IPMI_ChassisSerialNoFFFF";
                wrkStr = I18N.getI18NMessage4Fru(searchKey) + chassisSerialNo;
            }

            // Whichever branch ran, wrkStr now holds the complete serial line.
            msgStr.append("       "+wrkStr+"\n");

            //chassis Characteristic (manufacturer-specific option)
            if (manufacturerID == 0x77) {
                // FD-Data has no chassis characteristic.
                if (!"FD".equals(chassisSerialNo)) {
                    // Printed only for manufacturer 0x77, and only when the serial is not "FD".
                    // The characteristic value is followed by an "h" suffix.
                    msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_ChassisChar")+TableFru.getIpmiFruChassisCharacteristicsBytes(no, chassisInfoArea)+"h"+"\n");
                }
            }

            // Blank line that separates the chassis section from the next one.
            msgStr.append("\n");
        }

        // Board Info Area
        if (boardArea != 0){
            // Same offset-to-position conversion as the chassis area.
            boardArea = boardArea * 8 + 8;
            msgStr.append(I18N.getI18NMessage4Fru("IPMI_BoardTitle")+"\n");

            // Manufacturing Date/Time
            msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_BoardMfgDateTime"));
            // A value of 0 is shown with the "unknown" message rather than converted to a date.
            int dateTime = TableFru.getIpmiFruMfgDateTime(no, boardArea);
            if ( dateTime == 0 ) {
                // Cautions:for 00-Data Display
                msgStr.append(I18N.getI18NMessage4Fru("IPMI_BoardMfgDateTimeUnknown"));
            } else {
                // The minute count becomes seconds (times 60) plus a fixed offset; for example 1
                // gives 820454460. The mask on the next line widens the 32-bit int to a
                // non-negative long before I18N formats it as a date.
                dateTime = (dateTime*60)+820454400;
                msgStr.append(I18N.getI18NDate((dateTime)&0xffffffffL));
            }
            // Ends the date line in both branches.
            msgStr.append("\n");

            // Board Manufacturer
            msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_BoardManufacturer")+TableFru.getIpmiFruBoardManufacturerBytes(no, boardArea)+"\n");

            // Board Product Name
            msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_BoardProductName")+TableFru.getIpmiFruBoardProductNameBytes(no, boardArea)+"\n");

            // Board Serial No
            msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_BoardSerialNo")+TableFru.getIpmiFruBoardSerialNumberBytes(no, boardArea)+"\n");

            // Board Part No
            msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_BoardPartNo")+TableFru.getIpmiFruBoardPartNumberBytes(no, boardArea)+"\n");

            // File Id
            if (manufacturerID == 0x77) {
                // The file ID line appears only for manufacturer 0x77, under the version label.
                msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_BoardVersion")+TableFru.getIpmiFruFileIdBytes(no, boardArea)+"\n");
            }

            // Blank line that separates the board section from the next one.
            msgStr.append("\n");
        }

        // Product Info Area
        if (productInfoArea != 0 ) {
            // Same offset-to-position conversion as the other areas; all six product fields are
            // then read relative to this position.
            productInfoArea = productInfoArea * 8 + 8;
            msgStr.append(I18N.getI18NMessage4Fru("IPMI_ProductTitle")+"\n");

            // Manufacturer Name
            msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_ProductManufacturerName")+TableFru.getIpmiFruManufacturerNameBytes(no, productInfoArea)+"\n");

            // Product Name
            msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_ProductName")+TableFru.getIpmiFruProductNameBytes(no, productInfoArea)+"\n");

            // Product Part/Model Number
            msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_ProductPartModelNo")+TableFru.getIpmiFruProductPartModelNumberBytes(no, productInfoArea)+"\n");

            // Product Version
            msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_ProductVersion")+TableFru.getIpmiFruProductVersionBytes(no, productInfoArea)+"\n");

            // Product Serial No
            msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_ProductSerialNo")+TableFru.getIpmiFruSerialNumberBytes(no, productInfoArea)+"\n");

            // Asset Tag
            msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_ProductAssetTag")+TableFru.getIpmiFruAssetTagBytes(no, productInfoArea)+"\n");

            // Blank line that separates the product section from the multi-records.
            msgStr.append("\n");
        }

        // Multi-Record Area
        if (multiRecordArea != 0) {

            // Shared scratch value for scaled readings. In the combined-wattage step it also holds
            // small nibble codes that are compared as doubles.
            double v = 0.0;
            NumberFormat nf = NumberFormat.getInstance();
            DecimalFormat df = (DecimalFormat) nf;
            // Allows at most two fraction digits and uses the default locale's grouping. For
            // example 11750/100 prints "117.5", and 1200/100 prints "12".
            df.applyPattern("###,###.##");

            NumberFormat nf2 = NumberFormat.getInstance();
            DecimalFormat df2 = (DecimalFormat) nf2;
            // Allows three fraction digits, for values stored in thousandths. For example 50/1000
            // prints "0.05", and 1234/1000 prints "1.234".
            df2.applyPattern("###,###.###");

            // Position of the first record. The loop below moves through the records until it sees
            // the end-of-list bit or fails to read a length.
            multiRecordArea = multiRecordArea * 8 + 8;
            while(true) {

                // The type ID selects the body that is printed. An unknown ID prints nothing but
                // still moves on to the next record.
                switch (TableFru.getIpmiFruMultiRecordTypeId(no, multiRecordArea)) {

                    // "1. POWER SUPPLY INFORMATION."
                    case 0x00:
                        // Peak wattage is read twice further down: bits 12–15 give hold-up seconds
                        // and the low 12 bits give peak capacity. For example 0x2190 gives 2 s and
                        // 400 Watts. Overall capacity is also cut to 12 bits.
                        msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiPowerSupplyTitle")+"\n");

                        // Overall Capacity
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiOverallCapacity")+
                                      (TableFru.getIpmiFruMultiPwrSupplyOverallCapacity(no, multiRecordArea) & 0xFFF)+"Watts"+"\n");

                        // Peak V-A
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiPeakVA"));
                        int peakVa = TableFru.getIpmiFruMultiPwrSupplyPeakVA(no, multiRecordArea);
                        // 0xFFFF means "not specified", so no number is printed.
                        if (peakVa != 0xFFFF) {
                            msgStr.append(peakVa+"VA");
                        } else {
                            msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiRecord_NotSpecified"));
                        }
                        msgStr.append("\n");

                        // Inrush Current
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiInrushCurrent"));
                        int inrushCurrent = TableFru.getIpmiFruMultiPwrSupplyInrushCurrent(no, multiRecordArea);
                        // 0xFF is the "not specified" value for inrush current.
                        if (inrushCurrent != 0xFF) {
                            msgStr.append(inrushCurrent+"Amps");
                        } else {
                            msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiRecord_NotSpecified"));
                        }
                        msgStr.append("\n");

                        // Inrush Interval
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiInrushInterval"));
                        int inrushInterval = TableFru.getIpmiFruMultiPwrSupplyInrushInterval(no, multiRecordArea);
                        // Here zero, not all-ones, means "not specified".
                        if (inrushInterval != 0x00) {
                            msgStr.append(inrushInterval+"ms");
                        } else {
                            msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiRecord_NotSpecified"));
                        }
                        msgStr.append("\n");

                        // Low End Input Voltage Range 1
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiLowEndInputVoltageRange1"));
                        // Stored in hundredths of a volt; for example 9000 prints "90Volts". The
                        // other three voltage-range fields use the same scaling.
                        v = (double)TableFru.getIpmiFruMultiPwrSupplyLowEndInputVoltageRange1(no, multiRecordArea) / (double)100;
                        msgStr.append(df.format(v)+"Volts"+"\n");

                        // High End Input Voltage Range 1
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiHighEndInputVoltageRange1"));
                        v = (double)TableFru.getIpmiFruMultiPwrSupplyHighEndInputVoltageRange1(no, multiRecordArea) / (double)100;
                        msgStr.append(df.format(v)+"Volts"+"\n");

                        // Low End Input Voltage Range 2
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiLowEndInputVoltageRange2"));
                        v = (double)TableFru.getIpmiFruMultiPwrSupplyLowEndInputVoltageRange2(no, multiRecordArea) / (double)100;
                        msgStr.append(df.format(v)+"Volts"+"\n");

                        // High End Input Voltage Range 2
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiHighEndInputVoltageRange2"));
                        v = (double)TableFru.getIpmiFruMultiPwrSupplyHighEndInputVoltageRange2(no, multiRecordArea) / (double)100;
                        msgStr.append(df.format(v)+"Volts"+"\n");

                        // Low End Input Frequency Range
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiLowEndInputFrequencyRange")+TableFru.getIpmiFruMultiPwrSupplyLowEndInputFrequencyRange(no, multiRecordArea)+"\n");

                        // High End Input Frequency Range
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiHighEndInputFrequencyRange")+TableFru.getIpmiFruMultiPwrSupplyHighEndInputFrequencyRange(no, multiRecordArea)+"\n");

                        // AC Droput Tolerance
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiACDropoutTolerance")+TableFru.getIpmiFruMultiPwrSupplyACDropoutTolerance(no, multiRecordArea)+"ms"+"\n");

                        // Binary Flags
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiBinaryFlags")+
                                      IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableFru.getIpmiFruMultiPwrSupplyBinaryFlags(no, multiRecordArea)))+"h"+"\n");

                        // Hold-up Time
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiHoldUpTime")+
                                      ((TableFru.getIpmiFruMultiPwrSupplyPeakWattage(no, multiRecordArea)>>>12) & 0xF)+"s"+"\n");

                        // Peak Capacity
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiPeakCapacity")+
                                      (TableFru.getIpmiFruMultiPwrSupplyPeakWattage(no, multiRecordArea) & 0xFFF)+"Watts"+"\n");

                        // Combined Wattage
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiCombinedWattage"));
                        // Low byte holds two voltage codes; bits 8–23 hold the combined wattage.
                        int wat = TableFru.getIpmiFruMultiPwrSupplyCombinedWattage(no, multiRecordArea);
                        // If bits 8–23 are all zero there is no combined rating, and only the "no
                        // combined" message is shown.
                        if ((wat & 0xFFFF00) != 0) {
                            // The high nibble of the low byte picks the first rail. Codes 0–3
                            // print 12V, -12V, 5V and 3.3V; any other code prints nothing, leaving
                            // just " and ".
                            v = (wat>>>4) & 0xF;
                            if (v == 0.0) {
                                msgStr.append("12V");
                            } else if (v == 1.0) {
                                msgStr.append("-12V");
                            } else if (v == 2.0) {
                                msgStr.append("5V");
                            } else if (v == 3.0) {
                                msgStr.append("3.3V");
                            }
                            msgStr.append(" and ");
                            // The low nibble picks the second rail, using the same code table.
                            v = wat & 0xF;
                            if (v == 0.0) {
                                msgStr.append("12V");
                            } else if (v == 1.0) {
                                msgStr.append("-12V");
                            } else if (v == 2.0) {
                                msgStr.append("5V");
                            } else if (v == 3.0) {
                                msgStr.append("3.3V");
                            }
                            // For example 0x12C02 prints "12V and 5V have a combined wattage of
                            // 300Watts."
                            msgStr.append(" have a combined wattage of " + ((wat>>>8)&0xFFFF) +"Watts.");
                        } else {
                            msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiCombinedWattageNoCombined"));
                        }
                        msgStr.append("\n");

                        // Predictive Fail Tachometer Lower Threshold
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiPredictiveFailTachometerLowerThreshold"));
                        int tacho = TableFru.getIpmiFruMultiPwrSupplyPredictiveFailTachometerLowerThreshold(no, multiRecordArea);
                        // A zero threshold shows a dedicated message instead of "0RPS".
                        if (tacho != 0) {
                            msgStr.append(tacho+"RPS");
                        } else {
                            // Cautions:for 0-Data Display
                            msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiPredictiveFailTachometerLowerThreshold0x0"));
                        }
                        msgStr.append("\n");
                        // Leaves the switch so the end-of-list check runs for this record.
                        break;

                    // "2. DC OUTPUT INFORMATION."
                    case 0x01:
                        msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiDCOutputTitle")+"\n");

                        // Output Information
                        int outInfo = TableFru.getIpmiFruMultiDCOutputInformation(no, multiRecordArea);

                        //StandBy
                        searchKey = "IPMI_MultiDCOutputStandby"+"0x"+((outInfo>>>7)&0x1);
                        // Bit 7 of the output information becomes a "0x0" or "0x1" key suffix,
                        // selecting one of two standby messages.
                        msgStr.append("       "+I18N.getI18NMessage4Fru(searchKey)+"\n");

                        // Output No
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiDCOutputOutputNo"));
                        // The low nibble is the output number; 0 prints the "unknown" message.
                        if ((outInfo & 0xF) != 0) {
                            msgStr.append((outInfo & 0xF));
                        } else {
                            msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiDCOutputOutputNoUnknown"));
                        }
                        msgStr.append("\n");

                        // Nominal Voltage
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiDCOutputNominalVoltage"));
                        // Voltage and its deviations are in hundredths of a volt and use the
                        // two-decimal format.
                        v = (double)TableFru.getIpmiFruMultiDCOutputNominalVoltage(no, multiRecordArea) / (double)100;
                        msgStr.append(df.format(v)+"Volts"+"\n");

                        // Max Negative Voltage Deviation
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiDCOutputMaxNegativeVoltageDeviation"));
                        v = (double)TableFru.getIpmiFruMultiDCOutputMaxNegativeVoltageDeviation(no, multiRecordArea) / (double)100;
                        msgStr.append(df.format(v)+"Volts"+"\n");

                        // Max Positive Voltage Deviation
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiDCOutputMaxPositiveVoltageDeviation"));
                        v = (double)TableFru.getIpmiFruMultiDCOutputMaxPositiveVoltageDeviation(no, multiRecordArea) / (double)100;
                        msgStr.append(df.format(v)+"Volts"+"\n");

                        // Ripple And Noise PK-PK
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiDCOutputRippleAndNoisePkPk"));
                        // Ripple and the current draws are in thousandths, hence df2; for example
                        // 120 prints "0.12Volts".
                        v = (double)TableFru.getIpmiFruMultiDCOutputRippleAndNoisePkPk(no, multiRecordArea) / (double)1000;
                        msgStr.append(df2.format(v)+"Volts"+"\n");

                        // Min Current Draw
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiDCOutputMinCurrentDraw"));
                        v = (double)TableFru.getIpmiFruMultiDCOutputMinCurrentDraw(no, multiRecordArea) / (double)1000;
                        msgStr.append(df2.format(v)+"Amps"+"\n");

                        // Max Current Draw
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiDCOutputMaxCurrentDraw"));
                        v = (double)TableFru.getIpmiFruMultiDCOutputMaxCurrentDraw(no, multiRecordArea) / (double)1000;
                        msgStr.append(df2.format(v)+"Amps"+"\n");
                        // End of the DC output body; the end-of-list check follows.
                        break;

                    // "3. DC LOAD INFORMATION."
                    case 0x02:

                        msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiDCLoadTitle")+"\n");

                        // Output No
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiDCLoadOutputNo"));
                        // The output number comes from the low nibble of the voltage-required
                        // value; 0 prints the "unknown" message.
                        int voltReq = TableFru.getIpmiFruMultiDCLoadVoltageRequired(no, multiRecordArea);
                        if ((voltReq & 0xF) != 0) {
                            msgStr.append((voltReq & 0xF));
                        } else {
                            msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiDCLoadOutputNoUnknown"));
                        }
                        msgStr.append("\n");

                        // Nominal Voltage
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiDCLoadNominalVoltage"));
                        // The three voltages below use hundredths, like the DC output record.
                        v = (double)TableFru.getIpmiFruMultiDCLoadNominalVoltage(no, multiRecordArea) / (double)100;
                        msgStr.append(df.format(v)+"Volts"+"\n");

                        // Specd Min Voltage
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiDCLoadSpecMinVoltage"));
                        v = (double)TableFru.getIpmiFruMultiDCLoadSpecdMinVoltage(no, multiRecordArea) / (double)100;
                        msgStr.append(df.format(v)+"Volts"+"\n");

                        // Specd Max Voltage
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiDCLoadSpecMaxVoltage"));
                        v = (double)TableFru.getIpmiFruMultiDCLoadSpecdMaxVoltage(no, multiRecordArea) / (double)100;
                        msgStr.append(df.format(v)+"Volts"+"\n");

                        // Specd Ripple And Noise PK-PK
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiDCLoadSpecRippleAndNoisePkPk"));
                        // Ripple and the load currents use thousandths with three decimals.
                        v = (double)TableFru.getIpmiFruMultiDCLoadSpecdRippleAndNoisePkPk(no, multiRecordArea) / (double)1000;
                        msgStr.append(df2.format(v)+"Volts"+"\n");

                        // Min Current Load
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiDCLoadMinCurrentLoad"));
                        v = (double)TableFru.getIpmiFruMultiDCLoadMinCurrentLoad(no, multiRecordArea) / (double)1000;
                        msgStr.append(df2.format(v)+"Amps"+"\n");

                        // Max Current Load
                        msgStr.append("       "+I18N.getI18NMessage4Fru("IPMI_MultiDCLoadMaxCurrentLoad"));
                        v = (double)TableFru.getIpmiFruMultiDCLoadMaxCurrentLoad(no, multiRecordArea) / (double)1000;
                        msgStr.append(df2.format(v)+"Amps"+"\n");

                        // End of the DC load body; the end-of-list check follows.
                        break;

                    // "4. MANAGEMENT ACCESS RECORD."
                    case 0x03:

                        msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiMngAccessTitle")+"\n");

                        // Sub-Record Type Id
                        searchKey = "IPMI_MultiMngAccessRecord"+"0x"+IpmiUtil.int2HexString(TableFru.getIpmiFruMultiMngSubRecordId(no, multiRecordArea));
                        // The sub-record ID in hex selects the message key.
                        wrkStr = I18N.getI18NMessage4Fru(searchKey);
                        if (!"NULL".equals(wrkStr)) {
                            // A missing key prints no line. Otherwise the message is followed by
                            // the sub-record text from TableFru.
                            msgStr.append("       "+wrkStr+TableFru.getFruMultiSubRecordType(no, multiRecordArea)+"\n");
                        }
                        break;

                    default:
                        // Unknown type IDs add no text, but the loop still advances past them
                        // using their length.
                        break;
                }

                // End Of List Check(Last or not)
                if (( TableFru.getIpmiFruMultiEndOfList(no, multiRecordArea) & 0x80 ) == 0x80) {
                    // Bit 0x80 of the end-of-list byte marks the last record, so the loop stops
                    // before reading another header.
                    break;
                }
                try {
                    // The next record starts at the current position plus this record's length
                    // plus 5. For example 16 + 24 + 5 gives 45.
                    multiRecordArea = multiRecordArea + TableFru.getIpmiFruMultiRecordLength(no, multiRecordArea) + 5;
                } catch (Exception e) {
                    // Any exception while reading the length ends the listing and keeps the text
                    // built so far.
                    break;
                }
                // Blank line between records, added only when another record follows.
                msgStr.append("\n");
            }
        }

        // Empty when there is no device address line and every area offset is zero.
        return msgStr.toString();
    }

    /**
     * Character data of FRU information is set.<br>
     *
     * @param no  record No of SDR type 11,12.
     * @return Character data of FRU information.
     */
    public static String getCpuFruString(int no) {

        // Same layout as the IPMI variant: an optional device address line, then each present
        // section followed by a blank line.
        StringBuffer msgStr1 = new StringBuffer();

        // A zero address means the section is absent. Otherwise 8 is added before reading, with no
        // multiplication, unlike the IPMI area offsets.
        int processor       = TableFru.getCpuFruProcessorDataAddress(no);
        int processorCore   = TableFru.getCpuFruProcessorCoreDataAddress(no);
        int secCartridge    = TableFru.getCpuFruSecCartridgeDataAddress(no);
        int partNo          = TableFru.getCpuFruPartNumberDataAddress(no);
        int feature         = TableFru.getCpuFruFeatureDataAddress(no);

        // ### Device Address ###
        if (TableFru.getDeviceID() == 0x24) {

            // FRU Device ID
            int fruId = TableFru.getFruId(no);

            int deviceAdd;

            if (fruId == 0x00) {
                // FRU Device ID is Device Slave Address if=0
                deviceAdd = TableFru.getSdrType12DeviceSlaveAddress(no);
            } else {
                // FRU Device ID is Device Access Address if!=0
                deviceAdd = TableFru.getSdrType11DeviceAccessAddress(no);
            }

            // Same 7-bit address display as in getIpmiFruString.
            msgStr1.append(I18N.getI18NMessage4Fru("Common_DeviceAdd")+IpmiUtil.int2HexString((deviceAdd >> 1)&0x7F)+"h"+"\n\n");
        }

        // ##################################################
        // Processor Data
        // ##################################################
        if (processor != 0 ) {

            // Processor Data Start Address
            processor = processor + 8;

            // SSpec QDF No.
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_SSpecQDFNo")+TableFru.getCpuFruSspecQdfNo(no, processor)+"\n");

            // Blank line that closes the processor section.
            msgStr1.append("\n");
        }

        // ##################################################
        // Processor Core Data
        // ##################################################
        if (processorCore != 0 ) {
            // For example an address of 0x10 becomes a read position of 0x18; the core type,
            // family, model and stepping are all read from there.
            processorCore = processorCore + 8;

            // Processor Core Type
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorCoreType")+TableFru.getCpuFruCoreType(no, processorCore)+"\n");

            // Processor Core Family
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorCoreFamily")+TableFru.getCpuFruCoreFamily(no, processorCore)+"\n");

            // Processor Core Model
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorCoreModel")+TableFru.getCpuFruCoreModel(no, processorCore)+"\n");

            // Processor Core Stepping
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorCoreStepping")+TableFru.getCpuFruCoreStepping(no, processorCore)+"\n");

            msgStr1.append("\n");
        }

        // ##################################################
        // Second Level Cartridge Subsection
        // ##################################################
        if (secCartridge != 0 ) {

            // Second Level Cartridge Data Start Address
            secCartridge = secCartridge + 8;

            // Processor Package Revision
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_PackageRevision")+TableFru.getCpuFruCartridgeRevision(no, secCartridge)+"\n");

            // Blank line that closes the cartridge section.
            msgStr1.append("\n");
        }

        // ##################################################
        // Part Number Data
        // ##################################################
        if (partNo != 0 ) {

            // Part Number Data Start Address
            partNo = partNo + 8;

            // Processor Part No.
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_PartNo")+TableFru.getCpuFruProcessorPartNumber(no, partNo)+"\n");

            // Processor BOM ID.
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_BOMID")+TableFru.getCpuFruProcessorBomId(no, partNo)+"\n");

            // Blank line that closes the part number section.
            msgStr1.append("\n");
        }

        // ##################################################
        // Feature Data
        // ##################################################
        if (feature != 0 ) {

            // Feature Data Start Address
            feature = feature + 8;

            // Processor Core Feature Flags
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorCoreFeatureFlags")+
                    IpmiUtil.int2HexString(TableFru.getCpuFruProcessorCoreFeatureFlags(no, feature))+"h"+"\n");

            // Processor Feature Flags
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorFeatureFlags")+
                    IpmiUtil.int2HexString(TableFru.getCpuFruCartridgeFeatureFlags(no, feature))+"h"+"\n");

            msgStr1.append("\n");
        }

        // Empty when there is no device address line and all five addresses are zero.
        return msgStr1.toString();
    }
    /**
     * Character data of FRU information is set.<br>
     * Case:TableFru.Fru is null or nothing is brought.
     *
     * @return Character data of FRU information.
     */
    public static String getCpuFruString() {

        // Gives the same labels and blank-line grouping as getCpuFruString(int), with every value
        // shown as the hyphen placeholder and no device address line.
        StringBuffer msgStr1 = new StringBuffer();

        // SSpec QDF No.
        msgStr1.append(I18N.getI18NMessage4Fru("CPU_SSpecQDFNo")+getHyphenString()+"\n");

        // Blank lines here match where the per-record version closes each of its five sections.
        msgStr1.append("\n");

        // Processor Core Type
        msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorCoreType")+getHyphenString()+"\n");

        // Processor Core Family
        msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorCoreFamily")+getHyphenString()+"\n");

        // Processor Core Model
        msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorCoreModel")+getHyphenString()+"\n");

        // Processor Core Stepping
        msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorCoreStepping")+getHyphenString()+"\n");

        msgStr1.append("\n");

        // Processor Package Revision
        msgStr1.append(I18N.getI18NMessage4Fru("CPU_PackageRevision")+getHyphenString()+"\n");

        msgStr1.append("\n");

        // Processor Part No.
        msgStr1.append(I18N.getI18NMessage4Fru("CPU_PartNo")+getHyphenString()+"\n");

        // Processor BOM ID.
        msgStr1.append(I18N.getI18NMessage4Fru("CPU_BOMID")+getHyphenString()+"\n");

        msgStr1.append("\n");

        // Processor Core Feature Flags
        msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorCoreFeatureFlags")+getHyphenString()+"\n");

        // Processor Feature Flags
        msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorFeatureFlags")+getHyphenString()+"\n");

        msgStr1.append("\n");

        // Output is the same on every call, given the same I18N messages.
        return msgStr1.toString();
    }
    /**
     * Hypen is set.<br>
     * Case:TableFru.Fru is null or nothing is brought.
     *
     * @return Character data of FRU information.
     */
    public static String getHyphenString() {
        // Placeholder text used by the no-argument CPU variant.
        return "---";
    }

    /**
     * Character data of FRU information is set.<br>
     *
     * @param no  record No of SDR type 11,12.
     * @return Character data of FRU information.
     */
    public static String getMemoryFruString(int no) {

        // Builds the memory text; only the type line is printed when the type code is above 8.
        StringBuffer msgStr1 = new StringBuffer();
        String wrkStr = "";
        String searchKey = "";

        // Every memory field is read at this one fixed offset.
        int memOffset       = 8;

        // ### Device Address ###
        if (TableFru.getDeviceID() == 0x24) {

            // FRU Device ID
            int fruId = TableFru.getFruId(no);

            int deviceAdd;

            if (fruId == 0x00) {
                // FRU Device ID is Device Slave Address if=0
                deviceAdd = TableFru.getSdrType12DeviceSlaveAddress(no);
            } else {
                // FRU Device ID is Device Access Address if!=0
                deviceAdd = TableFru.getSdrType11DeviceAccessAddress(no);
            }

            msgStr1.append(I18N.getI18NMessage4Fru("Common_DeviceAdd")+IpmiUtil.int2HexString((deviceAdd >> 1)&0x7F)+"h"+"\n\n");
        }

        // Fundmental memory type
        int memType = TableFru.getMemFruFundamentalMemoryType(no, memOffset);

        // Types 0x01–0x0B each have their own key. Anything else, including 0, uses the "FF" key.
        if (memType >= 0x01 && memType <= 0x0B) {
            searchKey = "Memory_Type"+"0x"+IpmiUtil.int2HexString(memType);
        } else {
            searchKey = "Memory_Type"+"0x"+"FF";
        }
        // As elsewhere, the string "NULL" is taken to mean no message, and then no type line is
        // printed.
        wrkStr = I18N.getI18NMessage4Fru(searchKey);
        if (!"NULL".equals(wrkStr)) {
            msgStr1.append(wrkStr+"\n");
        }

        // Detail lines appear only for type codes up to 8. Higher codes stop after the type line.
        if (memType <= 0x08) {

            // 2.DIMM configuration type
            int configType = TableFru.getMemFruDimmConfigurationType(no, memOffset);
            wrkStr = I18N.getI18NMessage4Fru("Memory_ConfigurationType");
            // A value of 0 selects its own "0x0" message.
            if (configType == 0x00) {
                wrkStr = wrkStr + I18N.getI18NMessage4Fru("Memory_ConfigurationType"+"0x"+"0");
            } else {
                // hit records that a label has already been added, so ", " is placed only between
                // labels. For example 0x05 gives the "0x1" label, then ", ", then the "0x4" label.
                int hit = 0;
                if ((configType &0x1) == 1) {
                    wrkStr = wrkStr + I18N.getI18NMessage4Fru("Memory_ConfigurationType"+"0x"+"1");
                    hit = 1;
                }
                if ((configType &0x2) == 2) {
                    if (hit == 1) {
                        wrkStr = wrkStr + ", ";
                    }
                    wrkStr = wrkStr + I18N.getI18NMessage4Fru("Memory_ConfigurationType"+"0x"+"2");
                    hit = 1;
                }
                if ((configType &0x4) == 4) {
                    if (hit == 1) {
                        wrkStr = wrkStr + ", ";
                    }
                    wrkStr = wrkStr + I18N.getI18NMessage4Fru("Memory_ConfigurationType"+"0x"+"4");
                    hit = 1;
                }

                // Nonzero, but none of bits 0–2 is set, so the "FF" message is used.
                if (hit == 0) {
                    wrkStr = wrkStr + I18N.getI18NMessage4Fru("Memory_ConfigurationType"+"0x"+"FF");
                }
            }

            // wrkStr already starts with the label, so the concatenated line is compared against
            // "NULL".
            if (!"NULL".equals(wrkStr)) {
                msgStr1.append(wrkStr+"\n");
            }

            // 3.Module bank density
            int density = TableFru.getMemFruModuleBankDensity(no, memOffset);

            // Size is accumulated in megabytes.
            int size = 0;

            // Module size
            if (density != 0) {
                // Memory type 0x00 - 0x07
                if (memType >= 0x00 && memType <= 0x07){
                    // For types 0–7 each set bit adds a fixed amount. Bits 0 and 1 add 1024 and
                    // 2048, and bits 2–7 add 16 up to 512.
                    if ((density & 0x01) == 1) {
                        size += 1024;
                    }
                    if ((density & 0x02) == 2) {
                        size += 2048;
                    }
                    if ((density & 0x04) == 4) {
                        size += 16;
                    }
                    if ((density & 0x08) == 8) {
                        size += 32;
                    }
                    if ((density & 0x10) == 16) {
                        size += 64;
                    }
                    if ((density & 0x20) == 32) {
                        size += 128;
                    }
                    if ((density & 0x40) == 64) {
                        size += 256;
                    }
                    if ((density & 0x80) == 128) {
                        size += 512;
                    }
                    // The listed values are exactly the sums that one set bit can give, so only a
                    // single-bit density is scaled by the bank count. For example 0x20 with 2
                    // banks gives 256MB, while 0x30 stays at 192MB.
                    if (size == 16 || size == 32 || size == 64 || size == 128 ||
                        size == 256 || size == 512 || size == 1024 || size == 2048) {
                        size = size * TableFru.getNoOfPhysicalBanksOnDimm(no, memOffset);
                    }

                // Memory type 0x08
                } else {

                    // Only the first matching bit counts, in this order. Bit 0 counts only when
                    // the type is exactly 8.
                    if (((density & 0x01) == 1) && memType == 0x08) {
                        size += 1024;
                    } else if ((density & 0x02) == 2) {
                        size += 2048;
                    } else if ((density & 0x04) == 4) {
                        size += 4096;
                    } else if ((density & 0x08) == 8) {
                        size += 8192;
                    } else if ((density & 0x10) == 16) {
                        size += 16384;
                    } else if ((density & 0x20) == 32) {
                        size += 128;
                    } else if ((density & 0x40) == 64) {
                        size += 256;
                    } else if ((density & 0x80) == 128) {
                        size += 512;
                    }
                    // The result is multiplied by the low 3 bits of the bank value plus one. For
                    // example density 0x04 with bank value 1 gives 4096 × 2 = 8192.
                    size = size * ((TableFru.getNoOfPhysicalBanksOnDimm(no, memOffset) & 0x7) +1);
                }

                // Whole multiples of 1024 print in GB, for example 8192 as "8GB". Anything else
                // prints in MB, for example 1536 as "1536MB". A size of 0 prints "0GB".
                if (size % 1024 == 0) {
                    wrkStr = (size / 1024) + "GB";
                } else {
                    wrkStr = size + "MB";
                }
                msgStr1.append(I18N.getI18NMessage4Fru("Memory_Size")+wrkStr+"\n");

            } else {
                // A zero density prints the "unknown" size message.
                msgStr1.append(I18N.getI18NMessage4Fru("Memory_Size_Unknown")+"\n");
            }

            // 4.SPD Data Revision
            int spd = TableFru.getMemFruSpdRevision(no, memOffset);
            // Shift binds before &, so the high nibble comes before the dot. For example 0x12
            // prints "1.2".
            msgStr1.append(I18N.getI18NMessage4Fru("Memory_SPDDataRevision")+(spd>>>4 & 0xF)+"."+(spd & 0xF)+"\n");

            // 5.Manufacturer JEDEC ID Code
            msgStr1.append(I18N.getI18NMessage4Fru("Memory_ManufacturerJEDECIDCode")+TableFru.getMemFruManufacturerJedecIdCode(no, memOffset)+"\n");

            // 6.Module Manufacturing Location
            msgStr1.append(I18N.getI18NMessage4Fru("Memory_ManufacturingLocation")+
                           IpmiUtil.int2HexString(TableFru.getMemFruModuleManufacturingLocation(no, memOffset))+"h"+"\n");

            // 7.Module Part Number
            msgStr1.append(I18N.getI18NMessage4Fru("Memory_ManufacturerPartNo")+TableFru.getMemFruModulePartNumber(no, memOffset)+"\n");

            // 8.Module Revision Code
            msgStr1.append(I18N.getI18NMessage4Fru("Memory_RevsionCode")+TableFru.getMemoryRevisionCode(no, memOffset)+"\n");

            // 9.Module Assembly Serial Number
            msgStr1.append(I18N.getI18NMessage4Fru("Memory_AssemblySerialNo")+
                    IpmiUtil.int2HexString(TableFru.getMemFruModuleSerialNumber(no, memOffset))+"h"+"\n");
        }

        // Holds only the device address and type lines when the type code is above 8.
        return msgStr1.toString();
    }

    /**
     * "No Detailed Info" is set.<br>
     *
     * @return "No Detailed Info" information.
     */
    public static String getNoDetailInfoString() {

        // Starts with three newlines and tab-indents both messages; there is no trailing newline.
        String msgStr1 = "\n\n\n\t"+I18N.getI18NMessage4Fru("Common_NoDetailInfo1") + "\n"
                   + "\t"+I18N.getI18NMessage4Fru("Common_NoDetailInfo2");

        return msgStr1;
    }
    /**
     * "No Detailed Info" is set.<br>
     *
     * @return "No Detailed Info" information.
     */
    public static String getFruCheckSumErrString() {

        // Shares the first notice message with getNoDetailInfoString, then adds two different ones
        // and ends with a newline.
        String msgStr1 = "\n\n\n\t"+I18N.getI18NMessage4Fru("Common_NoDetailInfo1") + "\n"
                   + "\t"+I18N.getI18NMessage4Fru("Common_NoDetailInfo3") + "\n"
                   + "\t"+I18N.getI18NMessage4Fru("Common_NoDetailInfo4") + "\n";

        return msgStr1;
    }
}
