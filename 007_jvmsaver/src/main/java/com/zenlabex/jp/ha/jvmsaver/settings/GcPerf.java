package com.zenlabex.jp.ha.jvmsaver.settings;

import com.zenlabex.jp.ha.jvmsaver.exceptions.SettingException;

/**
 * A GC item identified by name and property, matched against GCStatRecord lines.
 */
public class GcPerf extends Perf {
	public GcPerf () {
		
	}
	
	/**
	 * The value must be exactly "name;property", so " a ; b " gives name a and property b. Any
	 * other count of parts throws SettingException.
	 */
	GcPerf (String val) throws Exception {
		String values[] = val.split(";");
		if (values.length != 2) {
			throw new SettingException(val);
		}
		this.name = values[0].trim();
		this.property = values[1].trim();
	}

	/**
	 * パフォーマンス情報算出のON・OFF属性格納システムプロパティキー取得。
	 * 
	 * @return String 属性格納キー
	 */
	@Override
	public String getPerfCheck() {
		return "lb.gc.perf%s.check";
	}

	/**
	 * パフォーマンス情報名格納システムプロパティキー取得。
	 * 
	 * @return String 属性格納キー
	 */
	@Override
	public String getPerfName() {
		return "lb.gc.perf%s.name";
	}

	/**
	 * 負荷算出時の下限値格納システムプロパティキー取得。
	 * 
	 * @return String 属性格納キー
	 */
	@Override
	public String getPerfLower() {
		return "lb.gc.perf%s.lower";
	}

	/**
	 * 負荷算出時の上限値格納システムプロパティキー取得。
	 * 
	 * @return String 属性格納キー
	 */
	@Override
	public String getPerfUpper() {
		return "lb.gc.perf%s.upper";
	}

	/**
	 * パフォーマンス情報を取得します。
	 * 
	 * @param perfName パフォーマンス情報名
	 * @return Perf パフォーマンス情報
	 */
	@Override
	public Perf getPerf(String perfName) throws Exception {
		// The instance in Const.perfAll only acts as a template that builds parsed items.
		return (Perf) new GcPerf(perfName);
	}

	/**
	 * パフォーマンス情報コンフィグ情報を追加します。
	 * 
	 * @param perf パフォーマンス情報
	 * @param conf コンフィグ情報
	 */
	@Override
	public void addPerf(Perf perf, LbAdminConf conf) {
		// Stores the item in the GC list read by GCStatRecord.setCurrent.
		conf.addGcPerf(perf);
	}
}
