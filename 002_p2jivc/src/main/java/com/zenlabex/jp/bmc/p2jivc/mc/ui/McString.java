/*
 * Turns record data held in TableMc's static accessors into localized, multi-line display text,
 * with every label fetched through I18N.getI18NMessage4Fru. Each builder takes a record number
 * `no`, reads that record's fields from TableMc, and appends label-plus-value lines to a buffer,
 * skipping any area whose starting offset is zero. Three builders cover IPMI FRU areas, CPU FRU
 * data and memory data. All three first emit the same device-address header when
 * TableMc.getDeviceID() is 36. getFruOwner resolves an owner name by scanning SDR records, and two
 * fixed messages cover records with no details or a checksum error.
 */
package com.zenlabex.jp.bmc.p2jivc.mc.ui;

import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * <pre>
 * Util for the Mc operation
 * </pre>
 */
public class McString {

    /**
     * Get FRU owner from the specified SDR.
     * <pre>
     * Get FRU owner.
     * </pre>
     * @param no
     * @param fruId
     * @return FRU owner
     */
    public static String getFruOwner(int no, int fruId) {
        // Returned unchanged when no SDR matches, so callers get an empty string rather than null.
        String ownerStr = "";
        int sPos = 0;
        // The upper bound is exclusive, so records 0 through getMaxSdrNo()-1 are scanned.
        int ePos = TableMc.getMaxSdrNo();

        // For FRU ID 0, the first type 0x12 record flagged in bit 3 of its capabilities wins and
        // `no` is ignored. Any other ID is matched by address against record `no`.
        if(fruId == 0){
            for (int i = sPos; i < ePos; i++) {
                // FRU Device Locator record (0x12) with the logical device bit set
                if ((18 == TableMc.getSdrRecordType(i))
                        && (8 == (TableMc.getSdrType12DeviceCapabilities(i) & 8))) {
                    // The first match ends the scan, so a later record with the same flag or
                    // address is never used.
                    ownerStr = TableMc.getSdrType12DeviceIDString(i);
                    break;
                }
            }
        }else{
            // Access address of the type 0x11 record `no`, compared below with each type 0x12
            // slave address.
            int deviceAccessAdd = TableMc.getSdrType11DeviceAccessAddress(no);
            for (int i = sPos; i < ePos; i++) {
                // Masking with 0xFE drops bit 0, so addresses that differ only in that bit match.
                // For example, 0x21 and 0x20 both compare as 0x20.
                if ((18 == TableMc.getSdrRecordType(i))
                        && ((deviceAccessAdd & 0xFE) == (TableMc.getSdrType12DeviceSlaveAddress(i) & 0xFE))) {
                    ownerStr = TableMc.getSdrType12DeviceIDString(i);
                    break;
                }
            }
        }
        
        return ownerStr;
    }


