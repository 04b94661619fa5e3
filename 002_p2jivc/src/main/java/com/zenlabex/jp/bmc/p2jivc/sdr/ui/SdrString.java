/*
 * Builds the display text for SDR records held in TableSdr: a short sensor-type label, a detail
 * block for each record type, entity names, owner device names, and threshold values converted to
 * engineering units. All methods are static and keep no state; they read record fields from
 * TableSdr by index and turn codes into text through I18N message keys assembled from hex values.
 * Every lookup that can fail is tested against the string "NULL", which the I18N calls and
 * getIDString return in place of a missing value. Each getSdrStringRecTypeXX builder starts with
 * getSdrSensorTypeStr4Detail and then appends newline-terminated lines, calling
 * getSdrEntityIdInstance, getSdrOwner or getSdrTransformedValue where needed. None of the builders
 * checks that the record at the given index actually has its type.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.ui;

import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Has no fields and only static methods, so each result depends only on what TableSdr and I18N
 * return at the time of the call.
 */
public class SdrString {

    // SDRレコードタイプ文字列を返却
    public static String getSdrSensorTypeStr(int sdrNo) {
        // For sensor records 01h-03h the label is a message keyed by sensor type and event/reading
        // type, followed by the record's ID string in parentheses. For other record types it is a
        // "_Form" template whose XXX placeholder is filled with the container entity or the device
        // name.
        String sdrDisplaySensorType = "";
        String searchKey = "";
        int recordType = TableSdr.getSdrRecordType(sdrNo);
        String idString = "";
        // This is a single ID for the whole table, not a per-record value; below it only affects
        // sensor types F1h-FDh.
        int manufacturerID = TableSdr.getManufacturerID();

        if (recordType == 1 || recordType == 2 || recordType == 3) {
            // レコードタイプが01h or 02h or 03h の場合

            String keySensorType = "";
            String keyEventType = "";
            int sensorType = 0;
            int eventType = 0;

            if (recordType == 1) {
                // SDRレコードタイプが01hの場合
                sensorType = TableSdr.getSdrType01SensorType(sdrNo);
                // Masking with 0x7F drops the top bit of the event/reading type code, so a stored
                // 0xEF becomes 0x6F and can still match the F1h/6Fh pair below.
                eventType = TableSdr.getSdrType01EventReadingTypeCode(sdrNo) & 0x7F;
            } else if (recordType == 2) {
                // SDRレコードタイプが02hの場合
                sensorType = TableSdr.getSdrType02SensorType(sdrNo);
                // Same masking as for type 01h, so all three sensor record types produce keys the
                // same way.
                eventType = TableSdr.getSdrType02EventReadingTypeCode(sdrNo) & 0x7F;
            } else {
                // SDRレコードタイプが03hの場合
                sensorType = TableSdr.getSdrType03SensorType(sdrNo);
                // The final else covers only type 03h, because the outer test admits only 1, 2 and
                // 3.
                eventType = TableSdr.getSdrType03EventReadingTypeCode(sdrNo) & 0x7F;
            }

            // センサタイプ設定
            keySensorType = "SensorType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(sensorType));

            // イベントまたはリードィングタイプ設定
            if ((sensorType == 0x01 && eventType == 0x03) ||
                (sensorType == 0x0F && eventType == 0x03) ||
                (sensorType == 0x26 && eventType == 0x03) ||
                (sensorType == 0xF1 && eventType == 0x6F)) {
                // Only these four sensor/event pairs get a key suffix from their own event type,
                // built with the same hexAdd0x(int2HexString(...)) steps as the sensor part. For
                // example, sensor 0x01 with event 0x03 uses the event-specific key instead of a
                // shared fallback.
                keyEventType = "EventType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventType));

            } else if ((sensorType >= 0xF1 && sensorType <= 0xFD) && manufacturerID != 0x77){

                // Sensor types F1h through FDh share one fallback suffix unless the manufacturer
                // ID is 0x77. F1h with event 6Fh never reaches this branch because the test above
                // catches it first.
                keyEventType = "EventType0xff";

            } else {
                // Every other combination, including F1h-FDh under manufacturer 0x77, uses the
                // EventType0x0 suffix, so the label depends on the sensor type alone.
                keyEventType = "EventType0x0";
            }


            // IPMI共通メッセージから検索用キーを生成
            searchKey = "Common_" + keySensorType + "_" + keyEventType;

            // IPMI共通メッセージから取得
            sdrDisplaySensorType = I18N.getI18NMessage4Sdr(searchKey);

            // A missing key comes back as the literal string "NULL", not as null, so unknown
            // sensor/event pairs fall back to the generic "other" message.
            if ("NULL".equals(sdrDisplaySensorType)) {
                // 取得出来ない場合は「その他」を表示
                sdrDisplaySensorType = I18N.getI18NMessage4Sdr("Common_Other");
            }

            // getIDString returns "NULL" when reading the ID string throws. In that case no
            // parenthesised suffix is added and the label stays bare.
            idString = getIDString(sdrNo);
            if (!"NULL".equals(idString)) {
                sdrDisplaySensorType = sdrDisplaySensorType + "(" + idString + ")";
            }

        } else {
            // レコードタイプが上記以外の場合
            searchKey = "Common_SensorType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(recordType)) + "_Form";
            // Non-sensor records look up a template keyed by the record type itself, with "_Form"
            // appended to tell it apart from the sensor-type keys.
            sdrDisplaySensorType = I18N.getI18NMessage4Sdr(searchKey);

            if ("NULL".equals(sdrDisplaySensorType)) {
                // 取得出来ない場合は「不明」を表示
                sdrDisplaySensorType = I18N.getI18NMessage4Sdr("Common_SensorType_Unknown");
                // Returns the "unknown" message at once and skips the placeholder handling below,
                // because there is no template to fill.
                return sdrDisplaySensorType;
            }

            // Only types 08h and 09h carry a container entity. The two branches read the same
            // fields from different record layouts.
            if (recordType == 0x08 || recordType == 0x09) {
                // SDRレコードタイプが08hまたは09hの場合、文字列中の「XXX」を、そのレコードのContainer Entity IDの種類に置き換え
                int entityID = 0;
                int entityInstance = 0;
                if (recordType == 0x08) {
                    // SDRレコードタイプが08hの場合
                    entityID = TableSdr.getSdrType08ContainerEntityID(sdrNo);
                    entityInstance = TableSdr.getSdrType08ContainerEntityInstance(sdrNo);
                } else if (recordType == 0x09) {
                    entityID = TableSdr.getSdrType09ContainerEntityID(sdrNo);
                    entityInstance = TableSdr.getSdrType09ContainerEntityInstance(sdrNo);
                }

                // getSdrEntityIdInstance returns the entity name with its instance number
                // appended, or "NULL" if its key is missing. In that case "---" fills the template
                // instead.
                String sdrDisplayEntityID = getSdrEntityIdInstance(entityID, entityInstance);
                if (!"NULL".equals(sdrDisplayEntityID)) {
                    // Replaces every XXX in the template, so a template that names the entity
                    // twice gets it in both places.
                    sdrDisplaySensorType = sdrDisplaySensorType.replaceAll("XXX", sdrDisplayEntityID);
                } else {
                    sdrDisplaySensorType = sdrDisplaySensorType.replaceAll("XXX", "---");
                }

            } else if (recordType == 0x10 || recordType == 0x11 || recordType == 0x12) {
                // SDRレコードタイプが10hまたは11hまたは12hの場合、文字列中の「XXX」を、そのRecord 固有のデバイス名文字列に置き換え

                idString = getIDString(sdrNo);
                if (!"NULL".equals(idString)) {
                    // Device records 10h-12h fill the placeholder with their own device ID string.
                    // replace takes the replacement as literal text.
                    sdrDisplaySensorType = sdrDisplaySensorType.replace("XXX", idString);
                } else {
                    // Shown when getIDString returned "NULL" because reading the device string
                    // threw.
                    sdrDisplaySensorType = sdrDisplaySensorType.replaceAll("XXX","---");
                }
            }
        }

        // For record types other than 08h-12h, the template found above is returned exactly as
        // stored.
        return sdrDisplaySensorType;
    }

