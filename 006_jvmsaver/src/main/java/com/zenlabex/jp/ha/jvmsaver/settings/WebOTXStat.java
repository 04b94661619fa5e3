/*
 * Parses one "objectName;attribute;statisticType;threshold" entry for monitoring a management
 * MBean statistic. It keeps the MBean name, attribute, statistic type and numeric threshold. It
 * also derives the attribute suffix that getPropCurrent uses to build the names to read.
 */
package com.zenlabex.jp.ha.jvmsaver.settings;

import com.zenlabex.jp.ha.jvmsaver.exceptions.SettingException;

import java.util.StringTokenizer;

import javax.management.ObjectName;

public class WebOTXStat {
	
	private ObjectName objName;
	private String prop;//監視対象の統計項目（例:MaxHandles）
	private String type;
	private Long threshold;//閾値
	private String propCurrent;
	
	/**
	 * @param val
	 * @throws Exception
	 * WebOTXの設定値を解析し、MBean、閾値を保持するクラス
	 */
	WebOTXStat(String val) throws Exception {
		// StringTokenizer skips empty tokens, so an entry must hold exactly four non-empty parts.
		// CountStatistic maps to "-Count", the three range and time types to "-Current", and any
		// other type throws.
		StringTokenizer st= new StringTokenizer(val, ";");
		if(st.countTokens() != 4){
			throw new SettingException(val);
		}
		this.objName = new ObjectName(st.nextToken().trim());
		
		this.prop = st.nextToken().trim();
		
		this.type = st.nextToken().trim();
		if ("CountStatistic".equals(type)) {
			this.propCurrent = "-Count";
		} else if ("RangeStatistic".equals(type)) {
			this.propCurrent = "-Current";
		} else if ("BoundedRangeStatistic".equals(type)) {
			this.propCurrent = "-Current";
		} else if ("TimeStatistic".equals(type)) {
			this.propCurrent = "-Current";
		} else{
			throw new SettingException(this.type);
		}
		this.threshold = Long.parseLong(st.nextToken().trim());
	}

	/**
	 * @return
	 * 監視対象のMBeanの名前を返す
	 */
	public ObjectName getObjName() {
		return this.objName;
	}

	/**
	 * @return 指定された閾値を返す。
	 */
	public Long getThreshold() {
		return this.threshold;
	}

	public String getProp() {
		return this.prop;
	}	
	
	// 属性名と、先頭文字の大文字・小文字を反転した属性名を返す
	public String[] getPropCurrent() {
		String[] attributes = new String[2];
		attributes[0] = this.prop + this.propCurrent;

		StringBuilder sb = new StringBuilder(attributes[0]);
		if(Character.isLowerCase(sb.charAt(0))){
			sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
		}else{
			sb.setCharAt(0, Character.toLowerCase(sb.charAt(0)));
		}
		attributes[1] = sb.toString();
		return attributes;
	}	
	
	public String getType() {
		return this.type;
	}	
	
}