    /**
     * <pre>
     * Get IPMI FRU Information for the specified SDR.
     * </pre>
     * @param no
     * @return FRU information
     */
    public static String getIpmiFruString(int no) {

        // Sections are appended in a fixed order: device address, chassis, board, product, then
        // multi-records.
        StringBuffer msgStr = new StringBuffer();
        String wrkStr = "";
        String searchKey = "";

        // Declared outside the chassis branch because the characteristics check also tests it.
        String chassisSerialNo = "";

        // Get the starting addresses for each FRU Field
        int chassisInfoArea = TableMc.getIpmiFruChassisInfoAreaStartingOffset(no);
        // A zero offset from any of these four getters means the area is absent, and its whole
        // section is skipped.
        int boardArea = TableMc.getIpmiFruBoardAreaStartingOffset(no);
        int productInfoArea = TableMc.getIpmiFruProductInfoAreaStartingOffset(no);
        int multiRecordArea = TableMc.getIpmiFruMultiRecordAreaStartingOffset(no);

        // Used to check OEM specific type.
        int manufacturerID = TableMc.getManufacturerID();

        // Show the device address.
        if(TableMc.getDeviceID() == 36){
            // For FRU ID 0, the address comes from the type 0x12 slave-address field of record
            // `no`. Otherwise it comes from the type 0x11 access-address field.
            int fruId = TableMc.getFruId(no);
            int deviceAdd;
            if(fruId == 0){
                deviceAdd = TableMc.getSdrType12DeviceSlaveAddress(no);
            }else{
                deviceAdd = TableMc.getSdrType11DeviceAccessAddress(no);
            }
            // Shifting right by one and masking with 0x7f turns the 8-bit address into 7 bits,
            // e.g. 0xA0 gives 0x50. The result is printed as hex with a trailing "h" and followed
            // by a blank line.
            msgStr.append(I18N.getI18NMessage4Fru("Common_DeviceAdd") + IpmiUtil.int2HexString((deviceAdd >> 1) & 0x7f) + "h" + "\n\n");
        }


        // Get Chassis Fields
        if (chassisInfoArea != 0) {

            //Chassis Fields start at +8 bytes
            chassisInfoArea = chassisInfoArea * 8 + 8;

            // The stored offset was scaled by 8 before 8 was added, e.g. a stored 1 becomes 16.
            // That scaled value is the base passed to every chassis getter.
            msgStr.append(I18N.getI18NMessage4Fru("IPMI_ChassisTitle") + "\n");

            // Get Chassis Type
            searchKey = "IPMI_ChassisType0x" + IpmiUtil.int2HexString(TableMc.getIpmiFruChassisType(no, chassisInfoArea));
            // The key is built from the chassis type in hex. A result of the text "NULL" is
            // treated as a missing entry, and no type line is written.
            wrkStr = I18N.getI18NMessage4Fru(searchKey);
            if (!"NULL".equals(wrkStr)) {
                msgStr.append("       " + wrkStr + "\n");
            }

            // Get Chassis Part No
            msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_ChassisPartNo") + TableMc.getIpmiFruChassisPartNoBytes(no, chassisInfoArea) + "\n");

            // Get Chassis Serial No
            chassisSerialNo = TableMc.getIpmiFruChassisSerialNoBytes(no, chassisInfoArea);

            // Only manufacturer ID 119 maps serial values to their own message entries. Others
            // always print the generic label followed by the raw serial.
            if (manufacturerID == 119) {
                searchKey = "IPMI_ChassisSerialNo" + chassisSerialNo;
                wrkStr = I18N.getI18NMessage4Fru(searchKey);
                // When there is no entry for this serial, fall back to the generic label plus the
                // raw value, the same output as the non-119 branch.
                if ("NULL".equals(wrkStr)) {
                    searchKey = "IPMI_ChassisSerialNoFFFF";
                    wrkStr = I18N.getI18NMessage4Fru(searchKey) + chassisSerialNo;
                }
                else if ("IPMI_ChassisSerialNoFE".equals(searchKey)) {
                    // Reached only when the serial is exactly "FE" and has its own entry, so the
                    // raw value follows that text in parentheses. Any other mapped serial prints
                    // its entry text alone.
                    wrkStr = wrkStr + "(" + chassisSerialNo + ")";
                }
            }
            else {        
                searchKey = "IPMI_ChassisSerialNoFFFF";
                wrkStr = I18N.getI18NMessage4Fru(searchKey) + chassisSerialNo;
            }
            msgStr.append("       " + wrkStr + "\n");

            // Get Chassis Characteristics
            if (manufacturerID == 119 && !"FD".equals(chassisSerialNo)) {        
                msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_ChassisChar") + TableMc.getIpmiFruChassisCharacteristicsBytes(no, chassisInfoArea) + "h" + "\n");
            }

            msgStr.append("\n");
        }

        // Get Board Area Fields
        if (boardArea != 0) {
            //Boards Fields start at +8 bytes
            boardArea = boardArea * 8 + 8;

            // The board offset is scaled the same way as the chassis offset: the stored value
            // times 8, plus 8.
            msgStr.append(I18N.getI18NMessage4Fru("IPMI_BoardTitle") + "\n");

            // Get Board Mfg Date/Time
            msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_BoardMfgDateTime"));
            // Zero means the date is unknown, so the fixed unknown text is printed instead of a
            // date.
            int dateTime = TableMc.getIpmiFruMfgDateTime(no, boardArea);
            if (dateTime == 0) {
                msgStr.append(I18N.getI18NMessage4Fru("IPMI_BoardMfgDateTimeUnknown"));
            }
            else {
                // The stored value counts minutes, so multiplying by 60 gives seconds before the
                // fixed constant is added, e.g. 1 becomes 820454460. The mask below widens the int
                // to a long as an unsigned 32-bit value, so a sum that overflowed into a negative
                // int still passes a positive count to getI18NDate.
                dateTime = dateTime * 60 + 820454400;      // Add minutes
                msgStr.append(I18N.getI18NDate(dateTime & 0xffffffffL));
            }
            msgStr.append("\n");

            // Get Board Manufcturer
            msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_BoardManufacturer") + TableMc.getIpmiFruBoardManufacturerBytes(no, boardArea) + "\n");


            // Get Board Product Name
            msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_BoardProductName") + TableMc.getIpmiFruBoardProductNameBytes(no, boardArea) + "\n");

            // Get Board Serial Number
            msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_BoardSerialNo") + TableMc.getIpmiFruBoardSerialNumberBytes(no, boardArea) + "\n");

            // Get Board Part Number.
            msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_BoardPartNo") + TableMc.getIpmiFruBoardPartNumberBytes(no, boardArea) + "\n");

            // Get Board FRU File ID(File Version)
            if (manufacturerID == 119) {
                // The file ID line appears only for manufacturer 119.
                msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_BoardVersion") + TableMc.getIpmiFruFileIdBytes(no, boardArea) + "\n");
            }
            msgStr.append("\n");
        }

        // Get Product Info Area Fields
        if (productInfoArea != 0) {

            //Product Area Fields start at +8 bytes
            productInfoArea = productInfoArea * 8 + 8;

            // The product offset is scaled like the other areas: times 8, plus 8.
            msgStr.append(I18N.getI18NMessage4Fru("IPMI_ProductTitle") + "\n");

            // Get Product Manufacturer Name
            msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_ProductManufacturerName") + TableMc.getIpmiFruManufacturerNameBytes(no, productInfoArea) + "\n");

            // Get Product Name
            msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_ProductName") + TableMc.getIpmiFruProductNameBytes(no, productInfoArea) + "\n");

            // Get Product Part Number/Model Number
            msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_ProductPartModelNo") + TableMc.getIpmiFruProductPartModelNumberBytes(no, productInfoArea) + "\n");

            // Get Product Version
            msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_ProductVersion") + TableMc.getIpmiFruProductVersionBytes(no, productInfoArea) + "\n");

            // Get Product Serial Number
            msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_ProductSerialNo") + TableMc.getIpmiFruSerialNumberBytes(no, productInfoArea) + "\n");

            // Get Product Asset Tag
            msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_ProductAssetTag") + TableMc.getIpmiFruAssetTagBytes(no, productInfoArea) + "\n");

            msgStr.append("\n");
        }

        // Get Multi Record Fields
        if (multiRecordArea != 0) {

            // `v` and `y` are reused by every multi-record case. `v` is a double so the same
            // variable can hold raw integers and scaled voltages.
            double v = 0;
            int y;
            // Both formatters come from the default locale via NumberFormat.getInstance, so
            // grouping and decimal separators follow that locale. The cast to DecimalFormat is
            // what allows a pattern to be applied.
            NumberFormat nf = NumberFormat.getInstance();
            DecimalFormat df = (DecimalFormat)nf;
            // Two decimals are kept for values divided by 100, e.g. 1200 formats as "12" and 330
            // as "3.3". df2 keeps three decimals for values divided by 1000.
            df.applyPattern("###,###.##");

            NumberFormat nf2 = NumberFormat.getInstance();
            DecimalFormat df2 = (DecimalFormat)nf2;
            df2.applyPattern("###,###.###");

            //Multi Fields start at +8 bytes
            multiRecordArea = multiRecordArea * 8 + 8;

            // Walks the chained multi-records from the scaled offset. The walk ends when a
            // record's end-of-list bit is set, or when computing the next offset throws.
            while (true) {

                // Type IDs 0 to 3 are rendered. Any other type prints nothing but still advances
                // the loop.
                switch (TableMc.getIpmiFruMultiRecordTypeId(no, multiRecordArea)) {

                case 0: // Power Supply Information

                    // The overall capacity printed next keeps only bits 11-0 of its field, e.g.
                    // 0x1190 prints as 400Watts.
                    msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiPowerSupplyTitle") + "\n");

                    // Get Overall Capacity
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiOverallCapacity") + (TableMc.getIpmiFruMultiPwrSupplyOverallCapacity(no, multiRecordArea) & 0xFFF) + "Watts" + "\n");

                    // Get Peak VA
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiPeakVA"));
                    // 0xFFFF marks peak VA as not specified. Any other value prints as an integer
                    // with "VA".
                    v = TableMc.getIpmiFruMultiPwrSupplyPeakVA(no, multiRecordArea);
                    if (v != 0xFFFF) msgStr.append( (int)v + "VA");
                    else msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiRecord_NotSpecified"));
                    msgStr.append("\n");

                    // Get Inrush Current
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiInrushCurrent"));
                    // For inrush current, the not-specified value is 0xFF.
                    v = TableMc.getIpmiFruMultiPwrSupplyInrushCurrent(no, multiRecordArea);
                    if (v != 0xFF) msgStr.append((int)v + "Amps");
                    else msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiRecord_NotSpecified"));
                    msgStr.append("\n");

                    // Get Inrush Interval
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiInrushInterval"));
                    // For inrush interval, the not-specified value is 0 rather than all ones.
                    v = TableMc.getIpmiFruMultiPwrSupplyInrushInterval(no, multiRecordArea);
                    if (v != 0) msgStr.append((int)v + "ms");
                    else msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiRecord_NotSpecified"));
                    msgStr.append("\n");

                    // Get Low End Input Voltage Range 1
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiLowEndInputVoltageRange1"));
                    // Voltage fields are in hundredths of a volt, e.g. raw 11000 formats as 110
                    // before "Volts". The three voltage lines that follow use the same scaling.
                    v = TableMc.getIpmiFruMultiPwrSupplyLowEndInputVoltageRange1(no, multiRecordArea) / 100.0;
                    msgStr.append(df.format(v) + "Volts" + "\n");

                    // Get High End Input Voltage Range 1
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiHighEndInputVoltageRange1"));
                    v = TableMc.getIpmiFruMultiPwrSupplyHighEndInputVoltageRange1(no, multiRecordArea) / 100.0;
                    msgStr.append(df.format(v) + "Volts" + "\n");

                    // Get Low End Input Voltage Range 2
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiLowEndInputVoltageRange2"));
                    v = TableMc.getIpmiFruMultiPwrSupplyLowEndInputVoltageRange2(no, multiRecordArea) / 100.0;
                    msgStr.append(df.format(v) + "Volts" + "\n");

                    // Get High End Input Voltage Range 2
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiHighEndInputVoltageRange2"));
                    v = TableMc.getIpmiFruMultiPwrSupplyHighEndInputVoltageRange2(no, multiRecordArea) / 100.0;
                    msgStr.append(df.format(v) + "Volts" + "\n");

                    // Get Low End Input Frequency Range
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiLowEndInputFrequencyRange") + TableMc.getIpmiFruMultiPwrSupplyLowEndInputFrequencyRange(no, multiRecordArea) + "\n");

                    // Get High End Input Frequency Range
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiHighEndInputFrequencyRange") + TableMc.getIpmiFruMultiPwrSupplyHighEndInputFrequencyRange(no, multiRecordArea) + "\n");

                    // Get AC Dropout Tolerance
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiACDropoutTolerance") + TableMc.getIpmiFruMultiPwrSupplyACDropoutTolerance(no, multiRecordArea) + "ms" + "\n");

                    // Get Binary Flags
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiBinaryFlags") + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableMc.getIpmiFruMultiPwrSupplyBinaryFlags(no, multiRecordArea))) + "h" + "\n");

                    // Get Peak Wattage
                    // Hold Up Time(Bits15-12)
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiHoldUpTime") + ((TableMc.getIpmiFruMultiPwrSupplyPeakWattage(no, multiRecordArea) >>> 12) & 0x0F) + "s" + "\n");
                    // Peak Capacity(Bits11-0)
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiPeakCapacity") + (TableMc.getIpmiFruMultiPwrSupplyPeakWattage(no, multiRecordArea) & 0xFFF) + "Watts" + "\n");

                    // Get Combined Wattage
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiCombinedWattage"));
                    // Bits 23-8 hold the wattage and the low byte holds two 4-bit voltage codes.
                    // When the wattage bits are all zero, the no-combined text is printed instead.
                    // Example: 0x01F412 yields codes 1 and 2, giving "-12V and 5V", and wattage
                    // 0x01F4, printed as 500.
                    int wat = TableMc.getIpmiFruMultiPwrSupplyCombinedWattage(no, multiRecordArea);
                    // Combined Wattage(Bits23-8)
                    // Combined Voltage 1(Bits7-4)
                    // Combined Voltage 2(Bits3-0)
                    if( (wat & 0xFFFF00) != 0 ){
                        v = (wat >>> 4) & 0xF;
                        // Codes 0 to 3 map to a rail name. Any other code appends nothing, leaving
                        // only the " and " text around it.
                        if(      v == 0 ) msgStr.append("12V");
                        else if( v == 1 ) msgStr.append("-12V");
                        else if( v == 2 ) msgStr.append("5V");
                        else if( v == 3 ) msgStr.append("3.3V");
                        msgStr.append(" and ");
                        v = (wat & 0xF);
                        if(      v == 0 ) msgStr.append("12V");
                        else if( v == 1 ) msgStr.append("-12V");
                        else if( v == 2 ) msgStr.append("5V");
                        else if( v == 3 ) msgStr.append("3.3V");
                        // `>>>` binds tighter than `&`, so this evaluates as (wat >>> 8) & 0xFFFF.
                        msgStr.append(" have a combined wattage of " + (wat >>> 8 & 0xFFFF) + "Watts.");
                    }
                    else{
                        msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiCombinedWattageNoCombined"));
                    }
                    msgStr.append("\n");

                    // Get Predictive Fail Tachometer Lower Threshold
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiPredictiveFailTachometerLowerThreshold"));
                    // A zero threshold prints a dedicated message instead of "0RPS".
                    y = TableMc.getIpmiFruMultiPwrSupplyPredictiveFailTachometerLowerThreshold(no, multiRecordArea);
                    if(y != 0x00) msgStr.append(y + "RPS");
                    else msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiPredictiveFailTachometerLowerThreshold0x0"));
                    msgStr.append("\n");

                    break;

                case 1: // DC Output

                    // In the DC output information value, bit 7 selects the standby key suffix,
                    // 0x0 or 0x1. Bits 3-0 give the output number, and 0 prints as unknown. For
                    // example, 0x83 picks the 0x1 standby key and output 3.
                    msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiDCOutputTitle") + "\n");

                    // Get DC Output Information
                    int outInfo = TableMc.getIpmiFruMultiDCOutputInformation(no, multiRecordArea);
                    // Get Standby
                    searchKey = "IPMI_MultiDCOutputStandby0x" + ((outInfo >>> 7) & 0x01);
                    msgStr.append("       " + I18N.getI18NMessage4Fru(searchKey) + "\n");
                    // Get Output Number
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiDCOutputOutputNo"));
                    if ((outInfo & 0xF) != 0) msgStr.append( (outInfo & 0xF) );
                    else msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiDCOutputOutputNoUnknown"));
                    msgStr.append("\n");

                    // Get Nominal Voltage
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiDCOutputNominalVoltage"));
                    // Same hundredths-of-a-volt scaling and two-decimal format as the power-supply
                    // voltages.
                    v = TableMc.getIpmiFruMultiDCOutputNominalVoltage(no, multiRecordArea) / 100.0;
                    msgStr.append(df.format(v) + "Volts" + "\n");

                    // Get Max Negative Voltage Deviation
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiDCOutputMaxNegativeVoltageDeviation"));
                    v = TableMc.getIpmiFruMultiDCOutputMaxNegativeVoltageDeviation(no, multiRecordArea) / 100.0;
                    msgStr.append(df.format(v) + "Volts" + "\n");

                    // Get Max Positive Voltage Deviation
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiDCOutputMaxPositiveVoltageDeviation"));
                    v = TableMc.getIpmiFruMultiDCOutputMaxPositiveVoltageDeviation(no, multiRecordArea) / 100.0;
                    msgStr.append(df.format(v) + "Volts" + "\n");

                    // Get Ripple And Noise PkPk
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiDCOutputRippleAndNoisePkPk"));
                    // Ripple and current fields are in thousandths and use df2, e.g. raw 50 prints
                    // as 0.05 and raw 1500 as 1.5.
                    v = TableMc.getIpmiFruMultiDCOutputRippleAndNoisePkPk(no, multiRecordArea) / 1000.0;
                    msgStr.append(df2.format(v) + "Volts" + "\n");

                    // Get Min Current Draw
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiDCOutputMinCurrentDraw"));
                    v = TableMc.getIpmiFruMultiDCOutputMinCurrentDraw(no, multiRecordArea) / 1000.0;
                    msgStr.append(df2.format(v) + "Amps" + "\n");

                    // Get Max Current Draw
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiDCOutputMaxCurrentDraw"));
                    v = TableMc.getIpmiFruMultiDCOutputMaxCurrentDraw(no, multiRecordArea) / 1000.0;
                    msgStr.append(df2.format(v) + "Amps" + "\n");

                    break;

                case 2: // DC Load

                    // Only the low nibble of the voltage-required field is used, as the output
                    // number. Zero prints as unknown. The remaining DC load fields reuse the same
                    // /100 and /1000 scaling as DC output.
                    msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiDCLoadTitle") + "\n");

                    // Get Output Number
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiDCLoadOutputNo"));
                    int voltReq = TableMc.getIpmiFruMultiDCLoadVoltageRequired(no, multiRecordArea);
                    if ((voltReq & 0xF) != 0) msgStr.append( voltReq & 0xF);
                    else msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiDCLoadOutputNoUnknown"));
                    msgStr.append("\n"); 

                    // Get Nominal Voltage
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiDCLoadNominalVoltage"));
                    v = TableMc.getIpmiFruMultiDCLoadNominalVoltage(no, multiRecordArea) / 100.0;
                    msgStr.append(df.format(v) + "Volts" + "\n");

                    // Get Spec'd Min Voltage
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiDCLoadSpecMinVoltage"));
                    v = TableMc.getIpmiFruMultiDCLoadSpecdMinVoltage(no, multiRecordArea) / 100.0;
                    msgStr.append(df.format(v) + "Volts" + "\n");

                    // Get Spec'd Max Voltage
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiDCLoadSpecMaxVoltage"));
                    v = TableMc.getIpmiFruMultiDCLoadSpecdMaxVoltage(no, multiRecordArea) / 100.0;
                    msgStr.append(df.format(v) + "Volts" + "\n");

                    // Get Spec'd Ripple And Noise PkPk
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiDCLoadSpecRippleAndNoisePkPk"));
                    v = TableMc.getIpmiFruMultiDCLoadSpecdRippleAndNoisePkPk(no, multiRecordArea) / 1000.0;
                    msgStr.append(df2.format(v) + "Volts" + "\n");

                    // Get Min Current Load
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiDCLoadMinCurrentLoad"));
                    v = TableMc.getIpmiFruMultiDCLoadMinCurrentLoad(no, multiRecordArea) / 1000.0;
                    msgStr.append(df2.format(v) + "Amps" + "\n");

                    // Get Max Current Load
                    msgStr.append("       " + I18N.getI18NMessage4Fru("IPMI_MultiDCLoadMaxCurrentLoad"));
                    v = TableMc.getIpmiFruMultiDCLoadMaxCurrentLoad(no, multiRecordArea) / 1000.0;
                    msgStr.append(df2.format(v) + "Amps" + "\n");

                    break;

                case 3: // Management Access

                    // The subrecord ID picks the message key. When no entry exists, the whole line
                    // is omitted, including the subrecord value.
                    msgStr.append(I18N.getI18NMessage4Fru("IPMI_MultiMngAccessTitle") + "\n");

                    // Get Mng Access SubRecord Id
                    searchKey = "IPMI_MultiMngAccessRecord0x" + IpmiUtil.int2HexString(TableMc.getIpmiFruMultiMngSubRecordId(no, multiRecordArea));
                    wrkStr = I18N.getI18NMessage4Fru(searchKey);
                    if (!"NULL".equals(wrkStr)) {
                        msgStr.append("       " + wrkStr + TableMc.getFruMultiSubRecordType(no, multiRecordArea) + "\n");
                    }

                    break;
                // Unrecognized types still reach the advance step below, so a list containing them
                // is walked to its end.
                default:
                    break;
                }

                // Additional Multi Record Areas unless the end-of-list bit is set
                if ((TableMc.getIpmiFruMultiEndOfList(no, multiRecordArea) & 0x80) != 0x80) {
                    // The next record starts after this record's length plus 5, e.g. a record at
                    // 40 with length 24 leads to 69. Any exception stops the walk and keeps the
                    // text built so far.
                    try {
                        multiRecordArea = multiRecordArea + TableMc.getIpmiFruMultiRecordLength(no, multiRecordArea) + 5;
                    } catch (Exception e) {
                        break;
                    }
                    // A blank line separates consecutive records. None is added after the last
                    // one.
                    msgStr.append("\n");

                } else {

                    // This must be last record
                    break;
                }
            }
        }

        // Empty when all four offsets are zero and the device ID is not 36.
        return msgStr.toString();
    }


