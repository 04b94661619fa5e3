/*
 * Supplies the default parameter table for this configuration: the action wait setting and the
 * required log directory, each paired with the Setting object that reads it.
 */
package com.zenlabex.jp.ha.jvmsaver.settings;

/**
 * JVMMonitorLb の設定オブジェクトです。
 *
 */
public class JVMSaverLbConf extends JVMSaverConf {
	
	/**
	 * デフォルトの設定情報を返します。
	 */
	@Override
	protected Object[][] getParamDef() {
		Object[][] def_params = {
            //
			// 共通
            //
			{ "action.wait"  , new Setting.GetParamIntValue(this, 60, 30, 300), },	// 待ち時間(秒)
			{ "path.log",	new Setting.GetStaticRequireDir(this, path_log_default), },	// 動作ログファイル出力ディレクトリ
		};
		return def_params;
	}
}
