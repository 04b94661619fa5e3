/*
 * Builds the display text for one System Event Log (SEL) record, one column at a time. Each
 * getSelStringN(no) and getStatusImg reads the record's fields from TableSel by record number,
 * builds a message key from the sensor type, event type and masked event-data bits, and resolves
 * it through I18N. Several columns also scan other SEL records (log-body or OEM records) or the
 * SDR table in TableSel for extra values, units or entity data. The literal string "NULL" is the
 * shared not-applicable/not-found result: lookups are compared against it, and the methods return
 * it when a key, record or value is missing. The methods keep no state in this class, so columns
 * can be built in any order, but each relies on TableSel already holding the SEL and SDR data.
 */
package com.zenlabex.jp.bmc.p2jivc.sel.ui;

import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * <pre>
 * 機能 SELメッセージ編集クラス
 *      全SELメッセージStringの解析編集を管理する。
 * </pre>
 */


public class SelString {
	
	/**
	 * SEL状態アイコンのキーを取得する
	 * @param selNo SELのレコード番号
	 * @return SEL状態アイコン
	 */
	
	public static String getStatusImg(int selNo) {
		
	    String getImg        = "";
	    String searchKeyImg  = "";
	    	    
		// 全SELレコード共通項目を取得する。
		int eventType        = TableSel.getEventType(selNo);	//EVENTタイプ
		int eventDir         = TableSel.getEventDir(selNo);		//EVENT Assertion / Deassertion
		int eventData1       = TableSel.getEventData1(selNo);	//EVENT Data1
		int eventData2       = TableSel.getEventData2(selNo);	//EVENT Data2
		
		
		// Threshold Sensorの場合、取得データは下位4bitのみ参照
		if(eventType == 1){
			// Threshold case (event type 1): only the low nibble of event data 1 goes into the
			// key, and event data 2 is always written as 0x0. For example, eventData1 0x57 and
			// 0x07 select the same image.
			searchKeyImg = "Img_EventType0x1"
			             + "_EventDir" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventDir))
			             + "_EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString((eventData1 & 0x0F)))
			             + "_EventData20x0";
			            