    public static String getIDString(int no) {
        // Returns the ID string for sensor types 01h-03h and the device ID string for 10h-12h. Any
        // other type keeps the default "NULL", the same marker the I18N lookups use, so callers
        // test both results the same way.
        int recordType = TableSdr.getSdrRecordType(no);
        String idString = "NULL";

        // Any exception from the table accessors is caught, so an unreadable record yields "NULL"
        // instead of propagating an error to the label builders.
        try {
            if (recordType == 1) {
                idString = TableSdr.getSdrType01IDStringBytes(no);
            } else if (recordType == 2) {
                idString = TableSdr.getSdrType02IDStringBytes(no);
            } else if (recordType ==3) {
                idString = TableSdr.getSdrType03IDStringBytes(no);
            } else if (recordType == 0x10) {
                idString = TableSdr.getSdrType10DeviceIDString(no);
            } else if (recordType == 0x11) {
                idString = TableSdr.getSdrType11DeviceIDString(no);
            } else if (recordType == 0x12) {
                idString = TableSdr.getSdrType12DeviceIDString(no);
            }
        } catch (Exception e) {
            //ここでは処理しない
        }
        // The value may be "NULL" for any record type, so every caller checks before using it.
        return idString;

    }

    public static String getSdrOwner(int no) {
        // Finds the owning device name for a sensor record. It takes the owner ID from a type
        // 01h-03h record, then searches the table for a type 12h record whose slave address
        // matches.
        int recordType = TableSdr.getSdrRecordType(no);
        int ownerID = 0x00;
        if (recordType == 1) {
            // SDRレコードタイプが01hの場合
            ownerID = TableSdr.getSdrType01SensorOwnerID(no);
        } else if (recordType == 2) {
            // SDRレコードタイプが02hの場合
            ownerID = TableSdr.getSdrType02SensorOwnerID(no);
        } else if (recordType == 3) {
            // SDRレコードタイプが03hの場合
            ownerID = TableSdr.getSdrType03SensorOwnerID(no);
        }else{
            // Only sensor records have an owner field, so other types get an empty owner line.
            return "";
        }

        String ownerStr = "";
        int i = 0xffff;
        int maxSdrNo = TableSdr.getMaxSdrNo();


        // An owner ID with bit 0 set is not searched, and an empty table has nothing to scan. Both
        // cases give an empty string, not "NULL".
        if (((ownerID & 0x01) != 0) || maxSdrNo == 0){
            return ownerStr;
        }

        // Scans every record from 0 to maxSdrNo-1. Each call repeats the full scan, so its cost
        // grows with the table size.
        for (i = 0; i < maxSdrNo; i++) {
            // SDRレコードタイプを取得
            int ownerRecType = TableSdr.getSdrRecordType(i);
            // Records that are not type 12h are passed over; only device locator records of that
            // type can name the owner.
            if (0x12 == ownerRecType) {
                // Bit 0 is cleared on both sides, so only the upper seven address bits are
                // compared. For example, owner 0x20 matches a type 12h slave address of either
                // 0x20 or 0x21.
                if ((ownerID & 0xfe) ==
                        (TableSdr.getSdrType12DeviceSlaveAddress(i) & 0xfe)) {
                    ownerStr = TableSdr.getSdrType12DeviceIDString(i);
                    // The first matching record wins; later type 12h records with the same address
                    // are never examined.
                    break;
                } else {
                    continue;
                }
            }
        }
        // Empty string when no type 12h record matched.
        return ownerStr;
    }