    /**
     * Get CPU FRU information
     * @param no
     * @return CPU FRU information
     */
    public static String getCpuFruString(int no) {

        // Unlike the IPMI areas, these offsets are not multiplied by 8. Each nonzero offset only
        // has 8 added, e.g. 16 becomes 24.
        StringBuffer msgStr1 = new StringBuffer();
        int processor = TableMc.getCpuFruProcessorDataAddress(no);
        int processorCore = TableMc.getCpuFruProcessorCoreDataAddress(no);
        int secCartridge = TableMc.getCpuFruSecCartridgeDataAddress(no);
        int partNo = TableMc.getCpuFruPartNumberDataAddress(no);
        int feature = TableMc.getCpuFruFeatureDataAddress(no);

        // Show the device address.
        if(TableMc.getDeviceID() == 36){
            int fruId = TableMc.getFruId(no);
            int deviceAdd;
            if(fruId == 0){
                deviceAdd = TableMc.getSdrType12DeviceSlaveAddress(no);
            }else{
                deviceAdd = TableMc.getSdrType11DeviceAccessAddress(no);
            }
            msgStr1.append(I18N.getI18NMessage4Fru("Common_DeviceAdd") + IpmiUtil.int2HexString((deviceAdd >> 1) & 0x7f) + "h" + "\n\n");
        }

        // The S-spec/QDF number is read at the processor offset plus 8.
        if (processor != 0) {
            processor = processor + 8;
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_SSpecQDFNo") + TableMc.getCpuFruSspecQdfNo(no, processor) + "\n");
            msgStr1.append("\n");
        }

        // Core type, family, model and stepping are all read from the same adjusted base.
        if (processorCore != 0) {
            processorCore = processorCore + 8;
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorCoreType") + TableMc.getCpuFruCoreType(no, processorCore) + "\n");
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorCoreFamily") + TableMc.getCpuFruCoreFamily(no, processorCore) + "\n");
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorCoreModel") + TableMc.getCpuFruCoreModel(no, processorCore) + "\n");
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorCoreStepping") + TableMc.getCpuFruCoreStepping(no, processorCore) + "\n");
            msgStr1.append("\n");
        }

        if (secCartridge != 0) {
            secCartridge = secCartridge + 8;
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_PackageRevision") + TableMc.getCpuFruCartridgeRevision(no, secCartridge) + "\n");
            msgStr1.append("\n");
        }

        // Part number and BOM ID share one adjusted base.
        if (partNo != 0) {
            partNo = partNo + 8;
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_PartNo") + TableMc.getCpuFruProcessorPartNumber(no, partNo) + "\n");
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_BOMID") + TableMc.getCpuFruProcessorBomId(no, partNo) + "\n");
            msgStr1.append("\n");
        }

        if (feature != 0) {
            feature = feature + 8;
            // Both flag values are read from the same base and printed in hex with "h".
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorCoreFeatureFlags") + IpmiUtil.int2HexString(TableMc.getCpuFruProcessorCoreFeatureFlags(no, feature)) + "h" + "\n");
            msgStr1.append(I18N.getI18NMessage4Fru("CPU_ProcessorFeatureFlags") + IpmiUtil.int2HexString(TableMc.getCpuFruCartridgeFeatureFlags(no, feature)) + "h" + "\n");
            msgStr1.append("\n");
        }
        
        // Empty when none of the five offsets is set and no address header was written.
        return msgStr1.toString();
    }