		    // Image keys resolve through getI18NMessage4SelLv, which is a separate lookup from the
		    // getI18NMessage4Sel used by the text columns.
		    getImg = I18N.getI18NMessage4SelLv(searchKeyImg);
		// それ以外のセンサでEVENT DATA1の上位2ビットが'01'の場合に
		// 実行する(スレッショルドセンサは除く)
		} else if(eventType != 1 && (eventData1 & 0xC0)  == 0x40){
			// Non-threshold records reach here only when bits 7-6 of event data 1 are 01. The key
			// then carries 0x40 for event data 1 and only the high nibble of event data 2, so
			// eventData2 0x3A is keyed as 0x30.
			searchKeyImg = "Img_EventType0x0"
				         + "_EventDir" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventDir))
				         + "_EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString((eventData1 & 0xC0)))
				         + "_EventData2" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString((eventData2 & 0xF0)));
			getImg = I18N.getI18NMessage4SelLv(searchKeyImg);
		} else {
			// Any other record, such as a non-threshold event whose event data 1 bits 7-6 are 00,
			// 10 or 11, gets the fixed text "Unknown" without a lookup.
			getImg = "Unknown";
		}

		return getImg;
		
	}
	
	
	/**
	 * 1列目の文字列作成
	 * センサタイプとイベントタイプから編集する。
	 * @param no   SELのレコード番号
	 * @return SELログ文字列
	 */
	public static String getSelString1(int no) {

		String selDisplayString      = "";
		String keySensorType         = "";
		String keyEventType            = "";
		String searchKey  = "";

		// 全SELレコード共通項目を取得する。
		int sensorType = TableSel.getSensorType(no);					//センサタイプ
		int eventType    = TableSel.getEventType(no);						//イベントタイプ
		int manufacturerID   = TableSel.getManufacturerID();				// マニュファクチャ ID
		// Column 1 keys on the sensor type plus a reduced event type. The event type itself
		// survives only for the four sensor/event pairs listed below; everything else collapses to
		// 0xff or 0x0.
		keySensorType = "SensorType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(sensorType));

		// 作成
		if(sensorType == 0x01 && eventType == 0x03 ||
           sensorType == 0x0f && eventType == 0x03 ||
           sensorType == 0x26 && eventType == 0x03 ||
           sensorType == 0xF1 && eventType == 0x6f){
            // This branch is tested first, so sensor type 0xF1 with event type 0x6f keeps its own
            // event type even though 0xF1 also lies in the OEM range checked next.
            keyEventType = "EventType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventType));

        }else{																//上記以外の場合
        	// OEMセンサか否か
        	if (sensorType >= 0xF1 && sensorType <= 0xFD && manufacturerID != 0x77){		//OEM?
        		// Sensor types 0xF1–0xFD from any manufacturer ID other than 0x77 share the 0xff
        		// key. The same sensor types with manufacturer 0x77 fall to 0x0 and keep a key per
        		// sensor type.
        		keyEventType = "EventType0xff";

        	} else {													//上記以外の場合
        		keyEventType = "EventType0x0";

        	}
        }
        
        searchKey = "String1_" + keySensorType + "_" + keyEventType;
        selDisplayString = I18N.getI18NMessage4Sel(searchKey);

        // A missing column-1 text falls back to the String1_Other entry instead of passing "NULL"
        // on; "NULL" comes back only if that fallback entry is itself absent.
        if("NULL".equals(selDisplayString)){
        	selDisplayString = I18N.getI18NMessage4Sel("String1_Other");
        }
        
        return selDisplayString;

	}
	
	/**
	 * 2列目の文字列作成
	 * センサタイプ、イベントタイプ、オフセット、EVENT DATA1から編集する
	 * @param no   SELのレコード番号
	 * @return SELログ文字列
	 */
	public static String getSelString2(int no) {

		String selDisplayString      = "";
		String keySensorType         = "";
		String keyEventDir           = "";
		String keyEventType          = "";
		String keyEventData1         = "";
		StringBuffer searchKey  = new StringBuffer();

		// 全SELレコード共通項目を取得する。
		int sensorType = TableSel.getSensorType(no);					//センサタイプ
		int eventType    = TableSel.getEventType(no);						//イベントタイプ
		int eventData1      = TableSel.getEventData1(no);						//イベントデータ1
		int eventData2      = TableSel.getEventData2(no);						//イベントデータ2
		int eventDir        = TableSel.getEventDir(no);							//EVENT Assertion / Deassertion
		int manufacturerID   = TableSel.getManufacturerID();				// マニュファクチャ ID

		// イベントタイプが0x6Fの場合、キーにセンサタイプを入れる
		if(eventType == 0x6F) {
			// Only event type 0x6F keys the text by sensor type. Every other event type uses the
			// shared SensorType0x0 prefix, so its offsets are looked up independently of the
			// sensor.
			keySensorType = "SensorType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(sensorType));			
		}else{
			keySensorType = "SensorType0x0";
		}
		keyEventType = "EventType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventType));
		// The offset is the low nibble of event data 1; for example, 0xA3 yields offset 0x3. The
		// direction from getEventDir is also added, so assertion and deassertion get separate
		// texts.
		keyEventData1 = "Offset" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x0F));
		keyEventDir = "EventDir" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventDir));

		// OEMイベントタイプ(70-7F)でNEC以外の場合はNULLをreturn
		if(eventType >= 0x70 && eventType <= 0x7F
				&& manufacturerID != 0x77){//OEM?
			// OEM event types 0x70–0x7F are interpreted only for manufacturer ID 0x77. For other
			// manufacturers the column is reported as not applicable before any key is built.
			return "NULL";
		}
		searchKey.append("String2" + "_" + keySensorType + "_" + keyEventType + "_" + keyEventData1 + "_" + keyEventDir);
		
		// getDeviceID takes no record number, so the same device ID is used for every record.
		int deviceId   = TableSel.getDeviceID();								// デバイスID
		//機種仕分け
		if("String2_SensorType0x0_EventType0x6_Offset0x1_EventDir0x0".equals(searchKey.toString())){
			// For that single generic key the text is split. It is Type1 when event data 1 bits
			// 7-6 are 01 and the high nibble of event data 2 is 0x10–0x60 (e.g. eventData2 0x45
			// masks to 0x40, in range); otherwise it is Type2.
			if((eventData1 & 0xC0) == 0x40 &&			//01xxxxxxの場合
				0x10 <= (eventData2 & 0xF0) && (eventData2 & 0xF0) <= 0x60){
			   searchKey.append("_Type1"); 
			} else {																		//以外　TYPE2
			   searchKey.append("_Type2"); 
			}
		} else if (sensorType == 0x0D && (0x20 > deviceId || deviceId > 0x2F)) {
			// The _Blade variant applies to sensor type 0x0D whenever the device ID lies outside
			// 0x20–0x2F, e.g. 0x1F or 0x30, whatever the event type in this column.
			searchKey.append("_Blade");
		} 
		// The lookup result is returned unchanged, so a missing key gives back the lookup's
		// not-found value, which callers of the other columns compare with "NULL".
		selDisplayString = I18N.getI18NMessage4Sel(searchKey.toString());

        return selDisplayString;

	}

	
	/**
	 * 3列目の文字列作成
	 * センサタイプとイベントタイプ、オフセットから編集する。
	 * @param no   SELのレコード番号
	 * @return SELログ文字列
	 */
	public static String getSelString3(int no) {

		String selDisplayString      = "";
		String keySensorType         = "";
		String keyEventType            = "";
		String keyEventData1         = "";
		StringBuffer searchKey  = new StringBuffer();

		// 全SELレコード共通項目を取得する。
		int sensorType = TableSel.getSensorType(no);					//センサタイプ
		int eventType    = TableSel.getEventType(no);						//イベントタイプ
		int eventData1      = TableSel.getEventData1(no);						//イベントデータ1
		int generatorID          = TableSel.getGeneratorID(no);					//Generator ID
		int sensorNo = TableSel.getSensorNo(no);						//センサナンバー
		// 65535 marks that no matching SDR was found; it stays unchanged unless the search below
		// finds a record.
		int linerization     = 65535;								// 該当SDRなし
		int manufacturerID   = TableSel.getManufacturerID();				// マニュファクチャ ID

		// イベントタイプが0x6Fの場合、キーにセンサタイプを入れる
		if(eventType == 0x6F ) {
			keySensorType = "SensorType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(sensorType));			
		}else{
			keySensorType = "SensorType0x0";
		}

		keyEventType = "EventType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventType));
		keyEventData1 = "Offset" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x0F));

		// OEMイベントタイプ(70-7F)でNEC以外、またはイベントタイプ75の場合はNULLをreturn
		if(eventType >= 0x70 && eventType <= 0x7F
				&& manufacturerID != 0x77 ||//OEM?
				eventType == 0x75 ){
				// Precedence groups this test as (OEM range && manufacturer not 0x77) || event
				// type 0x75. Event type 0x75 therefore never gets a column-3 text, whatever the
				// manufacturer.
				return "NULL";
		}
		searchKey.append("String3" + "_" + keySensorType + "_" + keyEventType + "_" + keyEventData1);

		int deviceId   = TableSel.getDeviceID();								// デバイスID
		//機種仕分け
		if (eventType == 0x01) {									//スレッショルドセンサの場合
			// Threshold records pick a text variant from the linearization of the matching Type 01
			// SDR, so the SDR table must be loaded in TableSel before this column is built.
			int RecordNo = TableSel.getMaxSdrNo();

			if (RecordNo != 0) {
				// An SDR matches when it is Type 01 and its owner ID equals the low byte of the
				// generator ID. Its LUN must equal the generator ID's next byte, with bits 2 and 3
				// cleared on both sides by 0xF3. Sensor number, sensor type and threshold reading
				// code must also agree. For example, generator ID 0x0120 needs owner 0x20 and LUN
				// 0x01. Only the first match is used.
				for(int i = 0; i < RecordNo; i++){ 						// SDRレコードをすべてループ
					//SDR参照を行う
					if((1 == TableSel.getSdrRecordType(i))
							&&(generatorID & 0x00FF) == TableSel.getSdrType01SensorOwnerID(i)		//センサオーナー
							&&(generatorID>>8 & 0x00F3) == (TableSel.getSdrType01SensorOwnerLUN(i) & 0x00F3)		//センサオーナー(最上位2ビットは無視する）
							&&(sensorNo == TableSel.getSdrType01SensorNumber(i))						// センサ番号が同じ
							&&(sensorType == TableSel.getSdrType01SensorType(i))					// センサタイプが同じ
							&&(1 == (TableSel.getSdrType01EventAndReadingTypeCode(i) & 0x7F))		//スレッショルドタイプか否か
							){
						linerization = TableSel.getSdrType01Linearization(i);		//リニアライズ

						break;
					}
				}
			}
			// The suffix is Type3 when no SDR matched, Type2 when the linearization is 7, and
			// Type1 for every other linearization value.
			if(linerization == 65535){//該当SDRなし
				searchKey.append("_Type3");
			}
			else if(linerization == 7){
				searchKey.append("_Type2");
			} else{
				searchKey.append("_Type1");
			}
		}else if (eventType == 0x6F && sensorType == 0x0D && 
				 (0x20 > deviceId || deviceId > 0x2F)) {
			//sensorType=D、デバイスIDが'20'～'2F'以外
			searchKey.append("_Blade");
		} 
		// Unlike column 2, the _Blade suffix here also requires event type 0x6F; other event types
		// with sensor type 0x0D keep the plain key.
		selDisplayString = I18N.getI18NMessage4Sel(searchKey.toString());
		
		return selDisplayString;

	}
	
	/**
	 * 4列目の文字列作成
	 * センサタイプとイベントタイプ、オフセット、EVENT DATA1から編集する。
	 * @param no   SELのレコード番号
	 * @return SELログ文字列
	 */
	public static String getSelString4(int no) {

		String selDisplayString      = "";
		String selDisplayFormString  = "";
		String selDisplayDataString  = "";
		String selDisplayUnitString  = "";
		String selDisplayUnitBaseString  = "";
		String selDisplayUnitModiString  = "";
		String keySensorType         = "";
		String keyEventType            = "";
		String keyEventData1         = "";
		String keyEventData2         = "";
		String searchKeyForm  = "";
		String searchKeyData  = "";
		String searchKeyUnitBaseString  = "";
		String searchKeyUnitModiString  = "";

		// 全SELレコード共通項目を取得する。
		int sensorType = TableSel.getSensorType(no);					//センサタイプ
		int eventType    = TableSel.getEventType(no);						//イベントタイプ
		int eventData1      = TableSel.getEventData1(no);						//イベントデータ1
		int eventData2      = TableSel.getEventData2(no);						//イベントデータ2
		int eventData3      = TableSel.getEventData3(no);						//イベントデータ3
		int generatorID          = TableSel.getGeneratorID(no);					//Generator ID
		int sensorNo = TableSel.getSensorNo(no);						//センサナンバー

		// Column 4 formats event data 2 and 3: for threshold records as converted readings, and
		// for the listed other event types as an offset text chosen from event data 2.
		keyEventType = "EventType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventType));

		// The threshold path needs the high nibble of event data 1 to be exactly 0x50, so 0x57
		// qualifies and 0x17 does not; the form key then carries 0x50.
		if(eventType == 0x01 && //スレッショルドセンサで
		       (eventData1 & 0xF0) == 0x50){
			keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xF0));
			searchKeyForm = "String4" + "_" + keyEventType + "_" + keyEventData1 + "_" + "Form";
			selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

			// A missing form text ends the column before the SDR search, so unsupported records
			// skip the conversion work.
			if("NULL".equals(selDisplayFormString)){				//Key Error
				return "NULL";

			} else {											//Key OK

				// SDRを参照→センサナンバーを取得
				int recordNo         = TableSel.getMaxSdrNo();								//SDRレコードの最大数を取得
				// rec keeps 65535 as the no-match marker. The search uses the same Type 01 owner,
				// LUN, sensor number, sensor type and threshold checks as column 3.
				int rec = 65535;										// センサ番号が合致するレコード番号を取得

				if (recordNo != 0) {
					for(int i = 0; i < recordNo; i++){ 						// SDRレコードをすべてループ
						//SDR参照を行う
						if ( 	(1 == TableSel.getSdrRecordType(i))
							&&  (generatorID & 0x00FF) == TableSel.getSdrType01SensorOwnerID(i)		//センサオーナー
							&&  (generatorID>>8 & 0x00F3) == (TableSel.getSdrType01SensorOwnerLUN(i) & 0x00F3)		//センサオーナー(最上位2ビットは無視する）
							&&  (sensorNo == TableSel.getSdrType01SensorNumber(i))					// センサ番号が同じ
							&&  (sensorType == TableSel.getSdrType01SensorType(i))					// センサタイプが同じ
							&&  (1 == (TableSel.getSdrType01EventAndReadingTypeCode(i) & 0x7F))		//スレッショルドタイプか否か
							){
								rec=i;

								break;
						}
					}
				}

				if (rec != 65535) {//SDRが正しく取れた場合

					double data1 = 0;
					double data2 = 0;
					// calcErr is a bit set: 1 means event data 2 failed to convert, 2 means event
					// data 3 failed, and 3 means both. Any non-zero value switches to the raw hex
					// display.
					int calcErr = 0;
					try {
						data1 = IpmiUtil.sdrConvertValue(TableSel.getSdrType01SensorUnits1(rec),
				                TableSel.getSdrType01Linearization(rec),
				                TableSel.getSdrType01M(rec), TableSel.getSdrType01MTolerance(rec),
				                TableSel.getSdrType01B(rec), TableSel.getSdrType01BAccuracy(rec),
				                TableSel.getSdrType01RBExp(rec), eventData2);
					}
					catch (Exception e) {
						// Conversion exceptions are logged and absorbed here rather than
						// propagated. The value stays 0, the failure is recorded in calcErr, and
						// the second conversion is still attempted.
						Debug.println("Threshold Calc Error(SEL)");
						calcErr |= 1;
					}
					try {
						data2 = IpmiUtil.sdrConvertValue(TableSel.getSdrType01SensorUnits1(rec),
				                TableSel.getSdrType01Linearization(rec),
				                TableSel.getSdrType01M(rec), TableSel.getSdrType01MTolerance(rec),
				                TableSel.getSdrType01B(rec), TableSel.getSdrType01BAccuracy(rec),
				                TableSel.getSdrType01RBExp(rec), eventData3);
					}
					catch (Exception e) {
						Debug.println("Hysteresis Calc Error(SEL)");
						calcErr |= 2;
					}

					// Units are looked up only when both conversions succeeded.
					if (calcErr == 0) {//計算成功
						int unit2 = TableSel.getSdrType01SensorUnits2(rec);
						// The base unit text is looked up from Sensor Units 2 of the matched SDR,
						// with a Unit key built from the code's hex form.
						searchKeyUnitBaseString = "Unit" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(unit2));
						selDisplayUnitBaseString  = I18N.getI18NMessage4Sel(searchKeyUnitBaseString);
						int unit3 = TableSel.getSdrType01SensorUnits3(rec);
						// A modifier unit of 0 means none. "NULL" is then stored, so the single
						// test below handles both an absent modifier and a modifier without a text
						// entry.
						if(unit3 != 0){//修飾単位有り
							searchKeyUnitModiString = "Unit" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(unit3));
							selDisplayUnitModiString = I18N.getI18NMessage4Sel(searchKeyUnitModiString);
						}else {
							selDisplayUnitModiString = "NULL";
						}
						// Bits 2-1 of Sensor Units 1 choose how the modifier joins the base: 0x02
						// writes base/modifier, 0x04 writes base*modifier, and 0x06 leaves the
						// unit empty. A value of 0, or a missing modifier text, keeps the base
						// unit alone.
						int unitForm = (TableSel.getSdrType01SensorUnits1(rec) & 0x06);
						if(unitForm != 0 && !"NULL".equals(selDisplayUnitModiString)){//修飾単位を付ける場合
							if (unitForm == 0x02) {// "/"
								selDisplayUnitString = selDisplayUnitBaseString + "/" + selDisplayUnitModiString;
							} else if (unitForm == 0x04) {// "*"
								selDisplayUnitString = selDisplayUnitBaseString + "*" + selDisplayUnitModiString;
							} else {
								selDisplayUnitString = "";
							}
						}else{//基本単位のみ
							selDisplayUnitString = selDisplayUnitBaseString;
						}
						
						//カンマ区切り表示
						NumberFormat nf = NumberFormat.getInstance();
						// The default-locale NumberFormat is cast to DecimalFormat so a pattern
						// can be applied; the grouping and decimal symbols still come from that
						// locale.
						DecimalFormat df = (DecimalFormat)nf;

						// Pattern ###,###.## groups thousands and keeps at most two decimals, with
						// no trailing zeros. In a comma-grouping locale, 12345.678 prints as
						// 12,345.68 and 3.5 as 3.5.
						df.applyPattern("###,###.##");// 小数点以下2桁まで

						// Both values carry the same unit text and are separated by " / ".
						selDisplayDataString = df.format(data1) + selDisplayUnitString + " / "
								+ df.format(data2) + selDisplayUnitString;
					} else {
						// On a conversion failure both raw bytes are shown in hex instead, in the
						// same "a / b" layout as the converted values.
						selDisplayDataString = IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2)) + " / "
						                     + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData3));
						selDisplayString = selDisplayFormString + selDisplayDataString;
					}
				}else {
			        	//SDRがない場合は計算ができないためEVENT DATA2、DATA3をそのまま表示する。
					Debug.println("Calc Error(No SDR Record)");
			        	// Without a matching SDR there are no conversion factors or units, so the
			        	// raw event data 2 and 3 bytes are shown the same way as on a conversion
			        	// failure.
			        	selDisplayDataString = IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2)) + " / "
                                       + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData3));

				}
				// Every threshold path that passes the form lookup ends here, with the form text
				// followed by the value pair.
				selDisplayString = selDisplayFormString + selDisplayDataString;
			}
	        }else if(((eventType >= 0x02 && eventType <= 0x0C) ||
	                   (eventType >= 0x70 && eventType <= 0x7F) ||
	                    eventType == 0x6F) &&
		          (eventData1 & 0xC0)  == 0x40) {//OEM1,OEM2
			// This path covers event types 0x02–0x0C, 0x70–0x7F and 0x6F whose event data 1 bits
			// 7-6 are 01, so the form key always carries 0x40 for event data 1.
			keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xC0));
			searchKeyForm = "String4" + "_" + keyEventType + "_" + keyEventData1 + "_" + "Form";
			selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

			if("NULL".equals(selDisplayFormString)){		//Key Error
				return "NULL";

			} else {										//Key OK

				//キーを作成（センサタイプ、オフセット）
				if(eventType == 0x6F) {
					// As in columns 2 and 3, only event type 0x6F adds the real sensor type to the
					// data key.
					keySensorType = "SensorType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(sensorType));
				} else {
					keySensorType = "SensorType0x0";
				}
				// The data text is chosen by the low nibble of event data 2; for example, 0x4B
				// selects offset 0xB.
				keyEventData2 = "Offset" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2 & 0x0F));
				searchKeyData = "String4" + "_" + keySensorType + "_" + keyEventType + "_" + keyEventData2;
				selDisplayDataString = I18N.getI18NMessage4Sel(searchKeyData);

				if("NULL".equals(selDisplayDataString)){			//Key Error
					return "NULL";

				} else {

					selDisplayString = selDisplayFormString + selDisplayDataString;

				}
			}

		} else {//該当なしの場合
			// Threshold records with another event data 1 high nibble, and all other event types,
			// have no column-4 text.
			selDisplayString = "NULL";

		}

		return selDisplayString;

	}
	
	/**
	 * 5列目の文字列作成
	 * SELデータ文字列編集メイン
	 * OEM2共通項目編集
	 * @param no   SELのレコード番号
	 * @return SELログ文字列
	 */
	public static String getSelString5(int no) {

		String selDisplayString      = "";
		String selDisplayFormString  = "";
		String selDisplayDataString  = "";
		String keyEventType            = "";
		String keyEventData1         = "";
		String keyEventData2         = "";
		String searchKeyForm  = "";
		String searchKeyData  = "";

		// 全SELレコード共通項目を取得する。
		int eventType    = TableSel.getEventType(no);						//イベントタイプ
		int eventData1      = TableSel.getEventData1(no);						//イベントデータ1
		int eventData2      = TableSel.getEventData2(no);						//イベントデータ2

		// EVENT TYPE
		keyEventType = "EventType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventType));

		// EVENT DATA1
		keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xC0));
		
		// Column 5 uses the same record filter as the second path of column 4 (the listed event
		// types with event data 1 bits 7-6 = 01). Its data text, however, is keyed only by the
		// high nibble of event data 2, independent of sensor and event type.
		if(((eventType >= 0x02 && eventType <= 0x0C) ||
	            (eventType >= 0x70 && eventType <= 0x7F) ||
	             eventType == 0x6F) &&
		       (eventData1 & 0xC0) == 0x40) {	//OEM1,OEM2
			searchKeyForm = "String5" + "_" + keyEventType + "_" + keyEventData1 + "_" + "Form";
			selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

			if("NULL".equals(selDisplayFormString)){				//Key Error
				return "NULL";

			} else {										//Key OK

				// Shifting right by 4 and masking with 0x0F extracts bits 7-4, so 0x5A gives
				// offset 0x5; the low nibble is the one column 4 uses.
				keyEventData2 = "Offset" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString((eventData2 >>> 4) & 0x0F));
				searchKeyData = "String5" + "_" + keyEventData2;
				selDisplayDataString = I18N.getI18NMessage4Sel(searchKeyData);

				if("NULL".equals(selDisplayDataString)){			//Key Error
					return "NULL";

				} else {

					// Form text and data text are joined with no separator, so any spacing must be
					// part of the message texts.
					selDisplayString = selDisplayFormString + selDisplayDataString;

				}
			}

		} else {//該当なしの場合
			selDisplayString = "NULL";

		}

		return selDisplayString;

	}


	/**
	 * 6列目の文字列作成
	 * SELデータ文字列編集メイン
	 * OEM2個別項目編集
	 * @param no   SELのレコード番号
	 * @return SELログ文字列
	 */
	public static String getSelString6(int no) {

		String selDisplayString = "";
		String selDisplayFormString = "";
		String selDisplayDataString = "";
		String selDisplayEventData2 = "";
		String keySensorType = "";
		String keyEventData1 = "";
		String keyEventData2 = "";
		String keyEventData3 = "";
		String searchKeyForm = "";
		String searchKey = "";

		// 全SELレコード共通項目を取得する。
		int sensorType = TableSel.getSensorType(no);					//センサタイプ
		int eventType = TableSel.getEventType(no);						//イベントタイプ
		int eventData1 = TableSel.getEventData1(no);						//イベントデータ1
		int eventData2 = TableSel.getEventData2(no);						//イベントデータ2
		int eventData3 = TableSel.getEventData3(no);						//イベントデータ3

		// Key parts default to 0x0, and each sensor-type case overwrites only the event-data
		// fields it distinguishes, so every key keeps the same five-part shape.
		keyEventData1 = "EventData10x0";
		keyEventData2 = "EventData20x0";
		keyEventData3 = "EventData30x0";

		// SensorType
		keySensorType = "SensorType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(sensorType));

		// Many cases below are defined only for manufacturer ID 0x77 and return "NULL" for any
		// other.
		int manufacturerID = TableSel.getManufacturerID();				// マニュファクチャ ID
		// 各センサタイプ別で差異のあるものを抽出
		switch(sensorType){
			case 0x07 :

				// Sensor type 0x07 is interpreted only for manufacturer ID 0x77. The low nibble of
				// event data 1 then selects one of four layouts: 0x0, 0x3, 0x5, or 0xB/0xC.
				if(manufacturerID != 0x77){
					return "NULL";
				}
				if((eventData1 & 0x0F) == 0){//EVENT DATA1 下位0-3=0の場合
					
					// Only bit 5 of event data 1 enters this key, so 0xA0 and 0x20 share the key
					// part 0x20, while 0x80 maps to 0x0.
					keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & (0x20)));
					searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
					selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

					if("NULL".equals(selDisplayFormString)){		//Key Error
						return "NULL";
					}

					int bufferData = 0;
					int logDataNum = 0;					//ログデータ数
					int bufFlg = 0;					//バッファモード
					StringBuffer selLogData = new StringBuffer(0);
					int selLogDataLen = 0;
					
					
					//ログバッファ取得
					for(int i = no + 1; i < TableSel.showSelNo; i++){
						// 後続のログ本体レコードを連結する
						if(TableSel.getRecordType(i) == 0xE0) {

							// Type 0xE0 log-body records after record no are concatenated. Their
							// availability byte holds the data count in bits 5-0 and a buffer flag
							// in bits 7-6; for example, 0xC5 means 5 data items with flag 0xC0,
							// which ends the scan after this record.
							bufferData = TableSel.getLogBodyAvailData(i);
							logDataNum = bufferData & 0x3F;
							bufFlg = bufferData & 0xC0;
							
							// The running total counts each record's declared size, even when only
							// counts up to 0x0C are read from a record. The scan stops once the
							// total passes 32*16 = 512 or a record carries flag 0xC0.
							selLogDataLen = selLogDataLen + logDataNum;
							//レコード取得
							if(logDataNum <= 0x0C){
								selLogData.append(TableSel.getLogBody(i, logDataNum));
							}
							
							if(bufFlg == 0xC0 || selLogDataLen > (32 * 16)){
							//ログの終わりまで、又は512Byte超過でブレーク
								break;
							}
						}
					}
					
					// If nothing was collected (no following 0xE0 record, or only oversized
					// counts), the column is "NULL". Otherwise the result is a newline, the form
					// text, another newline and the dump.
					if("".equals(selLogData.toString())){
						return "NULL";
					}

					selDisplayDataString ="";
					
					if((eventData1 & 0x0F) == 0){//EVENT DATA1 下位0-3=0の場合
						// The buffer is printed two characters per item, 32 characters (16 items)
						// per line. line is the ceiling of length/32, so 70 characters give 3
						// lines.
						int width = 32;						//1行の文字数
						int logDataNumLength = selLogData.length();
						int line = ( logDataNumLength / width );
						if((logDataNumLength % width) != 0)line++;
						selDisplayDataString = "";

						try{
							// cnt walks the buffer two characters at a time across lines. After
							// items 3, 7 and 11 of a line a tab is written, and a space after the
							// others, giving four groups of four. The inner break fires on the
							// last pair, so a 70-character buffer ends its third line after three
							// items.
							for(int cnt = 0, i = 0, col=0; i < line; i++){
								//1行に16ワード表示
								col=0;
								while(col < 16){
									//1ワード表示
									selDisplayDataString = selDisplayDataString + selLogData.substring(cnt ,cnt + 2);
									if(cnt == logDataNumLength - 2)break;
									cnt = cnt + 2;

									//区切り文字表示
									if(col != 3 && col != 7 && col != 11){
										selDisplayDataString = selDisplayDataString + " ";
									}else{
										selDisplayDataString = selDisplayDataString + "\t";
									}
									col++;
								}
								selDisplayDataString = selDisplayDataString + "\n";
							}
						}catch(Exception e){
							// With an odd-length buffer the final substring runs past the end and
							// throws, and that turns the whole column into "NULL". For example, 5
							// characters fail on the third item.
							return "NULL";
						}
					}

					//選択したキーが正しかった場合
					selDisplayString = "\n"
							 + selDisplayFormString + "\n"
							 + selDisplayDataString;
					break;
				}
				if((eventData1 & 0x0F) == 0x03){
					// Offset 3 keys on the whole event data 1 byte, so 0x03 and 0xA3 need separate
					// message entries. The value shows event data 3 before event data 2, so bytes
					// 0x12 and 0x34 put 12 ahead of 34, followed by h.
					keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1));
					searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
					selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

					if("NULL".equals(selDisplayFormString)){		//Key Error
						return "NULL";
					}
					selDisplayDataString = IpmiUtil.change2Digit(IpmiUtil.int2HexString(eventData3))
					                           +  IpmiUtil.change2Digit(IpmiUtil.int2HexString(eventData2)) + "h";
					selDisplayString = selDisplayFormString + selDisplayDataString;
					break;
				}
				if((eventData1 & 0x0F) == 0x05){
					// Offset 5 puts bits 5-0 of event data 1 and the full event data 3 into the
					// key, so the whole text comes from the lookup and no value is appended.
					keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x3F));
					keyEventData3 = "EventData3" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData3));
					searchKey = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
					selDisplayString = I18N.getI18NMessage4Sel(searchKey);

					if("NULL".equals(selDisplayString)){		//Key Error
						return "NULL";
					}
					break;
				}
				// Remaining offsets other than 0xB and 0xC have no text. For those two, bits 5-0
				// of event data 1 form the key and event data 3 is appended in hex.
				if((eventData1 & 0x0F) != 0x0B && (eventData1 & 0x0F) != 0x0C){
					return "NULL";
				}
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x3F));
				searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

				if("NULL".equals(selDisplayFormString)){		//Key Error
					return "NULL";
				}
				selDisplayDataString = IpmiUtil.change2Digit(IpmiUtil.int2HexString(eventData3)) + "h";
				selDisplayString = selDisplayFormString + selDisplayDataString;
				break;

			case 0x0C :

				// Sensor type 0x0C is decoded only for manufacturer ID 0x77, keyed by the high
				// nibble of event data 1.
				if(manufacturerID == 0x77){
						keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xF0));
						searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
						selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

						// After the form check, bits 5-4 of event data 1 pick the value format. 10
						// shows event data 2 in hex, 00 shows its low three bits in decimal (0x0D
						// gives 5), and 01 or 11 give "NULL".
						if("NULL".equals(selDisplayFormString)){		//Key Error
							return "NULL";
						}
						//EVENT DATA1 bit4-5で表示形式を切り替え
						if ((eventData1 & 0x30)== 0x20) {
							selDisplayEventData2 = IpmiUtil.int2HexString(eventData2) + "h";
						}
						else if((eventData1 & 0x30) == 0x00){
							selDisplayEventData2 = String.valueOf(eventData2 & 0x07);
						}
						else {
							return "NULL";
						}
				}else{
				return "NULL";
				}
				selDisplayDataString = selDisplayEventData2;
				selDisplayString = selDisplayFormString + selDisplayDataString;
				break;

			case 0x0E :
				if((eventData1 & 0xF0) == 0xA0 && manufacturerID == 0x77){
					// softWareID is bits 7-1 of the generator ID's low byte, so 0x41 becomes 0x20;
					// its low nibble picks the size multiplier below.
					int softWareID = ((TableSel.getGeneratorID(no) & 0x00FF) >> 1) & 0x007F;
					int memSize = 0;

					if((softWareID & 0x000F) >= 0 && (softWareID & 0x000F) <= 0x09){
						// Event data 3 (high byte) and event data 2 form a 16-bit count. It is
						// multiplied by 4, or by 512 when the nibble is 0xA. For example,
						// 0x01/0x00 gives 256*4 = 1024 MB or 256*512 = 131072 MB. Nibbles 0xB–0xF
						// give "NULL".
						memSize = (eventData3 << 8 & 0xFF00 | eventData2 & 0xFF) * 4;
						}else if ((softWareID & 0x000F) == 0x0A){
						memSize = (eventData3 << 8 & 0xFF00 | eventData2 & 0xFF) * 512;
					}else {
						return "NULL";
					}
					

					//キーを確定(キー追加)
					keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xF0));
					searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
					selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

					if("NULL".equals(selDisplayFormString)){	//Key Error
						return "NULL";
					}
					// --------------------------------------------------表示組立------------------------------------------------------

					selDisplayDataString = String.valueOf(memSize)+ "MB";
					selDisplayString = selDisplayFormString + selDisplayDataString;

				}else{
					return "NULL";
				}
				break;

			case 0x0F :
				// The first branch needs manufacturer 0x77 and an event data 1 high nibble of 0xA.
				// The second accepts any manufacturer when bits 7-6 are 11, so the two never
				// overlap.
				if((eventData1 & 0xF0) == 0xA0 && manufacturerID == 0x77){

					//キーを確定(キー追加)
					keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xF0));
					searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
					selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

					if("NULL".equals(selDisplayFormString)){	//Key Error
						return "NULL";
					}

					// --------------------------------------------------表示組立------------------------------------------------------

					selDisplayDataString = IpmiUtil.change2Digit(IpmiUtil.int2HexString(eventData3))
					                            +  IpmiUtil.change2Digit(IpmiUtil.int2HexString(eventData2)) + "h";

					// Event data 3 is written before event data 2, as for sensor type 0x07 offset
					// 3.
					selDisplayString = selDisplayFormString + selDisplayDataString;

				}else if ((eventData1 & 0xC0) == 0xC0){
					//キーを確定(キー追加)
					keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xCF));
					// Here the whole text comes from the key, which holds event data 1 with bits
					// 5-4 cleared (mask 0xCF) and the full event data 2.
					keyEventData2 = "EventData2" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2));
					searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
					selDisplayString = I18N.getI18NMessage4Sel(searchKeyForm);

					if("NULL".equals(selDisplayString)){		//Key Error
						return "NULL";
					}
				}else{
					return "NULL";
				}

				break;

			case 0x10 :
				// With event data 1 bits 7-6 = 11, offset 1 (mask 0xC1 keeps bits 7, 6 and 0)
				// shows event data 2 in hex. The other accepted form needs every bit of 0xF6 set,
				// event data 3 bit 7, and manufacturer 0x77.
				if((eventData1 & 0xC0) == 0xC0){
					if((eventData1 & 0x0F) == 0x01){
						keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xC1));
						selDisplayDataString = IpmiUtil.int2HexString(eventData2) + "h";
					}else if ((eventData1 & 0xF6) == 0xF6
					       && (eventData3 & 0x80) == 0x80
					       && manufacturerID == 0x77){      //NEC
					       keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xF6));
					       keyEventData3 = "EventData3" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData3 & 0x80));
					       selDisplayDataString = IpmiUtil.int2HexString(eventData2) + "h";
					}
					
					// Both sub-branches share this lookup; if neither matched, the key keeps its
					// 0x0 defaults.
					searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
					selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

					if("NULL".equals(selDisplayFormString)){				//Key Error
						return "NULL";
					}
				}else{
					// Otherwise bits 5-4 must be 10 with manufacturer 0x77, and event data 3 is
					// shown in hex.
					if((eventData1 & 0x30) == 0x20  &&
					       manufacturerID == 0x77){
						//キーを確定(キー追加)
						keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x30));
						searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
						selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);
						
						if("NULL".equals(selDisplayFormString)){				//Key Error
							return "NULL";
						}
						selDisplayDataString = IpmiUtil.int2HexString(eventData3) + "h";
					}else{
						return "NULL";
					}
				}


				selDisplayString = selDisplayFormString + selDisplayDataString;
				break;

			case 0x12 :
			//---------------------------------------------------System Event----------------------------------------------------

			if((eventData1 & 0xC0) == 0xC0){
					// Offsets 3, 4 and 5 are handled when bits 7-6 of event data 1 are 11. Mask
					// 0xCF keeps the offset and those two bits, so 0xC3 and 0xF3 both map to 0xC3.
					switch(eventData1 & 0x0F ){
					case (0x03):
						keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xCF));
						searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
						selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);
						if("NULL".equals(selDisplayFormString)){				//Key Error
							return "NULL";
						}
						// Offset 3 shows the high nibble of event data 2; for example, 0x7A gives
						// 7h.
						selDisplayDataString = IpmiUtil.int2HexString(eventData2 >>> 4 & 0x0F) + "h";

						selDisplayString = selDisplayFormString + selDisplayDataString;
						break;
					case (0x04):
						keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xCF));
						searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
						selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);
						if("NULL".equals(selDisplayFormString)){				//Key Error
							return "NULL";
						}

						selDisplayDataString = IpmiUtil.int2HexString(eventData2) + "h";
						selDisplayString = selDisplayFormString + selDisplayDataString;
						break;					
					case (0x05):
						keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xCF));
						// Offset 5 keys on bit 7 of event data 2 and appends nothing.
						keyEventData2 = "EventData2" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2 & 0x80));
						
						searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
						selDisplayString = I18N.getI18NMessage4Sel(searchKeyForm);
						if("NULL".equals(selDisplayString)){		//Key Error
							return "NULL";
						}
						break;
					default:
						return "NULL";
					}
 			}else if ((eventData1 & 0xC0) == 0x80 && manufacturerID == 0x77){
				// Bits 7-6 = 10 are accepted only for manufacturer 0x77, with the full event data
				// 2 in the key.
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xCF));
				keyEventData2 = "EventData2" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2));
				
				searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayString = I18N.getI18NMessage4Sel(searchKeyForm);
				if("NULL".equals(selDisplayString)){		//Key Error
					return "NULL";
				}
			}else{
				return "NULL";
			}
			break;

			case 0x1D :
			if((eventData1 & 0xC0) == 0xC0){

				//キーを確定(キー追加)
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xCF));
				// Only the low nibble of event data 2 distinguishes the texts for sensor type
				// 0x1D.
				keyEventData2 = "EventData2" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2 & 0x0F));
				searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayString = I18N.getI18NMessage4Sel(searchKeyForm);
				if("NULL".equals(selDisplayString)){//Key Error
					return "NULL";
				}
			}else{
					return "NULL";
			}
			break;

			case 0x1F :
			//---------------------------------------------------OS ----------------------------------------------------
				
				if ((eventData1 & 0x0F) == 0x01){
					// Offset 1 needs a following OEM record of type 220 with OEM manufacturer
					// 0x137 and byte 11 = 0; its bytes 12-15 hold a seconds count.
					int extenedData = 0;
					int timeZoneCount = 0;	//タイムゾーン値
					long selTimeGMT = 0;			//OS起動時間
					TimeZone timezone = null;
					SimpleDateFormat sdf = null;
					boolean searchData = true;

					for(int i = no + 1; i < TableSel.showSelNo; i++){

						if(TableSel.getRecordType(i) == 220){//レコードタイプ
							extenedData = TableSel.getOEMManufacturerID(i);
							// ManufacturerIDが0x137 かつ 拡張OEMフィールドが0
							if(extenedData == 0x137 && (TableSel.getByte11Data(i) == 0)){
								//OS起動時間取得(ミリ秒)
								selTimeGMT = ((long)TableSel.getByte12ToByte15Data(i) & 0xFFFFFFFFL)*1000L;
								// Only the first matching record after record no is used. The
								// 32-bit field is widened to long and masked so a set top bit
								// stays positive (0xFFFFFFFF becomes 4294967295 seconds), then
								// scaled to milliseconds.
								searchData=false;
								break;
							}
						}
					}
					// Without a matching record there is no time to show, so the column returns
					// "NULL".
					if(!searchData){
						timezone = TimeZone.getDefault();
						timeZoneCount = timezone.getRawOffset();//タイムゾーン差分取得
						// Subtracting the default zone's raw offset cancels the offset
						// SimpleDateFormat adds when formatting in that zone. The printed
						// wall-clock time therefore equals the stored seconds read as UTC, apart
						// from any daylight-saving shift. For example, stored 0 in a +9 h zone
						// gives Date(-32400000), printed with 00:00:00.
						Date date = new Date(selTimeGMT - timeZoneCount);
						//言語設定により日時形式を切り替え
						if(I18N.getLanguageProperty().equals("jp")){
							// Language property jp selects year-first order; any other value uses
							// month/day/year.
							sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						}else{ 
							sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
						}
						keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x0F));
						searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
						selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);
						if("NULL".equals(selDisplayFormString)){		//Key Error
							return "NULL";
						}
						selDisplayDataString = sdf.format(date);
						selDisplayString = selDisplayFormString + selDisplayDataString;
					} else {
						return "NULL";
					}
				}else{
					return "NULL";
				}
			break;

			case 0x20 :
			//---------------------------------------------------OS ----------------------------------------------------
			{
				// The braces give this case its own scope for the locals it declares. The case is
				// defined only for manufacturer 0x77.
				if(manufacturerID != 0x77){
					return "NULL";
				}

				// When event data 1 is exactly 0x01 or 0x03, the method first searches the whole
				// SEL from index 0 for an OEM record with manufacturer 0x137. For 0x01 this is
				// type 222 with byte 11 = 0x01; for 0x03 it is type 221 with byte 11 = 0x00.
				if (eventData1 == 0x01 ){		//EventDATA1が0x01

					//拡張OEMフィールドが0x01、かつManufacturerIDが0x137のBugCheckコードを取得
					int manufaID	= 0;
					int exField		= 0;
					int bugCodeData = 0;
					boolean selData = true; //SEL取得失敗
					
					for(int i = 0; i < TableSel.showSelNo; i++){ //SELの最大数繰り返す
						if(TableSel.getRecordType(i) == 222){//レコードタイプ
							manufaID = TableSel.getOEMManufacturerID(i);
							exField = TableSel.getByte11Data(i);
							if(manufaID == 0x137 && exField == 0x01){
								//取得
								bugCodeData = TableSel.getByte12ToByte15Data(i);
								selData = false; //SEL取得成功
								break;
							}
								
						}
					}
					if(!selData){	//Key OK
						//キーを確定(キー追加)
						keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1));
						searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
						selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);
						if("NULL".equals(selDisplayFormString)){//Key Error
							return "NULL";
						}
						//BugCHECKコードを16進数文字列に変換
						selDisplayDataString = IpmiUtil.int2HexString(bugCodeData) + "h";
						selDisplayString = selDisplayFormString + selDisplayDataString;
						// This break leaves the switch with the code text. When no OEM record
						// matched, control continues to the log-body path below instead.
						break;
					}
				} else if (eventData1 == 0x03){	//EventData1が0x03
					//拡張OEMフィールドが0x00、かつManufacturerIDが0x137のコードを取得
					int manufaID	= 0;
					int exField		= 0;
					int bugCodeData = 0;
					boolean selData = true; //SEL取得失敗
					
					for(int i = 0; i < TableSel.showSelNo; i++){ //SELの最大数繰り返す
						if(TableSel.getRecordType(i) == 221){//レコードタイプ
							manufaID = TableSel.getOEMManufacturerID(i);
							exField = TableSel.getByte11Data(i);
							if(manufaID == 0x137 && exField == 0x00){
								//取得
								bugCodeData = TableSel.getByte12ToByte15Data(i);
								selData = false; //SEL取得成功
								break;
							}
								
						}
					}
					if(!selData){	//Key OK
						//キーを確定(キー追加)
						keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1));
						searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;

						selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);
						if("NULL".equals(selDisplayFormString)){//Key Error
							return "NULL";

						}
						
						//コードを16進数文字列に変換
						selDisplayDataString = IpmiUtil.int2HexString(bugCodeData) + 'h' ;
						selDisplayString = selDisplayFormString + selDisplayDataString;
						break;
					}
				}

				// 上記で取得できなかった場合はログ本体から編集する
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xC0));
				keyEventData2 = "EventData2" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2 & 0x01));

				searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;

				selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);
				if("NULL".equals(selDisplayFormString)){				//Key Error
					return "NULL";
				}
				int bufferData = 0;
				int logDataNum = 0;					//ログデータ数
				int logDateNumCount = 0;			//合計カウント用
				int bufFlg = 0;					//バッファモード
				StringBuffer selLogData = new StringBuffer(0);

				for(int i = no + 1; i < TableSel.showSelNo; i++){

						if(TableSel.getRecordType(i) == 224){//レコードタイプ

							// Type 224 records after record no are gathered as for sensor type
							// 0x07, except that getLogBody also receives event data 2.
							bufferData = TableSel.getLogBodyAvailData(i);
							logDataNum = bufferData & 0x3F;
							bufFlg = bufferData & 0xC0;
							
							// The limit depends on the mode: text stops once the total passes 32*8
							// = 256 and hex once it passes 512, while flag 0xC0 stops either. In
							// that condition && binds tighter than ||.
							logDateNumCount = logDateNumCount + logDataNum;

							if(logDataNum <= 0x0C){
								selLogData.append(TableSel.getLogBody(i, logDataNum,eventData2));
							}
							
							//テキスト表示の場合、区切りで改行する
		                     if((eventData2 & 0x01) == 0x00 && bufFlg == 0x40){
		                         // In text mode, a record with buffer flag 0x40 ends a line, so
		                         // the collected text breaks at those records.
		                         selLogData.append("\n");
		                     }
						
							//ログの終わり、又は最大サイズ超過でブレーク
							if(bufFlg == 0xC0 || (eventData2 & 0x01) == 0x00 && logDateNumCount > (32 * 8)
									|| (eventData2 & 0x01) == 0x01 && logDateNumCount > (32 * 16)){					
								
								break;
							}
						}
					}

					//ログバッファ取得の有無
					if(("".equals(selLogData.toString()))){
						return "NULL";
					}
						// Text mode shows the collected text followed by a newline. Hex mode uses
						// the same 16-items-per-line dump as sensor type 0x07, including the
						// "NULL" result on an odd length.
						if((eventData2 & 0x01) == 0x00){//テキスト表示の場合
							selDisplayDataString = selLogData + "\n";
						}else if((eventData2 & 0x01) == 0x01){//16進表示の場合
							int width = 32;						//1行の文字数
							int logDataNumLength = selLogData.length();
							int line = ( logDataNumLength / width );
							if((logDataNumLength % width) != 0)line++;
							selDisplayDataString = "";

							try{
								for(int cnt = 0, i = 0, col=0; i < line; i++){
									//1行に16ワード表示
									col=0;
									while(col < 16){
										//1ワード表示
										selDisplayDataString = selDisplayDataString + selLogData.substring(cnt ,cnt + 2);
										if(cnt == logDataNumLength - 2)break;
										cnt = cnt + 2;

										//区切り文字表示
										if(col != 3 && col != 7 && col != 11){
											selDisplayDataString = selDisplayDataString + " ";
										}else{
											selDisplayDataString = selDisplayDataString + "\t";
										}
										col++;
									}
									selDisplayDataString = selDisplayDataString + "\n";
								}
							}catch(Exception e){
								return "NULL";
							}

						}
						//選択したキーが正しかった場合
						selDisplayString = "\n"
								 + selDisplayFormString + "\n"
								 + selDisplayDataString;
				break;
			}

			case 0x21 :
			//---------------------------------------------------Slot----------------------------------------------------
				//キーを確定(キー追加)
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xC0));
				// Sensor type 0x21 keys on bits 7-6 of event data 1 and bits 6-0 of event data 2;
				// for example, 0x85 becomes 0x05.
				keyEventData2 = "EventData2" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2 & 0x7F));
				searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayString = I18N.getI18NMessage4Sel(searchKeyForm);
				if("NULL".equals(selDisplayString)){//Key Error
					return "NULL";
				}
				break;

			case 0x23 :
				//キーを確定(キー追加)
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xCF));
				// Sensor type 0x23 keys on event data 1 without bits 5-4 and on the high nibble of
				// event data 2.
				keyEventData2 = "EventData2" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2 & 0xF0));
				searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayString = I18N.getI18NMessage4Sel(searchKeyForm);

				if("NULL".equals(selDisplayString)){				//Key Error
					return "NULL";
				}
				break;
				
			case 0x28 :

					// Event type 0x7B with bits 7-6 = 10 is decoded only for manufacturer 0x77,
					// with the full event data 2 in the key. The 11 pattern is accepted for any
					// manufacturer.
					if(eventType == 0x7B && (eventData1 & 0xC0)  == 0x80 && manufacturerID == 0x77){

						keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xCF));
						keyEventData2 = "EventData2" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2));
						searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
						selDisplayString = I18N.getI18NMessage4Sel(searchKeyForm);

						if("NULL".equals(selDisplayString)){		//Key Error
							return "NULL";
						}
					}else if((eventData1 & 0xC0) == 0xC0){
						keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xCF));
						searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
						selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

						if("NULL".equals(selDisplayFormString)){				//Key Error
							return "NULL";
						}

						// Offset 4 shows event data 2 in hex. Offset 5 shows its bits 4-3, so 0x18
						// gives 3h. Other offsets have no value.
						if((eventData1 & 0x0F) == 0x04){
							selDisplayDataString = IpmiUtil.int2HexString(eventData2) + "h";
						}else if((eventData1 & 0x0F) == 0x05){
							selDisplayDataString = IpmiUtil.int2HexString((eventData2 >>> 3) & 0x03) + "h";
						}else{
							return "NULL";
						}

						selDisplayString = selDisplayFormString + selDisplayDataString;

					}else{
						return "NULL";
					}
				break;

			case 0x2B :
				//キーを確定
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xCF));
				// Sensor type 0x2B takes its whole text from a key holding the full event data 2.
				keyEventData2 = "EventData2" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2));
				searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayString = I18N.getI18NMessage4Sel(searchKeyForm);
				if("NULL".equals(selDisplayString)){		//Key Error
					return "NULL";

				}
				break;

			case 0xF0 :
				//キーを確定
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xC0));
				// Sensor type 0xF0 keys on bits 7-6 of event data 1 and the high nibble of event
				// data 2.
				keyEventData2 = "EventData2" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2 & 0xF0));
				searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayString = I18N.getI18NMessage4Sel(searchKeyForm);
				if("NULL".equals(selDisplayString)){		//Key Error
					return "NULL";
				}
			break;
				
			case 0xF1 :

				// This case needs event type 0x03 and manufacturer 0x77. The value is bits 6-4 of
				// event data 2, so 0x5C gives 0x5 and bit 7 is dropped.
				if(eventType == 0x03 && manufacturerID == 0x77){

					keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xC0));
					searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
					selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

					if("NULL".equals(selDisplayFormString)){				//Key Error
						return "NULL";
					}
					selDisplayDataString = IpmiUtil.int2HexString((eventData2 >>> 4) & 0x07) + "h";

					selDisplayString = selDisplayFormString + selDisplayDataString;

				}else{
					return "NULL";
				}
				break;

			case 0xF2 :
				if(manufacturerID != 0x77){
					return "NULL";
				}
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x30));
				searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

				if("NULL".equals(selDisplayFormString)){				//Key Error
					return "NULL";
				}
				// Bits 6-4 of event data 3 are shown; for example, 0xB0 gives 0x3.
				selDisplayDataString = IpmiUtil.int2HexString((eventData3 >>> 4) & 0x07) + "h";
				selDisplayString = selDisplayFormString + selDisplayDataString;
				break;

			case 0xF4 :
				if(manufacturerID != 0x77){
					return "NULL";
				}
				// Only bits 5-4 = 10 are accepted. A high nibble of 0xA then shows event data 2
				// before event data 3; any other high nibble shows event data 3 alone.
				if((eventData1 & 0x30) != 0x20){
					return "NULL";
				}
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x30));
				searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

				if("NULL".equals(selDisplayFormString)){				//Key Error
					return "NULL";
				}
				if((eventData1 & 0xF0) == 0xA0){
					selDisplayDataString = IpmiUtil.change2Digit(IpmiUtil.int2HexString(eventData2))
					                            +  IpmiUtil.change2Digit(IpmiUtil.int2HexString(eventData3)) + "h";
				}else{
					selDisplayDataString = IpmiUtil.change2Digit(IpmiUtil.int2HexString(eventData3)) + "h";
				}
				selDisplayString = selDisplayFormString + selDisplayDataString;
				break;

			case 0xF5 :
				if(manufacturerID != 0x77){
					return "NULL";
				}
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x3F));
				// Sensor type 0xF5 keys on bits 5-0 of event data 1 and the high nibble of event
				// data 3, with no value appended.
				keyEventData3 = "EventData3" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData3 & 0xF0));
				searchKey = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayString = I18N.getI18NMessage4Sel(searchKey);
				if("NULL".equals(selDisplayString)){		//Key Error
					return "NULL";
				}
				break;

			case 0xF6 :
				if(manufacturerID != 0x77){
					return "NULL";
				}
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xC0));
				keyEventData2 = "EventData2" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2 & 0x01));
				searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

				if("NULL".equals(selDisplayFormString)){				//Key Error
					return "NULL";
				}
				// The key holds bit 0 of event data 2 and the shown value is its bits 7-1; for
				// example, 0x85 gives 0x42.
				selDisplayDataString = IpmiUtil.int2HexString((eventData2 >>> 1) & 0x7F) + "h";
				selDisplayString = selDisplayFormString + selDisplayDataString;
				break;

			case 0xF7 :
				if(manufacturerID != 0x77){
					return "NULL";
				}
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x30));
				searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

				if("NULL".equals(selDisplayFormString)){				//Key Error
					return "NULL";
				}
				selDisplayDataString = IpmiUtil.int2HexString(eventData3) + "h";
				selDisplayString = selDisplayFormString + selDisplayDataString;
				break;

			case 0xFC :
			{
				if(manufacturerID != 0x77){
					return "NULL";
				}

				// Sensor type 0xFC keys on bits 5-0 of event data 1 and the full event data 3.
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x3F));
				keyEventData3 = "EventData3" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData3));
				searchKeyForm = "String6_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				
				//EVENT DATA1 下位bit(0-3)=02の場合、エンティティIDでキーを切り替える
				if((eventData1 & 0x0F) == 0x02){
					// Offset 2 also needs the entity ID from the first SDR of type 01 or 02 that
					// matches owner, LUN, sensor number and sensor type; there is no reading-type
					// check here. Entity 0x2B gives _Type1 and 0x06 gives _Type2.
					int maxSdrNo = TableSel.getMaxSdrNo();//SDRレコードの最大数を取得
					int entityId = 0;   //エンティティID
					int generatorID = TableSel.getGeneratorID(no);			//Generator ID
					int sensorNo = TableSel.getSensorNo(no);				//SELのセンサナンバー

					if (maxSdrNo != 0) {
						for(int i = 0; i < maxSdrNo; i++){ 		// SDRレコードをすべてループ
							if ( 	//センサタイプ一致 && センサナンバー一致 && SDR01
									(1 == TableSel.getSdrRecordType(i))
									&&  (generatorID & 0x00FF) == TableSel.getSdrType01SensorOwnerID(i)		//センサオーナー
									&&  (generatorID>>8 & 0x00F3) == (TableSel.getSdrType01SensorOwnerLUN(i) & 0x00F3)		//センサオーナー(最上位2ビットは無視する）
									&&  (sensorNo == TableSel.getSdrType01SensorNumber(i))					// センサ番号が同じ
									&&  (sensorType == TableSel.getSdrType01SensorType(i))					// センサタイプが同じ
									) {
									entityId = TableSel.getSdrType01EntityID(i);
									break;
								
							}else if(//センサタイプ一致 && センサナンバー一致 && SDR02
										(2 == TableSel.getSdrRecordType(i))
										&& (generatorID & 0x00FF) == TableSel.getSdrType02SensorOwnerID(i)		//センサオーナー
										&& (generatorID>>8 & 0x00F3) == (TableSel.getSdrType02SensorOwnerLUN(i) & 0x00F3)	//センサオーナー(最上位2ビットは無視する）
										&& (sensorNo == TableSel.getSdrType02SensorNumber(i))					// センサ番号が同じ
										&& (sensorType == TableSel.getSdrType02SensorType(i))					// センサタイプが同じ
										) {
									entityId = TableSel.getSdrType02EntityID(i);
									break;
							}
						}
					}
					if (entityId == 0x2B) {//2Bのとき
						searchKeyForm = searchKeyForm + "_Type1";
					} else if( entityId == 0x06) {	//6のとき
						searchKeyForm = searchKeyForm + "_Type2";
					} else {
						// Any other entity ID, including 0 when no SDR matched, gives "NULL".
						return "NULL";
					}
				}
				
				selDisplayString = I18N.getI18NMessage4Sel(searchKeyForm);
				
				if("NULL".equals(selDisplayString)){				//Key Error
					return "NULL";
				}
				break;
			}
				
			default :
				return "NULL";
		}

		return selDisplayString;

	}
	
	
	/**
	 * 7列目の文字列作成
	 * SELデータ文字列編集メイン
	 * 個別項目編集
	 * @param no   SELのレコード番号
	 * @return SELログ文字列
	 */
	public static String getSelString7(int no) {

		String selDisplayString      = "";
		String selDisplayFormString  = "";
		String selDisplayDataString  = "";
		String selDisplayEventData3  = "";
		String keySensorType         = "";
		String keyEventData1         = "";
		String keyEventData2         = "";
		String keyEventData3         = "";
		String searchKeyForm  = "";
		String searchKey  = "";

		// 全SELレコード共通項目を取得する。
		int sensorType = TableSel.getSensorType(no);					//センサタイプ
		int eventType    = TableSel.getEventType(no);						//イベントタイプ
		int eventData1      = TableSel.getEventData1(no);						//イベントデータ1
		int eventData2      = TableSel.getEventData2(no);						//イベントデータ2
		int eventData3      = TableSel.getEventData3(no);						//イベントデータ3

		// As in column 6, unset key parts stay 0x0 so every key keeps its five parts.
		keyEventData1 = "EventData10x0";
		keyEventData2 = "EventData20x0";
		keyEventData3 = "EventData30x0";

		// SensorType
		keySensorType = "SensorType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(sensorType));

		int manufacturerID = TableSel.getManufacturerID();				// マニュファクチャ ID
		// 各センサタイプ別で差異のあるものを抽出
		switch(sensorType){
			case 0x10 :

				// Sensor type 0x10 needs bits 5-4 = 11 and offset 1. Bit 5 of event data 3 then
				// chooses between a complete text and a form whose XX placeholder is filled in.
				if((eventData1 & 0x30) == 0x30 && (eventData1 & 0x0F) == 0x01 && (eventData3 & 0x20) == 0x20){
					//キーを確定(キー追加)
					keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x30));
					keyEventData3 = "EventData3" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData3 & 0x20));
					searchKey = "String7_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
					selDisplayString = I18N.getI18NMessage4Sel(searchKey);

					if("NULL".equals(selDisplayString)){					//Key Error
						return "NULL";
					}

				} else if ((eventData1 & 0x30) == 0x30 && (eventData1 & 0x0F) == 0x01 && (eventData3 & 0x20) == 0x00){
					//キーを確定(キー追加)
					
					keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x30));
					// This key masks event data 3 with 0x30, so bit 4 also selects the form.
					keyEventData3 = "EventData3" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData3 & 0x30));
					searchKeyForm = "String7_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
					selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

					if("NULL".equals(selDisplayFormString)){				//Key Error
						return "NULL";
					}
					// The low nibble of event data 3 in hex replaces every XX in the form.
					// replaceAll reads XX as a regular expression that matches those letters
					// literally; for example, 0x0B inserts the hex digit for 11.
					selDisplayEventData3 = IpmiUtil.int2HexString(eventData3 & 0x0F);
					//---- 置換
					selDisplayString = selDisplayFormString.replaceAll("XX", selDisplayEventData3);
				}
				break;

			case 0x12 :
				// Sensor type 0x12 returns directly from this inner switch; only offsets 3 and 5
				// have a column-7 text.
				switch(eventData1 & 0x0F){
				case (0x03):
					keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xCF));
					searchKeyForm = "String7_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
					selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);
					
					if("NULL".equals(selDisplayFormString)){				//Key Error
						return "NULL";
					}
					// Offset 3 shows the low nibble of event data 2, while column 6 shows its high
					// nibble.
					selDisplayDataString = IpmiUtil.int2HexString(eventData2&0x0F) + "h";
					selDisplayString = selDisplayFormString + selDisplayDataString;
					return selDisplayString;
				case (0x05):
					keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xCF));
					keyEventData2 = "EventData2" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2 & 0x0F));
					searchKey = "String7_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
					selDisplayString = I18N.getI18NMessage4Sel(searchKey);

					if("NULL".equals(selDisplayString)){				//Key Error
						return "NULL";
					}
					return selDisplayString;
				default:
					return "NULL";
				}

			case 0x1D :
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xCF));
				searchKeyForm = "String7_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

				if("NULL".equals(selDisplayFormString)){				//Key Error
					return "NULL";
				}
				// Sensor type 0x1D shows the full event data 3 after the form.
				selDisplayDataString = IpmiUtil.int2HexString(eventData3) + "h";
				selDisplayString = selDisplayFormString + selDisplayDataString;
				break;
				
			case 0x20 :
			//---------------------------------------------------BugCheck----------------------------------------------------
			{
				// When event data 1 is 0x01, bug-check parameters are gathered from type 222 OEM
				// records with manufacturer 0x137 and byte 11 from 2 to 5, scanning from the start
				// of the SEL.
				if (eventData1 == 0x01 ){		//EventDATA1が0x01

					//拡張OEMフィールド(byte11)が0x02～0x05のBugCheckパラメータを取得する
					int manufaID = 0;
					int exField  = 0;
					// There are eight slots, two per byte-11 value. Value n fills slot 2*(n-2) on
					// its first occurrence and slot 2*(n-2)+1 on any later one, which later
					// records overwrite.
					int bugCodeData[] = new int[8];//BugCheckパラメータ
					boolean selData = true; //SEL取得失敗
					
					int count = 0;	//取得したパラメータの個数
					int lastTime = 0;	//前回SEL取得時間
					int nowTime = 0;		//今回SEL取得時間
					int lastParameter = 0;	//前回の拡張OEMフィールド

					boolean field2flag = false;
					boolean field3flag = false;
					boolean field4flag = false;
					boolean field5flag = false;
					
					for(int i = 0; i < TableSel.showSelNo; i++){ //SELの最大数繰り返す
						if(TableSel.getRecordType(i) == 222){//レコードタイプ
							manufaID = TableSel.getOEMManufacturerID(i);
							exField = TableSel.getByte11Data(i);
							if(manufaID == 0x137 && (exField >= 0x02 && exField <= 0x05)){
								// Reading stops once more than eight matching records have been
								// counted.
								if(count > 8){
									break;
								}

								if(exField == 2){
									if(!field2flag){
										bugCodeData[0] = TableSel.getByte12ToByte15Data(i);
										field2flag = true;
									}else{
										bugCodeData[1] = TableSel.getByte12ToByte15Data(i);
									}
								}else if(exField == 3){
									if(!field3flag){
										bugCodeData[2] = TableSel.getByte12ToByte15Data(i);
										field3flag = true;
									}else{
										bugCodeData[3] = TableSel.getByte12ToByte15Data(i);
									}
								}else if(exField == 4){
									if(!field4flag){
										bugCodeData[4] = TableSel.getByte12ToByte15Data(i);
										field4flag = true;
									}else{
										bugCodeData[5] = TableSel.getByte12ToByte15Data(i);
									}
								}else if(exField == 5){
									if(!field5flag){
										bugCodeData[6] = TableSel.getByte12ToByte15Data(i);
										field5flag = true;
									}else{
										bugCodeData[7] = TableSel.getByte12ToByte15Data(i);
									}
								}

								// lastParameter and lastTime remember the latest match for the
								// stop rules below.
								lastParameter = exField;						//拡張OEMフィールド保存
								lastTime = TableSel.getTimeStamp(i);			//SEL取得時間保存
								selData = false; //SEL取得成功
								count = count + 1;
							}else if(lastParameter == 5){
								//最後のパラメータ取得後に別のレコードが来たらBREAK
								break;
							}

						}else if(count == 4){
							//パラメータ4個取得後、時間差が3を超えたらBREAK
							nowTime = TableSel.getTimeStamp(i);
							// With exactly four parameters stored, a non-222 record whose
							// timestamp is more than 3 away from the last match ends the scan. A
							// non-matching 222 record ends it once byte 11 = 5 was the latest
							// match.
							if(Math.abs(nowTime - lastTime) > 3){
								break;
							}
						}
					}
					//SEL有り、無し
					if(selData){	//Key Error
						// If no parameter record was found, selData is still true and the column
						// is "NULL".
						return "NULL";
					}
					//キーを確定(キー追加)
					keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1));
					searchKey = "String7_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
					
					selDisplayFormString = I18N.getI18NMessage4Sel(searchKey);
					if("NULL".equals(selDisplayFormString)){//Key Error
						return "NULL";
					}
					//BugCHECKパラメータを16進数文字列に変換
					String byteSign = " ";

					StringBuffer bugCodeStr = new StringBuffer();
					// With more than four matches, each pair prints slot 2k+1 followed by slot 2k,
					// so a second occurrence supplies the leading digits. The four pairs are split
					// over two lines, and the second line is indented by 52 spaces (4*9+9+7).
					if(count > 4){//4個を超える場合は上位・下位を連結して表示
						bugCodeStr.append(IpmiUtil.int2HexString(bugCodeData[1])); //1,0
						bugCodeStr.append(IpmiUtil.int2HexString(bugCodeData[0]) + "h");
						bugCodeStr.append(byteSign + byteSign + byteSign);
						bugCodeStr.append(IpmiUtil.int2HexString(bugCodeData[3])); //3,2
						bugCodeStr.append(IpmiUtil.int2HexString(bugCodeData[2]) + "h");
						bugCodeStr.append("\n");

						bugCodeStr.append("         " + "         " + "         " + "         ");
						bugCodeStr.append("         " + "       ");

						bugCodeStr.append(IpmiUtil.int2HexString(bugCodeData[5])); //5,4
						bugCodeStr.append(IpmiUtil.int2HexString(bugCodeData[4]) + "h");
						bugCodeStr.append(byteSign + byteSign + byteSign);
						bugCodeStr.append(IpmiUtil.int2HexString(bugCodeData[7])); //7,6
						bugCodeStr.append(IpmiUtil.int2HexString(bugCodeData[6]) + "h");
							
					} else{
						// With four or fewer matches only the first-occurrence slots 0, 2, 4 and 6
						// print, each followed by h and three spaces; unfilled slots print as 0.
						for(int i = 0; i < bugCodeData.length; i += 2){
							//末尾にｈを、区切り個所に[スペース]三つを挿入
							bugCodeStr.append(IpmiUtil.int2HexString(bugCodeData[i]) + "h");
							bugCodeStr.append(byteSign + byteSign + byteSign);
						}
					}

					//組立て
					selDisplayDataString = bugCodeStr.toString();
				} else if (eventData1 == 0x03){
			
					//前回時間
					int lastTime = 0;
					//今回時間
					int nowTime = 0;
					
					int manufaID = 0;
					int exField  = 0;
					boolean selData = true; //SEL取得失敗
					StringBuffer comment = new StringBuffer();
					
					// When event data 1 is 0x03, the comment bytes of every type 221 record with
					// manufacturer 0x137 and byte 11 of at least 1 are appended in SEL order.
					// After a match, a record of another type whose timestamp is more than 3 away
					// ends the scan. That stop rule is inactive while lastTime is still 0.
					for(int i = 0; i < TableSel.showSelNo; i++){ //SELの最大数繰り返す
						if(TableSel.getRecordType(i) == 221){//レコードタイプ
							manufaID = TableSel.getOEMManufacturerID(i);
							exField = TableSel.getByte11Data(i);
							if(manufaID == 0x137 && exField >= 0x01){			//拡張OEMフィールドが1以上
								comment.append(TableSel.getByte12ToByte15Comment(i));
								lastTime = TableSel.getTimeStamp(i);
								selData = false; //SEL取得成功
							}
						}else if(lastTime > 0){
							nowTime = TableSel.getTimeStamp(i);
							//時間差が3を超えたらBREAK
							if(Math.abs(nowTime - lastTime) > 3){
								break;
							}
						}
					}

					if(selData){	//Key Error
						return "NULL";
					}

					//キーを確定(キー追加)				
					keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1));
					searchKey = "String7_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;

					selDisplayFormString = I18N.getI18NMessage4Sel(searchKey);

					if("NULL".equals(selDisplayFormString)){//Key Error
						return "NULL";
					}
					selDisplayDataString = comment.toString();
				}
				// Both sub-paths end here as the form followed by the collected data.
				selDisplayString = selDisplayFormString + selDisplayDataString;

				break;
			}

			case 0x21 :
			//---------------------------------------------------Slot----------------------------------------------------
				//キーを確定(キー追加)
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x30));
				searchKeyForm = "String7_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

				if("NULL".equals(selDisplayFormString)){				//Key Error
					return "NULL";
				}
				selDisplayDataString = IpmiUtil.int2HexString(eventData3) + "h";
				selDisplayString = selDisplayFormString + selDisplayDataString;
				break;

			case 0x23 :
				//キーを確定(キー追加)
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xC0));
				// Sensor type 0x23 takes its whole text from bits 7-6 of event data 1 and the low
				// nibble of event data 2.
				keyEventData2 = "EventData2" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2 & 0x0F));
				searchKey = "String7_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayString = I18N.getI18NMessage4Sel(searchKey);

				if("NULL".equals(selDisplayString)){//Key Error
					return "NULL";
				}
				break;

			case 0x28 :
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xCF));
				searchKeyForm = "String7_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

				if("NULL".equals(selDisplayFormString)){				//Key Error
					return "NULL";
				}
				// Bits 2-0 of event data 2 are shown; for example, 0x1E gives 0x6.
				selDisplayDataString = IpmiUtil.int2HexString(eventData2 & 0x07) + "h";

				selDisplayString = selDisplayFormString + selDisplayDataString;
				break;

			case 0xF0 :
				//キーを確定
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xC0));
				searchKeyForm = "String7_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

				if("NULL".equals(selDisplayFormString)){				//Key Error
					return "NULL";
				}
				selDisplayDataString = IpmiUtil.int2HexString(eventData3) + "h";
				selDisplayString = selDisplayFormString + selDisplayDataString;
			break;

			case 0xF1 :

				if(eventType == 0x03 && manufacturerID == 0x77){

					keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xC0));
					searchKeyForm = "String7_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
					selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

					if("NULL".equals(selDisplayFormString)){				//Key Error
						return "NULL";
					}
					// This shows bits 2-0 of event data 2, whereas column 6 shows bits 6-4 of the
					// same byte.
					selDisplayDataString = IpmiUtil.int2HexString(eventData2 & 0x07) + "h";
					selDisplayString = selDisplayFormString + selDisplayDataString;

				}else{
					return "NULL";
				}
			break;

			case 0xF2 :
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x30));
				searchKeyForm = "String7_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

				if("NULL".equals(selDisplayFormString)){				//Key Error
					return "NULL";
				}
				// Only bits 2-0 of event data 3 are shown, e.g. 0x0D gives 0x5.
				selDisplayDataString = IpmiUtil.int2HexString(eventData3 & 0x07) + "h";
				selDisplayString = selDisplayFormString + selDisplayDataString;
			break;

			case 0xF5 :
				if(manufacturerID != 0x77){
					return "NULL";
				}
	             keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x3F));
	             // Only bit 3 of event data 3 enters this key.
	             keyEventData3 = "EventData3" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData3 & 0x08));
	             searchKey = "String7_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
	             selDisplayString = I18N.getI18NMessage4Sel(searchKey);
	            if("NULL".equals(selDisplayString)){        //Key Error
	                   return "NULL";
	            }
			break;

            case 0xF6 :
                if(manufacturerID != 0x77){
                    return "NULL";
                }

                //キーを確定
                keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x30));
                keyEventData2 = "EventData2" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2 & 0x01));
                searchKeyForm = "String7_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
                selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

                if("NULL".equals(selDisplayFormString)){				//Key Error
                    return "NULL";
                }
                // Bit 0 of event data 2 picks the value: when set, bits 2-0 of event data 3 are
                // shown; when clear, the whole byte.
                if((eventData2 & 0x01) == 0x01){
                    selDisplayEventData3 = IpmiUtil.int2HexString(eventData3 & 0x07);
                }else{
                    selDisplayEventData3 = IpmiUtil.int2HexString(eventData3);
                }
                selDisplayDataString = selDisplayEventData3 + "h";
                selDisplayString = selDisplayFormString + selDisplayDataString;

			break;
			default :
				return "NULL";
		}

		return selDisplayString;

	}
	
	
	/**
	 * 8列目の文字列作成
	 * SELデータ文字列編集メイン
	 * 個別項目編集
	 * @param no   SELのレコード番号
	 * @return SELログ文字列
	 */
	public static String getSelString8(int no) {

		String selDisplayString      = "";
		String selDisplayFormString  = "";
		String selDisplayDataString  = "";
		String keySensorType         = "";
		String keyEventData1         = "";
		String keyEventData2         = "";
		String keyEventData3         = "";
		String searchKeyForm  = "";
		String searchKey  = "";

		// 全SELレコード共通項目を取得する。
		int sensorType = TableSel.getSensorType(no);					//センサタイプ
		int eventType    = TableSel.getEventType(no);						//イベントタイプ
		int eventData1      = TableSel.getEventData1(no);						//イベントデータ1
		int eventData2      = TableSel.getEventData2(no);						//イベントデータ2
		int eventData3      = TableSel.getEventData3(no);						//イベントデータ3

		// Column 8 handles only sensor types 0x23, 0x28, 0xF1, 0xF2 and 0xF5; every other sensor
		// type returns "NULL".
		keyEventData1 = "EventData10x0";
		keyEventData2 = "EventData20x0";
		keyEventData3 = "EventData30x0";

		// SensorType
		keySensorType = "SensorType" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(sensorType));

		int manufacturerID   = TableSel.getManufacturerID();				// マニュファクチャ ID
		// 各センサタイプ別で差異のあるものを抽出
		switch(sensorType){
			case 0x23 :
				if(manufacturerID != 0x77){
					return "NULL";
				}

				//キーを確定(キー追加)
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x30));
				// Sensor type 0x23 (manufacturer 0x77 only) keys on bits 5-4 of event data 1 and
				// the low nibble of event data 2, then shows event data 3.
				keyEventData2 = "EventData2" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2 & 0x0F));
				searchKeyForm = "String8_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

				if("NULL".equals(selDisplayFormString)){					//Key Error
					return "NULL";
				}
				selDisplayDataString = IpmiUtil.int2HexString(eventData3) + "h";

				selDisplayString = selDisplayFormString + selDisplayDataString;
				break;

			case 0x28 :
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0xCF));
				keyEventData2 = "EventData2" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData2 & 0x80));
				searchKeyForm = "String8_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

				if("NULL".equals(selDisplayFormString)){				//Key Error
					return "NULL";
				}
				// Bit 7 of event data 2 is part of the key and selects the value. When clear, bits
				// 7-1 of event data 3 are shown (0x85 gives 0x42); when set, the whole byte is
				// shown.
				if((eventData2 & 0x80) == 0x00){
					selDisplayDataString = IpmiUtil.int2HexString((eventData3 >>> 1) & 0x7F) + "h";
				}else{
					selDisplayDataString = IpmiUtil.int2HexString(eventData3) + "h";
				}
				selDisplayString = selDisplayFormString + selDisplayDataString;
				break;
				
			case 0xF1 :
				if(eventType == 0x03 && manufacturerID == 0x77){

					keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x30));
					searchKeyForm = "String8_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
					selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

					if("NULL".equals(selDisplayFormString)){				//Key Error
						return "NULL";
					}
						
					// Event data 3 is multiplied by 4 and shown with MB, so 0x40 gives 256MB.
					selDisplayDataString = String.valueOf(eventData3 * 4) + "MB";

					selDisplayString = selDisplayFormString + selDisplayDataString;
					
				}else{
					return "NULL";
				}
				break;

			case 0xF2 :
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x3F));
				// Bit 7 of event data 3 chooses between two complete texts.
				keyEventData3 = "EventData3" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData3 & 0x80));
				searchKeyForm = "String8_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayString = I18N.getI18NMessage4Sel(searchKeyForm);

				if("NULL".equals(selDisplayString)){				//Key Error
					return "NULL";
				}
				break;

			case 0xF5 :
				if(manufacturerID != 0x77){
					return "NULL";
				}
				keyEventData1 = "EventData1" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData1 & 0x3F));
				// Bits 2-0 of event data 3 choose the text.
				keyEventData3 = "EventData3" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(eventData3 & 0x07));
				searchKey = "String8_" + keySensorType + "_" + keyEventData1 + "_" + keyEventData2 + "_" + keyEventData3;
				selDisplayString = I18N.getI18NMessage4Sel(searchKey);

				if("NULL".equals(selDisplayString)){				//Key Error
					return "NULL";
				}
				break;

			default :
				return "NULL";
		}
		return selDisplayString;
	}
	
	/**
	 * 9列目の文字列作成
	 * SELデータ文字列編集メイン
	 * エンティティID編集
	 * @param no   SELのレコード番号
	 * @return SELログ文字列
	 */
	public static String getSelString9(int no) {

		String selDisplayString      = "";
		String selDisplayFormString  = "";
		String searchKeyForm  = "";

		int sensorType = 0;
		int generatorID = 0;
		int sensorNo = 0;

		// 全SELレコード共通項目を取得する。
		sensorType = TableSel.getSensorType(no);					//センサタイプ
		generatorID          = TableSel.getGeneratorID(no);					//Generator ID
		sensorNo = TableSel.getSensorNo(no);						//センサナンバー

		// Only sensor type 0x15 has a column-9 text, which names the entity of the sensor's SDR
		// and adds its instance number.
		switch(sensorType){
			case 0x15 :
			//---------------------------------------------------entityID編集----------------------------------------------------
				int entityId   = 0;//Entity ID
				int entityInst = 0;//Entity Instance

				int rec = 65535;										// センサ番号が合致するレコード番号を取得
				//SDRが0本の場合もNULLで返却
				int recordNo = TableSel.getMaxSdrNo();
				// The first SDR of type 01, 02 or 03 whose owner, LUN, sensor number, sensor type
				// and threshold reading code match supplies the entity ID and instance. With no
				// SDRs or no match, rec stays 65535 and the column is "NULL".
				if (recordNo != 0) {
					for(int i = 0; i < recordNo; i++){ 						// SDRレコードをすべてループ
						if(//センサタイプ一致 && センサナンバー一致 && SDR01
								(1 == TableSel.getSdrRecordType(i))
								&&  (generatorID & 0x00FF) == TableSel.getSdrType01SensorOwnerID(i)		//センサオーナー
								&&  (generatorID>>8 & 0x00F3) == (TableSel.getSdrType01SensorOwnerLUN(i) & 0x00F3)		//センサオーナー(最上位2ビットは無視する）
								&&  (sensorNo == TableSel.getSdrType01SensorNumber(i))					// センサ番号が同じ
								&&  (sensorType == TableSel.getSdrType01SensorType(i))					// センサタイプが同じ
								&&  (1 == (TableSel.getSdrType01EventAndReadingTypeCode(i) & 0x7F))		//スレッショルドタイプか否か
								) {
								rec=i;
								entityId   = TableSel.getSdrType01EntityID(rec);
								entityInst = TableSel.getSdrType01EntityInstance(rec);
								break;
							}else if(//センサタイプ一致 && センサナンバー一致 && SDR02
									(2 == TableSel.getSdrRecordType(i))
									&& (generatorID & 0x00FF) == TableSel.getSdrType02SensorOwnerID(i)		//センサオーナー
									&& (generatorID>>8 & 0x00F3) == (TableSel.getSdrType02SensorOwnerLUN(i) & 0x00F3)	//センサオーナー(最上位2ビットは無視する）
									&& (sensorNo == TableSel.getSdrType02SensorNumber(i))					// センサ番号が同じ
									&& (sensorType == TableSel.getSdrType02SensorType(i))					// センサタイプが同じ
									&& (1 == (TableSel.getSdrType02EventAndReadingTypeCode(i) & 0x7F))		//スレッショルドタイプか否か
									) {
									rec=i;
									entityId   = TableSel.getSdrType02EntityID(rec);
									entityInst = TableSel.getSdrType02EntityInstance(rec);
									break;
							}else if(//センサタイプ一致 && センサナンバー一致 && SDR03
									(3 == TableSel.getSdrRecordType(i))
									&& (generatorID & 0x00FF) == TableSel.getSdrType03SensorOwnerID(i)		//センサオーナー
									&& (generatorID>>8 & 0x00F3) == (TableSel.getSdrType03SensorOwnerLUN(i) & 0x00F3)	//センサオーナー(最上位2ビットは無視する）
									&& (sensorNo == TableSel.getSdrType03SensorNumber(i))					// センサ番号が同じ
									&& (sensorType == TableSel.getSdrType03SensorType(i))					// センサタイプが同じ
									&& (1 == (TableSel.getSdrType03EventAndReadingTypeCode(i) & 0x7F))		//スレッショルドタイプか否か
									) {
									rec=i;
									entityId   = TableSel.getSdrType03EntityID(rec);
									entityInst = TableSel.getSdrType03EntityInstance(rec);
									break;
							}
					}
				}
				if (rec != 65535){
					// Entity IDs 0x00–0x37 get individual keys, and the ranges 0x90–0xAF,
					// 0xB0–0xCF and 0xD0–0xFF each share one key. Manufacturer 0x77 has dedicated
					// keys for 0xD0, 0xD1 and 0xD2. IDs outside these ranges, such as 0x38–0x8F,
					// use String9_Other.
					if(entityId >= 0x00 && entityId <= 0x37){
						searchKeyForm = "String9" + "_SensorType0x15_EntityID" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(entityId));
					}else if (entityId >= 0x90 && entityId <= 0xAF ){
						searchKeyForm = "String9" + "_SensorType0x15_EntityID0x90";

					}else if (entityId >= 0xB0 && entityId <= 0xCF ){
						searchKeyForm = "String9" + "_SensorType0x15_EntityID0xB0";

					}else if (entityId >= 0xD0 && entityId <= 0xFF ){
						//NEC対応
						int manufacturerId = TableSel.getManufacturerID();
						// ManufacturerIDが「NEC」かつ Entity IDが0xD0,0xD1,0xD2の場合は専用キー

						if(manufacturerId == 0x77
								&& (entityId == 0xD0 || entityId == 0xD1 || entityId == 0xD2)){

							searchKeyForm = "String9" + "_SensorType0x15_EntityID" + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(entityId)) + "_NEC";
						} else{
							searchKeyForm = "String9" + "_SensorType0x15_EntityID0xD0";
						}
					}else{
						//上記範囲以外のEntity ID
						searchKeyForm = "String9" + "_Other";
					}
					//下位7bitから参照します
					entityInst = entityInst & 0x7F;
					// The instance keeps bits 6-0, and values of 0x60 or more are reduced by 0x60.
					// For example, 0xE5 becomes 0x65 and then 5, while 0x25 stays 37.
					if(entityInst >= 0x60){
						entityInst = entityInst - 0x60;
					}

					// The instance number is appended in decimal after a space.
					selDisplayFormString = I18N.getI18NMessage4Sel(searchKeyForm);

					if("NULL".equals(selDisplayFormString)){				//Key Error
						return "NULL";
					}
					//エンティティ用文字列とインスタンス番号を連結
					selDisplayString = selDisplayFormString + " " + entityInst;
				}else {
					return "NULL";
				}
			break;
			default :
				return "NULL";
		}
		return selDisplayString;

	}
}