    public static String getSdrStringRecType01(int no) {

        // The type 01h detail block shows the sensor type, entity and owner, then six threshold
        // lines in this order: upper non-recoverable, upper critical, upper non-critical, lower
        // non-critical, lower critical, lower non-recoverable. Each line is either a filled-in
        // threshold message (key ending in 0) or the alternative message (key ending in 1).
        StringBuffer msgStr = new StringBuffer();

        // センサタイプ
        msgStr.append(I18N.getI18NMessage4Sdr("RecType01_SensorType") + "   " + getSdrSensorTypeStr4Detail(no) + "\n");

        // エンティティ：ID，Instance
        msgStr.append(I18N.getI18NMessage4Sdr("RecType01_Entity") + "   " + getSdrEntityIdInstance(TableSdr.getSdrType01EntityID(no), TableSdr.getSdrType01EntityInstance(no)) + "\n");

        // センサの所有者
        msgStr.append(I18N.getI18NMessage4Sdr("RecType01_Owner") + "   " + getSdrOwner(no) + "\n");


        // Assertionイベントマスク　変換後の値があるかないかをチェックする上限または下限のしきい値マスク
        // Deassertionイベントマスク　変換後の値があるかないかをチェックする上限または下限のしきい値マスク
        // 生の値の内、上限のしきい値を入れるのか、下限のしきい値を入れるのか判定する
        int  lowerMask = TableSdr.getSdrType01AssertionEventMaskLowerThresholdReadingMask(no);
        // The two reading masks are read once and then picked per line by the linearization value.
        int  upperMask = TableSdr.getSdrType01DeassertionEventMaskUpperThresholdReadingMask(no);
        int  mask = 0;
        // Linearization 07h swaps the roles of the two masks, and of the upper and lower
        // thresholds, on every line below. An upper line then tests the lower mask and shows the
        // lower threshold, and the lower lines do the reverse.
        int  linearization = TableSdr.getSdrType01Linearization(no);

        String wkStr = "";
        // This mask choice is repeated before each upper line. The lower lines further down make
        // the opposite choice.
        if(linearization != 0x07){
            mask = upperMask;
        }else{
            mask = lowerMask;
        }

        // Bit 0x4000 of the chosen mask decides whether the non-recoverable line shows values;
        // bits 0x2000 and 0x1000 play that role for critical and non-critical. The upper and lower
        // lines test the same bit, but on opposite masks.
        if ((mask & 0x4000) == 0x4000) {
            // 上位回復不能しきい値
            // しきい値メッセージを読み込む
            wkStr = I18N.getI18NMessage4Sdr("RecType01_ThresholdMsg10");

            // If the threshold message itself is missing, the line becomes "---" and no values are
            // converted.
            if ("NULL".equals(wkStr)) {
                // 読み込めなかった場合
                wkStr = "---";
            } else {
                int setThreshold = 0x00;
                int setHysteresis = 0x00;

                String thresholdStr = "";
                String hysteresisStr = "";

                // しきい値のXXX，ヒステリシス値のYYYを置換
                if( linearization != 0x07 ) {
                    setThreshold = TableSdr.getSdrType01UpperNonRecoverableThreshold(no);
                    // The upper hysteresis point is the raw threshold minus the positive-going
                    // hysteresis, computed on raw values before conversion. For example, raw
                    // threshold 200 with hysteresis 5 gives raw 195, and both numbers are then
                    // converted separately.
                    setHysteresis = TableSdr.getSdrType01UpperNonRecoverableThreshold(no) - TableSdr.getSdrType01PositiveGoingThresholdHysteresisValue(no);
                    thresholdStr = getSdrTransformedValue(no, setThreshold);
                    hysteresisStr = getSdrTransformedValue(no, setHysteresis);
                } else {
                    setThreshold = TableSdr.getSdrType01LowerNonRecoverableThreshold(no);
                    // On the swapped lower side the negative-going hysteresis is added instead.
                    // For example, raw threshold 20 with hysteresis 3 gives raw 23 for the YYY
                    // field.
                    setHysteresis = TableSdr.getSdrType01LowerNonRecoverableThreshold(no) + TableSdr.getSdrType01NegativeGoingThresholdHysteresisValue(no);
                    thresholdStr = getSdrTransformedValue(no, setThreshold);
                    hysteresisStr = getSdrTransformedValue(no, setHysteresis);
                }
                	// XXX receives the converted threshold and YYY the converted hysteresis point.
                	// Either one may be a 0x-prefixed raw value if conversion threw.
                	wkStr = wkStr.replaceAll("XXX", thresholdStr);
                    wkStr = wkStr.replaceAll("YYY", hysteresisStr);
            }
        } else {
            // 上位非逸脱
            wkStr = I18N.getI18NMessage4Sdr("RecType01_ThresholdMsg11");
        }

        // Each threshold line ends with a newline, so the block always has six threshold lines in
        // fixed order.
        msgStr.append(wkStr + "\n");

        // 上位危篤しきい値
        if( linearization != 0x07 ) {
            mask = upperMask;
        }else{
            mask = lowerMask;
        }

        // The critical line follows the same pattern with bit 0x2000 and the critical thresholds.
        if ((mask & 0x2000) == 0x2000) {
            // しきい値メッセージを読み込む
            wkStr = I18N.getI18NMessage4Sdr("RecType01_ThresholdMsg20");

            if ("NULL".equals(wkStr)) {
                // 読み込めなかった場合
                wkStr = "---";
            } else {
                int setThreshold = 0x00;
                int setHysteresis = 0x00;
                String thresholdStr = "";
                String hysteresisStr = "";

                    // しきい値のXXX，ヒステリシス値のYYYを置換
                    if( linearization != 0x07 ) {
                        setThreshold = TableSdr.getSdrType01UpperCriticalThreshold(no);
                        // The positive-going hysteresis is subtracted again here, so every upper
                        // threshold uses the same hysteresis value.
                        setHysteresis = TableSdr.getSdrType01UpperCriticalThreshold(no) - TableSdr.getSdrType01PositiveGoingThresholdHysteresisValue(no);
                        thresholdStr = getSdrTransformedValue(no, setThreshold);
                        hysteresisStr = getSdrTransformedValue(no, setHysteresis);
                    } else {
                        setThreshold = TableSdr.getSdrType01LowerCriticalThreshold(no);
                        // Under linearization 07h the lower critical threshold plus the
                        // negative-going hysteresis fills this upper line.
                        setHysteresis = TableSdr.getSdrType01LowerCriticalThreshold(no) + TableSdr.getSdrType01NegativeGoingThresholdHysteresisValue(no);
                        thresholdStr = getSdrTransformedValue(no, setThreshold);
                        hysteresisStr = getSdrTransformedValue(no, setHysteresis);
                }

                    wkStr = wkStr.replaceAll("XXX", thresholdStr);
                    wkStr = wkStr.replaceAll("YYY", hysteresisStr);
            }
        } else {
            // 上位非逸脱
             wkStr = I18N.getI18NMessage4Sdr("RecType01_ThresholdMsg21");
        }

        msgStr.append(wkStr + "\n");

        // 上位非緊急しきい値
        if( linearization != 0x07 ) {
            mask = upperMask;
        }else{
            mask = lowerMask;
        }

        // The non-critical line uses bit 0x1000 of the chosen mask.
        if ((mask & 0x1000) == 0x1000) {
            // しきい値メッセージを読み込む
            wkStr = I18N.getI18NMessage4Sdr("RecType01_ThresholdMsg30");
            if ("NULL".equals(wkStr)) {
                // 読み込めなかった場合
                wkStr = "---";
            } else {
                int setThreshold = 0x00;
                int setHysteresis = 0x00;
                String thresholdStr = "";
                String hysteresisStr = "";

                    // しきい値のXXX，ヒステリシス値のYYYを置換
                    if( linearization != 0x07 ) {
                        setThreshold = TableSdr.getSdrType01UpperNonCriticalThreshold(no);
                        // The same subtraction as the other upper lines, applied to the upper
                        // non-critical threshold.
                        setHysteresis = TableSdr.getSdrType01UpperNonCriticalThreshold(no) - TableSdr.getSdrType01PositiveGoingThresholdHysteresisValue(no);
                        thresholdStr = getSdrTransformedValue(no, setThreshold);
                        hysteresisStr = getSdrTransformedValue(no, setHysteresis);
                    } else {
                        setThreshold = TableSdr.getSdrType01LowerNonCriticalThreshold(no);
                        // The lower non-critical threshold is used here only when linearization is
                        // 07h.
                        setHysteresis = TableSdr.getSdrType01LowerNonCriticalThreshold(no) + TableSdr.getSdrType01NegativeGoingThresholdHysteresisValue(no);
                        thresholdStr = getSdrTransformedValue(no, setThreshold);
                        hysteresisStr = getSdrTransformedValue(no, setHysteresis);
                }

                wkStr = wkStr.replaceAll("XXX", thresholdStr);
                wkStr = wkStr.replaceAll("YYY", hysteresisStr);
            }
        } else {
            // 上位非逸脱
             wkStr = I18N.getI18NMessage4Sdr("RecType01_ThresholdMsg31");
        }
        msgStr.append(wkStr + "\n");


        // 下位非緊急しきい値
        if(linearization != 0x07)
        mask = lowerMask;
        else mask = upperMask;
        
        // From here on the lower lines pick the lower mask normally and the upper mask under
        // linearization 07h, the mirror of the upper lines.
        if ((mask & 0x1000) == 0x1000) {
            // しきい値メッセージを読み込む
            wkStr = I18N.getI18NMessage4Sdr("RecType01_ThresholdMsg40");
            if ("NULL".equals(wkStr)) {
                // 読み込めなかった場合
                wkStr = "---";
            } else {
                int setThreshold = 0x00;
                int setHysteresis = 0x00;

                String thresholdStr = "";
                String hysteresisStr = "";

                    // しきい値のXXX，ヒステリシス値のYYYを置換
                    if( linearization != 0x07 ) {
                        setThreshold = TableSdr.getSdrType01LowerNonCriticalThreshold(no);
                        // The lower hysteresis point is the threshold plus the negative-going
                        // hysteresis; for example, raw 30 plus 4 gives raw 34.
                        setHysteresis = TableSdr.getSdrType01LowerNonCriticalThreshold(no) + TableSdr.getSdrType01NegativeGoingThresholdHysteresisValue(no);
                        thresholdStr = getSdrTransformedValue(no, setThreshold);
                        hysteresisStr = getSdrTransformedValue(no, setHysteresis);
                    }
                    else{
                        setThreshold = TableSdr.getSdrType01UpperNonCriticalThreshold(no);
                        // Under linearization 07h this lower line shows the upper non-critical
                        // threshold with the positive-going hysteresis subtracted.
                        setHysteresis = TableSdr.getSdrType01UpperNonCriticalThreshold(no) - TableSdr.getSdrType01PositiveGoingThresholdHysteresisValue(no);
                        thresholdStr = getSdrTransformedValue(no, setThreshold);
                        hysteresisStr = getSdrTransformedValue(no, setHysteresis);
                }
                        wkStr = wkStr.replaceAll("XXX", thresholdStr);
                        wkStr = wkStr.replaceAll("YYY", hysteresisStr);
                        }
        } else {
            // 下位非逸脱
             wkStr = I18N.getI18NMessage4Sdr("RecType01_ThresholdMsg41");
        }

        msgStr.append(wkStr + "\n");


        // 下位危篤しきい値
        if(linearization != 0x07)
        mask = lowerMask;
        else mask = upperMask;
        
        // The lower critical line tests bit 0x2000 on the mask chosen just above.
        if ((mask & 0x2000) == 0x2000) {
            // しきい値メッセージを読み込む
            wkStr = I18N.getI18NMessage4Sdr("RecType01_ThresholdMsg50");
            if ("NULL".equals(wkStr)) {
                // 読み込めなかった場合
                wkStr = "---";
            } else {
                int setThreshold = 0x00;
                int setHysteresis = 0x00;

                String thresholdStr = "";
                String hysteresisStr = "";
                
                    // しきい値のXXX，ヒステリシス値のYYYを置換
                    if( linearization != 0x07 ) {
                        setThreshold = TableSdr.getSdrType01LowerCriticalThreshold(no);
                        setHysteresis = TableSdr.getSdrType01LowerCriticalThreshold(no) + TableSdr.getSdrType01NegativeGoingThresholdHysteresisValue(no);
                        thresholdStr = getSdrTransformedValue(no, setThreshold);
                        hysteresisStr = getSdrTransformedValue(no, setHysteresis);
                    }
                    else{
                        setThreshold = TableSdr.getSdrType01UpperCriticalThreshold(no);
                        setHysteresis = TableSdr.getSdrType01UpperCriticalThreshold(no) - TableSdr.getSdrType01PositiveGoingThresholdHysteresisValue(no);
                        thresholdStr = getSdrTransformedValue(no, setThreshold);
                        hysteresisStr = getSdrTransformedValue(no, setHysteresis);
                }
                        wkStr = wkStr.replaceAll("XXX", thresholdStr);
                        wkStr = wkStr.replaceAll("YYY", hysteresisStr);
                        }
        } else {
            // 下位非逸脱
             wkStr = I18N.getI18NMessage4Sdr("RecType01_ThresholdMsg51");
        }

        msgStr.append(wkStr + "\n");


        // 下位回復不能しきい値
        if(linearization != 0x07)
        mask = lowerMask;
        else mask = upperMask;
        
        // The lower non-recoverable line tests bit 0x4000, the same bit as the first upper line
        // but on the opposite mask.
        if ((mask & 0x4000) == 0x4000) {
            // しきい値メッセージを読み込む
            wkStr = I18N.getI18NMessage4Sdr("RecType01_ThresholdMsg60");
            if ("NULL".equals(wkStr)) {
                // 読み込めなかった場合
                wkStr = "---";
            } else {
                int setThreshold = 0x00;
                int setHysteresis = 0x00;
                String thresholdStr = "";
                String hysteresisStr = "";
                
                    // しきい値のXXX，ヒステリシス値のYYYを置換
                    if( linearization != 0x07 ) {
                        setThreshold = TableSdr.getSdrType01LowerNonRecoverableThreshold(no);
                        // The lower non-recoverable threshold plus the negative-going hysteresis,
                        // converted like every other threshold.
                        setHysteresis = TableSdr.getSdrType01LowerNonRecoverableThreshold(no) + TableSdr.getSdrType01NegativeGoingThresholdHysteresisValue(no);
                        thresholdStr = getSdrTransformedValue(no, setThreshold);
                        hysteresisStr = getSdrTransformedValue(no, setHysteresis);
                    }
                    else{
                        setThreshold = TableSdr.getSdrType01UpperNonRecoverableThreshold(no);
                        // Under linearization 07h the upper non-recoverable values fill this last
                        // line.
                        setHysteresis = TableSdr.getSdrType01UpperNonRecoverableThreshold(no) - TableSdr.getSdrType01PositiveGoingThresholdHysteresisValue(no);
                        thresholdStr = getSdrTransformedValue(no, setThreshold);
                        hysteresisStr = getSdrTransformedValue(no, setHysteresis);
                }
                        wkStr = wkStr.replaceAll("XXX", thresholdStr);
                        wkStr = wkStr.replaceAll("YYY", hysteresisStr);
            }
        } else {
            // 下位非逸脱
             wkStr = I18N.getI18NMessage4Sdr("RecType01_ThresholdMsg61");
        }
        // The sixth and last threshold line.
        msgStr.append(wkStr + "\n");

        // Returns the sensor, entity and owner lines followed by the six threshold lines, each
        // ending in a newline.
        return msgStr.toString();
    }