    /**
     * Get memory FRU information
     * @param no
     * @return memory FRU information
     */
    public static String getMemoryFruString(int no) {
        StringBuffer msgStr1 = new StringBuffer();
        String wrkStr = "";
        String searchKey = "";
        // A fixed base of 8 is passed to every memory getter. No area offset is read, unlike the
        // other builders.
        int memOffset = 8;

        int memType;
        int spd;

        // Show the device address.
        if(TableMc.getDeviceID() == 36){
            int fruId = TableMc.getFruId(no);
            int deviceAdd;
            if(fruId == 0){
                deviceAdd = TableMc.getSdrType12DeviceSlaveAddress(no);
            }else{
                deviceAdd = TableMc.getSdrType11DeviceAccessAddress(no);
            }
            msgStr1.append(I18N.getI18NMessage4Fru("Common_DeviceAdd") + IpmiUtil.int2HexString((deviceAdd >> 1) & 0x7f) + "h" + "\n\n");
        }

        //Get memory type
        memType = TableMc.getMemFruFundamentalMemoryType(no, memOffset);
        // Types 0x01 to 0x0B use their own key. Anything else, including 0, uses the 0xFF key.
        if(memType >= 0x01 && memType <= 0x0B)
            searchKey = "Memory_Type0x" + IpmiUtil.int2HexString(memType);
        else searchKey = "Memory_Type0xFF";

        wrkStr = I18N.getI18NMessage4Fru(searchKey);

        if (!"NULL".equals(wrkStr)) {
            msgStr1.append(wrkStr + "\n");
        }
    
        // Details are shown only for memory types up to 0x08
        if(!(memType > 0x08)){
            //Get configuration type
            int configType = TableMc.getMemFruDimmConfigurationType(no, memOffset);
            // Bits 0, 1 and 2 of the configuration type each add a label, joined by ", ". Zero has
            // its own label, and a nonzero value with none of those bits gets the 0xFF label. For
            // example, 0x05 gives the 0x1 and 0x4 labels.
            wrkStr = I18N.getI18NMessage4Fru("Memory_ConfigurationType");
            if(configType == 0){
                wrkStr = wrkStr + I18N.getI18NMessage4Fru("Memory_ConfigurationType0x0");
            }else{
                boolean hit = false;
                if ((configType & 0x01) == 0x01 ){
                    wrkStr = wrkStr + I18N.getI18NMessage4Fru("Memory_ConfigurationType0x1");
                    hit = true;
                }
                if ((configType & 0x02) == 0x02 ){
                    if(hit == true){wrkStr = wrkStr + ", ";}
                    wrkStr = wrkStr + I18N.getI18NMessage4Fru("Memory_ConfigurationType0x2");
                    hit = true;
                }
                if ((configType & 0x04) == 0x04 ){
                    if(hit == true){wrkStr = wrkStr + ", ";}
                    wrkStr = wrkStr + I18N.getI18NMessage4Fru("Memory_ConfigurationType0x4");
                    hit = true;
                }
                if (hit == false){
                    wrkStr = wrkStr + I18N.getI18NMessage4Fru("Memory_ConfigurationType0xFF");
                }
            }
            if (!"NULL".equals(wrkStr)) {
                msgStr1.append(wrkStr + "\n");
            }

            // Size is accumulated in megabytes from the density bits. Zero density prints the
            // unknown-size text instead.
            int density = TableMc.getMemFruModuleBankDensity(no, memOffset);
            int size = 0;
            if(density != 0){
                // For types 0 to 7, every set bit adds to the size: bits 0 and 1 add 1024 and
                // 2048, and bits 2 to 7 add 16 up to 512. The bank count multiplies the sum only
                // when exactly one bit was set. For example, density 0x20 with 2 banks gives
                // 256MB, while density 0x03 stays 3072 and prints as 3GB.
                if(memType >= 0x00 && memType <= 0x07){
                    if ((density & 0x01) == 0x01)
                        size = size + 1024;
                    if ((density & 0x02) == 0x02)
                        size = size + 2048;
                    if ((density & 0x04) == 0x04)
                        size = size + 0x10;
                    if ((density & 0x08) == 0x08)
                        size = size + 0x20;
                    if ((density & 0x10) == 0x10)
                        size = size + 0x40;
                    if ((density & 0x20) == 0x20)
                        size = size + 0x80;
                    if ((density & 0x40) == 0x40)
                        size = size + 0x100;
                    if ((density & 0x80) == 0x80)
                        size = size + 0x200;
                    if(size == 0x10 || size == 0x20 || size == 0x40 || size == 0x80 || size == 0x100 || size == 0x200 || size == 1024 || size== 2048)
                        size = size * (TableMc.getNoOfPhysicalBanksOnDimm(no, memOffset));
                }
                else {
                    // The else-if chain counts only the lowest matching bit, and bit 0 counts only
                    // for type 0x08. The sum is then multiplied by the low three bits of the bank
                    // field plus one. For example, density 0x04 with bank field 1 gives 8192,
                    // shown as 8GB.
                    if ((density & 0x01) == 0x01 && memType == 0x08)
                        size = size + 1024;
                    else if ((density & 0x02) == 0x02)
                        size = size + 2048;
                    else if ((density & 0x04) == 0x04)
                        size = size + 4096;
                    else if ((density & 0x08) == 0x08)
                        size = size + 8192;
                    else if ((density & 0x10) == 0x10)
                        size = size + 16384;
                    else if ((density & 0x20) == 0x20)
                        size = size + 0x80;
                    else if ((density & 0x40) == 0x40)
                        size = size + 0x100;
                    else if ((density & 0x80) == 0x80)
                        size = size + 0x200;
                    size = size * ((TableMc.getNoOfPhysicalBanksOnDimm(no, memOffset) & 7) + 1);
                }
                // Multiples of 1024 print in GB and others in MB, e.g. 512 prints as "512MB". A
                // density with only bits above bit 7 leaves size at 0, which prints as "0GB".
                if(size % 1024 == 0 ) wrkStr = (size / 1024) + "GB";
                else wrkStr = size + "MB";
                msgStr1.append(I18N.getI18NMessage4Fru("Memory_Size") + wrkStr + "\n");
            }else{
                msgStr1.append(I18N.getI18NMessage4Fru("Memory_Size_Unknown") + "\n");
            }
            
            //Get SPD revision
            spd = TableMc.getMemFruSpdRevision(no, memOffset);
            // The high and low nibbles give the major and minor revision, e.g. 0x12 prints as
            // "1.2".
            msgStr1.append(I18N.getI18NMessage4Fru("Memory_SPDDataRevision") + ((spd >>> 4) & 0x0F) + "." + (spd & 0x0F) + "\n");
            msgStr1.append(I18N.getI18NMessage4Fru("Memory_ManufacturerJEDECIDCode") + TableMc.getMemFruManufacturerJedecIdCode(no, memOffset) + "\n");
            msgStr1.append(I18N.getI18NMessage4Fru("Memory_ManufacturingLocation") + IpmiUtil.int2HexString(TableMc.getMemFruModuleManufacturingLocation(no, memOffset)) + "h" + "\n");
            msgStr1.append(I18N.getI18NMessage4Fru("Memory_ManufacturerPartNo") + TableMc.getMemFruModulePartNumber(no, memOffset) + "\n");
            msgStr1.append(I18N.getI18NMessage4Fru("Memory_RevsionCode") + TableMc.getMemoryRevisionCode(no, memOffset) +"\n");
            msgStr1.append(I18N.getI18NMessage4Fru("Memory_AssemblySerialNo") + IpmiUtil.int2HexString(TableMc.getMemFruModuleSerialNumber(no, memOffset)) + "h" + "\n");
        }
        // For types above 0x08, only the address header and the type line are returned.
        return msgStr1.toString();
    }

    
    /**
     * Get NG message.
     * @return NG message
     */
    public static String getNoDetailInfoString() {
        
        // NG Message.
        StringBuffer msgStr1 = new StringBuffer();
        // Three leading blank lines and tab indentation, then two message lines with no trailing
        // newline.
        msgStr1.append( "\n\n\n\t" + I18N.getI18NMessage4Fru("Common_NoDetailInfo1") + "\n" + "\t" + I18N.getI18NMessage4Fru("Common_NoDetailInfo2"));
        return msgStr1.toString();
    }


    /**
     * Get FRU NG message with checksum error.
     * @return FRU NG message with checksum error
     */
    public static String getFruCheckSumErrString() {
        
        // NG message with checksum error.
        StringBuffer msgStr1 = new StringBuffer();
        // Same layout with two reason lines after the first message, each line ending in a
        // newline, unlike the no-detail message.
        msgStr1.append( "\n\n\n\t" + I18N.getI18NMessage4Fru("Common_NoDetailInfo1") + "\n"
                        + "\t" + I18N.getI18NMessage4Fru("Common_NoDetailInfo3") + "\n"
                        + "\t" + I18N.getI18NMessage4Fru("Common_NoDetailInfo4") + "\n"
        );
        return msgStr1.toString();
    }

}