    public static String getSdrStringRecType02(int no) {
        // Type 02h details show only the sensor type, entity and owner; no thresholds are
        // formatted for this type.
        StringBuffer msgStr = new StringBuffer();


        // センサタイプ
        msgStr.append(I18N.getI18NMessage4Sdr("RecType02_SensorType") + "   " + getSdrSensorTypeStr4Detail(no) + "\n");
        // エンティティ：ID，Instance
        msgStr.append(I18N.getI18NMessage4Sdr("RecType02_Entity") + "   " + getSdrEntityIdInstance(TableSdr.getSdrType02EntityID(no), TableSdr.getSdrType02EntityInstance(no)) + "\n");
        // センサの所有者
        msgStr.append(I18N.getI18NMessage4Sdr("RecType02_Owner") + "   " + getSdrOwner(no) + "\n");
        // Three lines, each ending in a newline.
        return msgStr.toString();
    }


    public static String getSdrStringRecType03(int no) {
        // The same three lines as type 02h, read from the type 03h field accessors.
        StringBuffer msgStr = new StringBuffer();

        // センサタイプ
        msgStr.append(I18N.getI18NMessage4Sdr("RecType03_SensorType") + "   " + getSdrSensorTypeStr4Detail(no) + "\n");
        // エンティティ：ID，Instance
        msgStr.append(I18N.getI18NMessage4Sdr("RecType03_Entity") + "   " + getSdrEntityIdInstance(TableSdr.getSdrType03EntityID(no), TableSdr.getSdrType03EntityInstance(no)) + "\n");
        // センサの所有者
        msgStr.append(I18N.getI18NMessage4Sdr("RecType03_Owner") + "   " + getSdrOwner(no) + "\n");
        return msgStr.toString();
    }


    public static String getSdrStringRecType08(int no) {
        // wkStr is reused for each contained-entity line. Contained entity 1 is printed without
        // the zero check the later slots get.
        StringBuffer msgStr = new StringBuffer();
        String wkStr = "";

        // レコードタイプ
        msgStr.append(I18N.getI18NMessage4Sdr("RecType08_RecordType") + "   " + getSdrSensorTypeStr4Detail(no) + "\n");
        // コンテナ・エンティティ：ID，Instance
        msgStr.append(I18N.getI18NMessage4Sdr("RecType08_Entity") + "   " +
                getSdrEntityIdInstance(TableSdr.getSdrType08ContainerEntityID(no), TableSdr.getSdrType08ContainerEntityInstance(no)) + "\n");

        // エンティティ1：ID，Instance
        msgStr.append(I18N.getI18NMessage4Sdr("RecType08_Entity1") + "   " +
                getSdrEntityIdInstance(TableSdr.getSdrType08ContainedEntity1Range1Entity(no), TableSdr.getSdrType08ContainedEntity1InstanceRange1FirstEntityInstance(no)) + "\n");
        // エンティティ2：ID，Instance
        if (TableSdr.getSdrType08ContainedEntity2Range1Entity(no) == 0) {
            // An entity ID of 0 marks an unused slot, which is shown with the no-entity message
            // instead of going through getSdrEntityIdInstance.
            wkStr = I18N.getI18NMessage4Sdr("RecType08_NoEntity");
        } else {
            // Slot 2 takes its instance from the range-1 last-instance field, slot 3 from range-2
            // first, and slot 4 from range-2 last.
            wkStr = getSdrEntityIdInstance(TableSdr.getSdrType08ContainedEntity2Range1Entity(no), TableSdr.getSdrType08ContainedEntity2InstanceRange1LastEntityInstance(no));
        }
        msgStr.append(I18N.getI18NMessage4Sdr("RecType08_Entity2") + "   " + wkStr + "\n");

        // エンティティ3：ID，Instance
        if(TableSdr.getSdrType08ContainedEntity3Range2Entity(no) == 0){
            wkStr = I18N.getI18NMessage4Sdr("RecType08_NoEntity");
        }else{
            // Slot 3 pairs its entity with the range-2 first-instance field.
            wkStr = getSdrEntityIdInstance(TableSdr.getSdrType08ContainedEntity3Range2Entity(no), TableSdr.getSdrType08ContainedEntity3InstanceRange2FirstEntityInstance(no));
        }
        msgStr.append(I18N.getI18NMessage4Sdr("RecType08_Entity3") + "   " + wkStr + "\n");

        // エンティティ4：ID，Instance
        if (TableSdr.getSdrType08ContainedEntity4Range2Entity(no) == 0) {
            wkStr = I18N.getI18NMessage4Sdr("RecType08_NoEntity");
        } else {
            wkStr = getSdrEntityIdInstance(TableSdr.getSdrType08ContainedEntity4Range2Entity(no), TableSdr.getSdrType08ContainedEntity4InstanceRange2LastEntityInstance(no));
        }
        // Slot 4 is the last entity line; the block always has six lines.
        msgStr.append(I18N.getI18NMessage4Sdr("RecType08_Entity4") + "   " + wkStr + "\n");

        // Returns the record type line, container line and four contained-entity lines.
        return msgStr.toString();
    }


    public static String getSdrStringRecType09(int no) {
        // Like type 08h, but each entity line is followed by a slave-address line. Addresses are
        // shifted right one bit and masked to seven bits before hex formatting, so a stored 0x20
        // is shown from 0x10 with an h suffix.
        StringBuffer msgStr = new StringBuffer();
        String wkStr = "";

        // レコードタイプ
        msgStr.append(I18N.getI18NMessage4Sdr("RecType09_RecordType") + "   " + getSdrSensorTypeStr4Detail(no) + "\n");
        // コンテナ・エンティティ：ID，Instance
        msgStr.append(I18N.getI18NMessage4Sdr("RecType09_Entity") + "   " + getSdrEntityIdInstance(TableSdr.getSdrType09ContainerEntityID(no), TableSdr.getSdrType09ContainerEntityInstance(no)) + "\n");
        // コンテナ・エンティティ：スレーブアドレス
        msgStr.append(I18N.getI18NMessage4Sdr("RecType09_SlaveAddress") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString((TableSdr.getSdrType09ContainerEntityDeviceAddress(no) >>> 1) & 0x7F)) + "h" +  "\n");

        // エンティティ1：ID，Instance
        msgStr.append(I18N.getI18NMessage4Sdr("RecType09_Entity1") + "   " + getSdrEntityIdInstance(TableSdr.getSdrType09ContainedEntity1Range1EntityID(no), TableSdr.getSdrType09ContainedEntity1InstanceRange1FirstEntityInstance(no)) + "\n");
        // エンティティ1：スレーブアドレス
        msgStr.append(I18N.getI18NMessage4Sdr("RecType09_SlaveAddress") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString((TableSdr.getSdrType09ContainedEntity1DeviceAddress(no) >>> 1) & 0x7F)) + "h" + "\n");

        // エンティティ2：ID，Instance
        if (TableSdr.getSdrType09ContainedEntity2Range1EntityID(no) == 0) {
            // An ID of 0 again marks an empty slot. The slave-address line after it is printed
            // whether or not the slot is empty.
            wkStr = I18N.getI18NMessage4Sdr("RecType09_NoEntity");
        } else {
            wkStr = getSdrEntityIdInstance(TableSdr.getSdrType09ContainedEntity2Range1EntityID(no), TableSdr.getSdrType09ContainedEntity2InstanceRange1LastEntityInstance(no));
        }
        // Slot 2 takes its instance from the range-1 last-instance field, as in type 08h.
        msgStr.append(I18N.getI18NMessage4Sdr("RecType09_Entity2") + "   " + wkStr + "\n");
        // エンティティ2：スレーブアドレス
        msgStr.append(I18N.getI18NMessage4Sdr("RecType09_SlaveAddress") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString((TableSdr.getSdrType09ContainedEntity2DeviceAddress(no) >>> 1) & 0x7F)) + "h" + "\n");

        // エンティティ3：ID，Instance
        if (TableSdr.getSdrType09ContainedEntity3Range2EntityID(no) == 0) {
            wkStr = I18N.getI18NMessage4Sdr("RecType09_NoEntity");
        } else {
            wkStr = getSdrEntityIdInstance(TableSdr.getSdrType09ContainedEntity3Range2EntityID(no), TableSdr.getSdrType09ContainedEntity3InstanceRange2FirstEntityInstance(no));
        }
        msgStr.append(I18N.getI18NMessage4Sdr("RecType09_Entity3") + "   " + wkStr + "\n");
        // エンティティ3：スレーブアドレス
        msgStr.append(I18N.getI18NMessage4Sdr("RecType09_SlaveAddress") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString((TableSdr.getSdrType09ContainedEntity3DeviceAddress(no) >>> 1) & 0x7F)) + "h" + "\n");

        // エンティティ4：ID，Instance
        if (TableSdr.getSdrType09ContainedEntity4Range2EntityID(no) == 0) {
            wkStr = I18N.getI18NMessage4Sdr("RecType09_NoEntity");
        } else {
            wkStr = getSdrEntityIdInstance(TableSdr.getSdrType09ContainedEntity4Range2EntityID(no), TableSdr.getSdrType09ContainedEntity4InstanceRange2LastEntityInstance(no));
        }
        msgStr.append(I18N.getI18NMessage4Sdr("RecType09_Entity4") + "   " + wkStr + "\n");
        // エンティティ4：スレーブアドレス
        msgStr.append(I18N.getI18NMessage4Sdr("RecType09_SlaveAddress") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString((TableSdr.getSdrType09ContainedEntity4DeviceAddress(no) >>> 1) & 0x7F)) + "h" +  "\n");

        // Returns ten lines: the record type line, then an entity line and an address line for the
        // container and for each of the four contained entities.
        return msgStr.toString();
    }


    public static String getSdrStringRecType10(int no) {
        // The LUN line takes bits 4-3 of the access LUN/bus byte and the private bus line takes
        // bits 2-0. For example, 0x1A gives LUN 3 and bus 2.
        StringBuffer msgStr = new StringBuffer();
        String wkStr = "";

        // レコードタイプ
        msgStr.append(I18N.getI18NMessage4Sdr("RecType10_RecordType") + "   " + getSdrSensorTypeStr4Detail(no) + "\n");

        // デバイス名
        msgStr.append(I18N.getI18NMessage4Sdr("RecType10_DeviceName") + "   " + TableSdr.getSdrType10DeviceIDString(no) +"\n");
        // The device type text and its modifier share one line, so this label gets no newline.
        msgStr.append(I18N.getI18NMessage4Sdr("RecType10_DeviceType") + "   " );
        // デバイスタイプから変換用キーを生成
        {
            // Device types C0h through FFh collapse to C0h so they share one message key. For
            // example, 0xD5 is looked up under the C0h key.
            int deviceType = TableSdr.getSdrType10DeviceType(no);
            // デバイスタイプが"C0h - FFh"の場合
            if(deviceType >=0xC0 && deviceType <= 0xFF){
                // 検索用キーを"C0h - FFh:OEM Device"で検索する
                deviceType = 0xC0;
            }
            // Types below C0h each get their own key built from their hex value.
            String keyDeviceType = "Common_DeviceTypeCode" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(deviceType));

            wkStr = I18N.getI18NMessage4Sdr(keyDeviceType);
            // Unknown device type codes are shown as "---".
            if("NULL".equals(wkStr)){
                wkStr = "---";
            }
        }
        // The modifier follows in parentheses with an h suffix and closes the line.
        msgStr.append( wkStr );
        // デバイスタイプModifier
        msgStr.append( "(" + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType10DeviceTypeModifier(no))) + "h" + ")" + "\n");

        // Entity
        msgStr.append(I18N.getI18NMessage4Sdr("RecType10_Entity") + "   " + getSdrEntityIdInstance(TableSdr.getSdrType10EntityID(no), TableSdr.getSdrType10EntityInstance(no))+"\n");

        // デバイスアクセスアドレス
        msgStr.append(I18N.getI18NMessage4Sdr("RecType10_DeviceAccessAddress") + "   "  + IpmiUtil.change2Digit(IpmiUtil.int2HexString((TableSdr.getSdrType10DeviceAccessAddress(no)>>>1)&0x7F)) + "h" + "\n" );

        // デバイススレーブアドレス
        msgStr.append(I18N.getI18NMessage4Sdr("RecType10_DeviceSlaveAddress") + "   "+ IpmiUtil.change2Digit(IpmiUtil.int2HexString((TableSdr.getSdrType10DeviceSlaveAddress(no)>>>1)&0x7F)) + "h" + "\n" );

        // 論理ユニット番号
        msgStr.append(I18N.getI18NMessage4Sdr("RecType10_LogicalUnitNumber") + "   " + IpmiUtil.int2HexString((TableSdr.getSdrType10AccessLUNBusID(no)>>>3)&0x3) + "h" +  "\n");

        // 個別バスID
        msgStr.append(I18N.getI18NMessage4Sdr("RecType10_PrivateBusID") + "   " + IpmiUtil.int2HexString(TableSdr.getSdrType10AccessLUNBusID(no)&0x7) + "h" +  "\n");

        // アドレススパン
        msgStr.append(I18N.getI18NMessage4Sdr("RecType10_AddressSpan") + "   " + IpmiUtil.int2HexString((TableSdr.getSdrType10AddressSpan(no)&0x7)) + "h" +  "\n");

        // Addresses in this block are shifted right one bit and masked to seven bits, like the
        // type 09h addresses.
        return msgStr.toString();
    }


    public static String getSdrStringRecType11(int no) {
        // The type 11h block shows the FRU name and entity, the device type with its modifier, an
        // access address, then a field whose meaning depends on bit 7 of the access LUN/bus byte.
        StringBuffer msgStr = new StringBuffer();
        String wkStr = "";

        // レコードタイプ
        msgStr.append(I18N.getI18NMessage4Sdr("RecType11_RecordType") + "   " + getSdrSensorTypeStr4Detail(no) + "\n");

        // FRU名
        msgStr.append(I18N.getI18NMessage4Sdr("RecType11_FRUName") + "   " + TableSdr.getSdrType11DeviceIDString(no) +"\n");
        // FRUタイプ
        msgStr.append(I18N.getI18NMessage4Sdr("RecType11_FRUType") + "   " + getSdrEntityIdInstance(TableSdr.getSdrType11FRUEntityID(no), TableSdr.getSdrType11FRUEntityInstance(no))+"\n");
        // SROMタイプ
        msgStr.append(I18N.getI18NMessage4Sdr("RecType11_SROMType") + "   " );
        // デバイスタイプから変換用キーを生成
        {
            // The same C0h-FFh collapse as the type 10h block, so both blocks share the device
            // type keys.
            int deviceType = TableSdr.getSdrType11DeviceType(no);
            // デバイスタイプが"C0h - FFh"の場合
            if(deviceType >=0xC0 && deviceType <= 0xFF){
                // 検索用キーを"C0h - FFh:OEM Device"で検索する
                deviceType = 0xC0;
            }
            String keyDeviceType = "Common_DeviceTypeCode" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(deviceType));

            wkStr = I18N.getI18NMessage4Sdr(keyDeviceType);
            if("NULL".equals(wkStr)){
                wkStr = "---";
            }
        }
        msgStr.append( wkStr );
        // デバイスタイプModifier
        msgStr.append( "(" + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType11DeviceTypeModifier(no))) + "h" + ")" + "\n");

        // デバイスアクセスアドレス
        msgStr.append(I18N.getI18NMessage4Sdr("RecType11_DeviceAccessAddress") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString((TableSdr.getSdrType11DeviceAccessAddress(no) >>> 1)&0x7F)) + "h" + "\n");

        // If bit 7 of the access LUN/bus byte is set, this byte is printed raw as a FRU device ID.
        // If it is clear, the byte is printed as a slave address shifted right one bit; for
        // example, 0x82 is shown from 0x41.
        int deviceIdOrSlaveAdd = TableSdr.getSdrType11FRUDeviceIDDeviceSlaveAddress(no);
        // FRUデバイスID or デバイススレーブアドレス
        if( ((TableSdr.getSdrType11LogicalPhysicalAccessLUNBusID(no) & 0x80) == 0x80) ){
            // FRUデバイスID DeviceID=1
            msgStr.append(I18N.getI18NMessage4Sdr("RecType11_FRUDeviceID") +"   "+ IpmiUtil.change2Digit(IpmiUtil.int2HexString(deviceIdOrSlaveAdd)) + "h" + "\n");
        }else{
            // デバイススレーブアドレス DeviceID=0
            msgStr.append(I18N.getI18NMessage4Sdr("RecType11_DeviceSlaveAddress") + "   "+ IpmiUtil.change2Digit(IpmiUtil.int2HexString((deviceIdOrSlaveAdd>>>1)&0x7F)) + "h" + "\n");
        }

        // 論理ユニット番号
        msgStr.append(I18N.getI18NMessage4Sdr("RecType11_LogicalUnitNumber") + "   " + IpmiUtil.int2HexString((TableSdr.getSdrType11LogicalPhysicalAccessLUNBusID(no) >>> 3)&0x3) + "h" +  "\n");
        // 個別バスID
        msgStr.append(I18N.getI18NMessage4Sdr("RecType11_PrivateBusID") + "   " + IpmiUtil.int2HexString(TableSdr.getSdrType11LogicalPhysicalAccessLUNBusID(no)&0x7) + "h" +  "\n");

        // LUN and private bus are taken from the same byte as the bit 7 test, bits 4-3 and 2-0.
        return msgStr.toString();
    }

    public static String getSdrStringRecType12(int no) {
        // The power-state and capabilities bytes are printed raw in hex, without decoding their
        // bits.
        StringBuffer    msgStr  = new StringBuffer();

        // SDRレコードタイプ
        msgStr.append(I18N.getI18NMessage4Sdr("RecType12_RecordType") + "   " + getSdrSensorTypeStr4Detail(no) + "\n");

        // デバイス名
        msgStr.append(I18N.getI18NMessage4Sdr("RecType12_DeviceName") + "   " + TableSdr.getSdrType12DeviceIDString(no) + "\n");

        // エンティティ：ID，Instance
        msgStr.append(I18N.getI18NMessage4Sdr("RecType12_Entity") + "   " + getSdrEntityIdInstance(TableSdr.getSdrType12EntityID(no), TableSdr.getSdrType12EntityInstance(no)) +"\n");

        // デバイススレーブアドレス
        msgStr.append(I18N.getI18NMessage4Sdr("RecType12_DeviceSlaveAddress") + "   "+ IpmiUtil.change2Digit(IpmiUtil.int2HexString((TableSdr.getSdrType12DeviceSlaveAddress(no) >>> 1)&0x7F)) + "h" + "\n" );

        // 電源状態通知、グローバルの初期化
        msgStr.append(I18N.getI18NMessage4Sdr("RecType12_PowerState") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType12PowerStateNotificationGlobalInitialization(no))) + "h" +   "\n");

        // デバイスケイパビリティ
        msgStr.append(I18N.getI18NMessage4Sdr("RecType12_DeviceCapabilities") + "   " +  IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType12DeviceCapabilities(no))) + "h" + "\n");

        // Returns six lines: record type, device name, entity, slave address, power state and
        // capabilities.
        return msgStr.toString();
    }

    public static String getSdrStringRecType13(int no) {
        // The device revision line keeps only the low nibble of its byte. The firmware line prints
        // byte 1 without its top bit, a dot, then byte 2. The IPMI version prints the low nibble,
        // a dot, then the high nibble, so 0x51 prints 1.5.
        StringBuffer msgStr = new StringBuffer();

        // レコードタイプ
        msgStr.append(I18N.getI18NMessage4Sdr("RecType13_RecordType") + "   " + getSdrSensorTypeStr4Detail(no) + "\n");

        // デバイススレーブアドレス
        msgStr.append(I18N.getI18NMessage4Sdr("RecType13_DeviceSlaveAddress") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString((TableSdr.getSdrType13DeviceSlaveAddress(no) >>> 1)&0x7F)) + "h" + "\n" );

        // デバイスID
        msgStr.append(I18N.getI18NMessage4Sdr("RecType13_DeviceID") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType13DeviceID(no))) + "h" +  "\n");

        // チャンネル番号、デバイスリビジョン
        msgStr.append(I18N.getI18NMessage4Sdr("RecType13_DeviceRev") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType13ChannelNumberDeviceRevision(no) & 0x0F)) + "h" + "\n");

        // メジャーFWリビジョン
        msgStr.append(I18N.getI18NMessage4Sdr("RecType13_FWRev") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType13FirmwareRevision1(no) & 0x7F))  + "." + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType13FirmwareRevision2(no))) + "\n");

        // IPMIバージョン
        msgStr.append(I18N.getI18NMessage4Sdr("RecType13_IPMIRev") + "   " + IpmiUtil.int2HexString(TableSdr.getSdrType13IPMIVersion(no) & 0x0F) + "." + IpmiUtil.int2HexString((TableSdr.getSdrType13IPMIVersion(no) >>> 4) & 0x0F) + "\n");

        // メーカID
        msgStr.append(I18N.getI18NMessage4Sdr("RecType13_ManufacturerID") + "   " + TableSdr.getSdrType13ManufacturerID(no) + "\n");

        // プロダクトID
        msgStr.append(I18N.getI18NMessage4Sdr("RecType13_ProductID") + "   " + IpmiUtil.int2HexString(TableSdr.getSdrType13ProductID(no)) + "h" +  "\n");

        // デバイスGUID
        msgStr.append(I18N.getI18NMessage4Sdr("RecType13_DeviceGUID") + "   " + TableSdr.getSdrType13DeviceGUID(no) + "\n");

        // The manufacturer ID and GUID are appended exactly as TableSdr returns them, without hex
        // conversion here.
        return msgStr.toString();
    }


    public static String getSdrStringRecType14(int no) {
        // All eight channel info bytes and both interrupt type bytes are printed raw in hex with
        // an h suffix, without decoding.
        StringBuffer    msgStr  = new StringBuffer();

        // SDRレコードタイプ
        msgStr.append(I18N.getI18NMessage4Sdr("RecType14_RecordType") + "   " + getSdrSensorTypeStr4Detail(no) + "\n");

        // メッセージチャンネル通信用①
        msgStr.append(I18N.getI18NMessage4Sdr("RecType14_MessageChannel0Info") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType14MessageChannel0Info(no))) + "h" +  "\n");

        // メッセージチャンネル通信用②
        msgStr.append(I18N.getI18NMessage4Sdr("RecType14_MessageChannel1Info") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType14MessageChannel1Info(no))) + "h" +  "\n");

        // メッセージチャンネル通信用③
        msgStr.append(I18N.getI18NMessage4Sdr("RecType14_MessageChannel2Info") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType14MessageChannel2Info(no))) + "h" + "\n");

        // メッセージチャンネル通信用④
        msgStr.append(I18N.getI18NMessage4Sdr("RecType14_MessageChannel3Info") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType14MessageChannel3Info(no))) + "h" + "\n");

        // メッセージチャンネル通信用⑤
        msgStr.append(I18N.getI18NMessage4Sdr("RecType14_MessageChannel4Info") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType14MessageChannel4Info(no))) + "h" + "\n");

        // メッセージチャンネル通信用⑥
        msgStr.append(I18N.getI18NMessage4Sdr("RecType14_MessageChannel5Info") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType14MessageChannel5Info(no))) + "h" + "\n");

        // メッセージチャンネル通信用⑦
        msgStr.append(I18N.getI18NMessage4Sdr("RecType14_MessageChannel6Info") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType14MessageChannel6Info(no))) + "h" + "\n");

        // メッセージチャンネル通信用⑧
        msgStr.append(I18N.getI18NMessage4Sdr("RecType14_MessageChannel7Info") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType14MessageChannel7Info(no))) + "h" + "\n");

        // メッセージ用割り込み種類
        msgStr.append(I18N.getI18NMessage4Sdr("RecType14_MessageInterruptType") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType14MessagingInterruptType(no))) + "h" + "\n");

        // イベントメッセージ・バッファ用割り込み種類
        msgStr.append(I18N.getI18NMessage4Sdr("RecType14_MessageBufferInterruptType") + "   " + IpmiUtil.change2Digit(IpmiUtil.int2HexString(TableSdr.getSdrType14EventMessageBufferInterruptType(no))) + "h" + "\n");

        // Returns eleven lines: record type, eight channel lines and two interrupt lines.
        return msgStr.toString();
    }


    public static String getSdrStringRecTypeC0(int no) {
        // OEM data is appended straight after its label, without the three-space separator the
        // other lines use.
        StringBuffer    msgStr  = new StringBuffer();

        // SDRレコードタイプ
        msgStr.append(I18N.getI18NMessage4Sdr("RecTypeC0_RecordType") + "   " + getSdrSensorTypeStr4Detail(no) + "\n");

        // メーカID
        msgStr.append(I18N.getI18NMessage4Sdr("RecTypeC0_ManufacturerID") + "   " + TableSdr.getSdrTypeC0ManufacturerID(no) + "\n");

        // OEM用データ
        msgStr.append(I18N.getI18NMessage4Sdr("RecTypeC0_OEMData") + TableSdr.getSdrTypeC0OEMData(no) +  "\n");

        // Returns three lines; the manufacturer ID and OEM data are printed as TableSdr returns
        // them.
        return msgStr.toString();
    }






    public static String getSdrSensorTypeStr4Detail(int sdrNo) {
        // Builds keys the same way as getSdrSensorTypeStr but differs in two places. A missing
        // _Form template falls back to the "other" message instead of "unknown". For types 08h-12h
        // the "(XXX)" placeholder is blanked instead of filled, and the detail builders print the
        // entity or device on their own lines.
        String sdrDisplaySensorType = "";
        String searchKey = "";
        int recordType = TableSdr.getSdrRecordType(sdrNo);
        String idString = "";
        // As in the short label, this table-wide ID only affects sensor types F1h-FDh.
        int manufacturerID = TableSdr.getManufacturerID();

        if (recordType == 1 || recordType == 2 || recordType == 3) {
            // レコードタイプが01h or 02h or 03h の場合
            String keySensorType = "";
            String keyEventType = "";
            int sensorType = 0;
            int eventType = 0;

            if (recordType == 1) {
                // SDRレコードタイプが01hの場合
                sensorType = TableSdr.getSdrType01SensorType(sdrNo);
                // The same 0x7F mask as the short label, so both labels resolve to the same key
                // for a given record.
                eventType = TableSdr.getSdrType01EventReadingTypeCode(sdrNo) & 0x7F;
            } else if (recordType == 2) {
                // SDRレコードタイプが02hの場合
                sensorType = TableSdr.getSdrType02SensorType(sdrNo);
                eventType = TableSdr.getSdrType02EventReadingTypeCode(sdrNo) & 0x7F;
            } else {
                // SDRレコードタイプが03hの場合
                sensorType = TableSdr.getSdrType03SensorType(sdrNo);
                eventType = TableSdr.getSdrType03EventReadingTypeCode(sdrNo) & 0x7F;
            }

            // センサタイプ設定
            keySensorType = "SensorType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(sensorType));

            // イベント設定
            if ((sensorType == 0x01 && eventType == 0x03) ||
                (sensorType == 0x0F && eventType == 0x03) ||
                (sensorType == 0x26 && eventType == 0x03) ||
                (sensorType == 0xF1 && eventType == 0x6F)) {
                keyEventType = "EventType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventType));

            } else if ((sensorType >= 0xF1 && sensorType <= 0xFD) && manufacturerID != 0x77){
            	
                // The same F1h-FDh fallback as the short label, and it is also skipped for
                // manufacturer 0x77.
                keyEventType = "EventType0xff";

            } else {
                keyEventType = "EventType0x0";

            }

            // IPMI共通メッセージから検索用キーを生成
            searchKey = "Common_" + keySensorType + "_" + keyEventType;

            // IPMI共通メッセージから取得
            sdrDisplaySensorType = I18N.getI18NMessage4Sdr(searchKey);

            // The "NULL" marker again means the key is missing, and the generic "other" text is
            // used.
            if ("NULL".equals(sdrDisplaySensorType)) {
                // 取得出来ない場合は「その他」を表示
                sdrDisplaySensorType = I18N.getI18NMessage4Sdr("Common_Other");
            }

            // Sensor records still get their ID string in parentheses in the detail view.
            idString = getIDString(sdrNo);
            if (!"NULL".equals(idString)) {
                sdrDisplaySensorType = sdrDisplaySensorType + "(" + idString + ")";
            }

        } else {
            // レコードタイプが上記以外の場合
            searchKey = "Common_SensorType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(recordType)) + "_Form";
            // Looks up the same _Form template as the short label.
            sdrDisplaySensorType = I18N.getI18NMessage4Sdr(searchKey);

            // Unlike the short label, a missing template gives the "other" message here.
            if ("NULL".equals(sdrDisplaySensorType)) {
                // 取得出来ない場合は「その他」を表示
                sdrDisplaySensorType = I18N.getI18NMessage4Sdr("Common_Other");
                // Returns early so the placeholder step below never runs on the fallback text.
                return sdrDisplaySensorType;
            }

            // The regex escapes the parentheses, so the whole "(XXX)" including its brackets
            // becomes a single space. A bare XXX without brackets is left unchanged.
            if (recordType == 0x08 || recordType == 0x09 || recordType == 0x10 || recordType == 0x11 || recordType == 0x12) {
                // レコードタイプ08h,09h,10h,11h,12hの場合、文字列中の「(XXX)」を空白に置き換え
                sdrDisplaySensorType = sdrDisplaySensorType.replaceAll("\\(XXX\\)", " ");
            }
        }

        // For types outside 08h-12h, the template is returned as stored.
        return sdrDisplaySensorType;
    }

    public static String getSdrEntityIdInstance(int id, int instance) {
        // Entity IDs 00h-37h each have their own key. IDs 90h-AFh, B0h-CFh and D0h-FFh each share
        // one key per block. Everything else, including 38h-8Fh, negative values and values above
        // FFh, uses the "other" key.
        String searchKeyEntityID = "";
        String sdrDisplayEntityID = "";

        // Both ends of each range are inclusive.
        if(id >= 0 && id <= 0x37){
            searchKeyEntityID = "Common_EntityID" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(id));
        }else if (id >= 0x90 && id <= 0xAF) {
            searchKeyEntityID = "Common_EntityID0x90";
        } else if (id >= 0xB0 && id <= 0xCF) {
            searchKeyEntityID = "Common_EntityID0xB0";
        } else if (id >= 0xD0 && id <= 0xFF) {
            // メーカがNECの場合、D0h,D1h,D2hのみ固有の物を表示する。
            int manufacturerID = TableSdr.getManufacturerID();
            // Only manufacturer ID 0x77 gives D0h, D1h and D2h their own suffixed keys. The rest
            // of that block, and all of it for other manufacturers, uses the D0h block key.
            if (manufacturerID == 0x77 && (id == 0xD0 || id == 0xD1 || id == 0xD2)) {
                searchKeyEntityID = "Common_EntityID" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(id)) + "_NEC";
            } else {
                searchKeyEntityID = "Common_EntityID0xD0";
            }
        } else {
            searchKeyEntityID = "Common_EntityID_Other";
        }

        // Instance値の上位ビットをマスクし、96以上の場合は-96を行う
        instance = instance & 0x7F;
        // After bit 7 is masked off, values 60h-7Fh are folded down by 60h, so the shown instance
        // is 0-5Fh. For example, 0xE5 becomes 0x65 and then 5.
        if (instance >= 0x60) {
            instance = instance - 0x60;
        }

        // The instance has already been adjusted before the lookup, and it is used only if the
        // lookup succeeds.
        sdrDisplayEntityID = I18N.getI18NMessage4Sdr(searchKeyEntityID);
        // When the key is missing, "NULL" is returned unchanged without the instance, so callers
        // can still test for the marker.
        if (!"NULL".equals(sdrDisplayEntityID)) {
            // The instance is appended as a decimal int straight after the name; for example,
            // instance 0x1F appears as 31.
            sdrDisplayEntityID = sdrDisplayEntityID + instance;
        }

        // Returns either the entity name followed by its instance number or the "NULL" marker.
        return sdrDisplayEntityID;
    }

    public static String getSdrTransformedValue(int no, int setValue) {
        // Converts a raw threshold into formatted text with units. sdrConvertValue receives the
        // units, linearization, M, tolerance, B, accuracy and exponent fields that the type 01h
        // accessors read for record no, whatever that record's type.
        double  getValue = 0;
        int     calcErr = 0;
        String  valueStr = "";
        String  searchKeyUnitBase = "";
        String  sdrDisplayUnitBase = "";
        String  searchKeyUnitModi = "";
        String  sdrDisplayUnitModi = "";
        String  sdrDisplayUnit = "";

        // Any exception from the conversion or the field reads is caught, so a bad record still
        // yields text.
        try {
            getValue = IpmiUtil.sdrConvertValue(TableSdr.getSdrType01SensorUnits1(no),
                TableSdr.getSdrType01Linearization(no),
                TableSdr.getSdrType01M(no),
                TableSdr.getSdrType01MTolerance(no),
                TableSdr.getSdrType01B(no),
                TableSdr.getSdrType01BAccuracy(no),
                TableSdr.getSdrType01RBExp(no), setValue);
        } catch (Exception e) {
            // calcErr only records that the conversion failed; nothing from a failed attempt is
            // used afterward.
            calcErr = 1;
        }


        // Units are resolved only when a converted value exists.
        if (calcErr == 0) {
            //基本単位を取得
            int baseUnit = TableSdr.getSdrType01SensorUnits2(no);
            searchKeyUnitBase ="Unit" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(baseUnit));
            // Unit names come from the SEL message set, not the SDR one, keyed by the base unit
            // code in sensor units 2.
            sdrDisplayUnitBase = I18N.getI18NMessage4Sel(searchKeyUnitBase);

            //修飾単位を取得
            int modifierUnit = TableSdr.getSdrType01SensorUnits3(no);
            // A modifier code of 0 is treated as "no modifier" by reusing the "NULL" marker, which
            // later forces the base unit alone.
            if( modifierUnit != 0 ){
            searchKeyUnitModi = "Unit" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(modifierUnit));
            sdrDisplayUnitModi = I18N.getI18NMessage4Sel(searchKeyUnitModi);
            } else {
            	// Setting "NULL" here means the same check below handles both a zero code and a
            	// missing modifier message.
            	sdrDisplayUnitModi = "NULL";
            }

            //Sensor Unit Percentage/Modifier unit を取得
            int modifierUnitForm = (TableSdr.getSdrType01SensorUnits1(no)) & 0x06;
            // Bits 1-2 of sensor units 1 choose how the modifier joins the base unit. The
            // combination is used only when a modifier name exists.
            if((modifierUnitForm != 0) && !("NULL".equals(sdrDisplayUnitModi))){
                // A value of 2 gives base/modifier, for example a base unit over a time unit.
                if(modifierUnitForm == 2){
                    //除算
                    sdrDisplayUnit = sdrDisplayUnitBase + "/" + sdrDisplayUnitModi;
                } else if (modifierUnitForm == 4){
                    //乗算
                    sdrDisplayUnit = sdrDisplayUnitBase + "*" + sdrDisplayUnitModi;
                } else{
                    // Bit pattern 6, with both bits set, produces no unit text at all.
                    sdrDisplayUnit = "";
                }
            } else {
                // Reached when both bits are clear or the modifier is missing, so the base unit
                // stands alone.
                sdrDisplayUnit = sdrDisplayUnitBase;
            }

            // 桁数区切り文字作成
            NumberFormat nf = NumberFormat.getInstance();
            // The cast expects NumberFormat.getInstance to return a DecimalFormat. The default
            // locale decides which characters are used for grouping and the decimal point.
            DecimalFormat df = (DecimalFormat)nf;
            // Keeps at most two fraction digits and groups thousands. For example, 12345.678
            // prints as 12,345.68 in an English locale, and 5.0 prints as 5.
            df.applyPattern("###,###.##");

            // The unit is appended directly after the number, with no space.
            valueStr = df.format(getValue) + sdrDisplayUnit;
        } else {
            // On failure the raw input value is shown in hex with a 0x prefix and no unit, instead
            // of the converted reading.
            valueStr = IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(setValue));
        }
        // Returns either the formatted value with its unit or the hex fallback.
        return valueStr;
    }
}
