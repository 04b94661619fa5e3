/*
 * Reads a Java properties file and copies recognised settings into one static Config shared by the
 * whole process. load opens the file and builds an instance whose constructor runs analyze; the
 * instance itself holds no state, and readers get the values through getApiConfig. analyze walks
 * the fixed key list in confSettings, parsing booleans, bounded integers and a length-limited
 * path, and leaves the current values in place for keys the file lacks. Because apiConfig is
 * static and set up when the class initialises, settings from successive loads accumulate on the
 * same object.
 */
package com.zenlabex.jp.eem.api.internal;

import com.zenlabex.jp.eem.api.ExpEtherException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * API config fileの読み込みおよび値の保持を行います。
 * <p>
 * {@link #load(String)}でconfigファイルの読み込みを行います。
 * configファイル内に設定値が見つからない項目に関しては、デフォルト値を使用します。
 * <p>
 * 読み込んだ設定値は{@link #getApiConfig()}で取得します。
 */
public class ConfigFile {
    /**
     * Property keys read by analyze; a new key must be added to confSettings and given a branch in
     * analyze, or analyze throws LOG_BAD_CONFIG_PARAM_NUM for it.
     */
    private static final String NATIVE_LIB_PATH = "native.library.path";

    private static final String BP_THRESHOLD_UPD_ENABLED = "bp.threshold.update.enabled";

    private static final String BP_THRESHOLD_UPD_INTERVAL = "bp.threshold.update.interval";

    private static final String MAC_UPDATE_ENABLED = "eeio.mac.address.update.enabled";

    private static final String MAC_UPDATE_INTERVAL = "eeio.mac.address.update.interval";

    private static final String HOT_PLUG_1G = "eeio.1g.hotplug.guard.enabled";

    private static final String HOT_PLUG_10G = "eeio.10gv1.hotplug.guard.enabled";

    private static final String HOT_PLUG_MR = "eeio.10gv2.hotplug.guard.enabled";

    private static final String WAIT_TIME_VLANSET = "wait.time.after.vlanset";

    private static final String EEPROM_WRITABLE = "eeprom.write.after.vlanset.enabled";

    private static final String GID_SET_GUARD_ENABLED = "groupid.setting.guard.enabled";

    /**
     * analyze applies keys in the order of this list, whatever their order in the file.
     */
    private static List<String> confSettings = new ArrayList<String>();
    static {
        // 読み込み対象のパラメータ一覧
        confSettings.add(NATIVE_LIB_PATH);
        confSettings.add(BP_THRESHOLD_UPD_ENABLED);
        confSettings.add(BP_THRESHOLD_UPD_INTERVAL);
        confSettings.add(MAC_UPDATE_ENABLED);
        confSettings.add(MAC_UPDATE_INTERVAL);
        confSettings.add(HOT_PLUG_1G);
        confSettings.add(HOT_PLUG_10G);
        confSettings.add(HOT_PLUG_MR);
        confSettings.add(WAIT_TIME_VLANSET);
        confSettings.add(EEPROM_WRITABLE);
        confSettings.add(GID_SET_GUARD_ENABLED);
    }

    /**
     * Created when the class initialises, so defaults, including the jar-directory native path,
     * exist before any load; every load writes into this same object.
     */
    private static Config apiConfig = new Config();
    private static Logger s_logger = CommonUtils.getTraceLogger(ConfigFile.class);

    /**
     * Returns the shared instance itself, so callers see later loads, and a field changed by one
     * caller is seen by every other reader.
     */
    public static Config getApiConfig() {
        return apiConfig;
    }

    private void analyze(FileInputStream confFile) throws ExpEtherException {

        Properties properties = new Properties();
        try {
            // Properties.load reads the stream as ISO 8859-1 text; when a key appears twice, the
            // later occurrence replaces the earlier one.
            properties.load(confFile);

            // read each parameters by for statement
            for (String name : confSettings) {
                // getProperty returns null for an absent key, and that key is skipped so its
                // current value stays.
                String valueStr = properties.getProperty(name);
                s_logger.debug(name + " = " + valueStr);

                // If the parameter is no set, valueStr is "null".
                if (valueStr == null) {
                    continue;
                }

                if (name.equals(BP_THRESHOLD_UPD_ENABLED) || name.equals(MAC_UPDATE_ENABLED)
                        || name.equals(HOT_PLUG_1G)
                        || name.equals(HOT_PLUG_10G)
                        || name.equals(HOT_PLUG_MR)
                        || name.equals(EEPROM_WRITABLE)
                        || name.equals(GID_SET_GUARD_ENABLED)) {
                    // parseBoolean gives true only for "true" in any letter case; anything else,
                    // such as "yes" or "1", sets the flag to false rather than keeping the
                    // default.
                    boolean value = Boolean.parseBoolean(valueStr);
                    if (name.equals(BP_THRESHOLD_UPD_ENABLED)) {
                        apiConfig.bpThresholdUpdFlag = value;
                    } else if (name.equals(MAC_UPDATE_ENABLED)) {
                        apiConfig.macAddrUpdFlag = value;
                    } else if (name.equals(HOT_PLUG_1G)) {
                        apiConfig.hotPlug1g = value;
                    } else if (name.equals(HOT_PLUG_10G)) {
                        apiConfig.hotPlug10g = value;
                    } else if (name.equals(HOT_PLUG_MR)) {
                        apiConfig.hotPlugmr = value;
                    } else if (name.equals(EEPROM_WRITABLE)) {
                        apiConfig.eepromWrite = value;
                    } else if (name.equals(GID_SET_GUARD_ENABLED)) {
                        apiConfig.gidSetGuardEnabled = value;
                    }
                } else if (name.equals(BP_THRESHOLD_UPD_INTERVAL) || name.equals(MAC_UPDATE_INTERVAL)) {
                    int value = 10;
                    try {
                        // A non-numeric value stops the analysis with an exception, but keys
                        // earlier in confSettings have already been applied by then.
                        value = Integer.parseInt(valueStr);
                    } catch (NumberFormatException e) {
                        ExpEtherException eee = new ExpEtherException(e, "LOG_NUMBER_FORMAT_EXCEPTION", name);
                        s_logger.error(eee);
                        throw eee;
                    }
                    // 範囲外の値は無視し、現在の設定値を維持する
                    if (value < 10 || value > 300) {
                        // For example, "5" or "301" leaves the interval at its current value,
                        // which is 10 by default.
                        continue;
                    }
                    if (name.equals(BP_THRESHOLD_UPD_INTERVAL)) {
                        apiConfig.bpThInterval = value;
                    } else {
                        apiConfig.macAddrInterval = value;
                    }

                } else if (name.equals(WAIT_TIME_VLANSET)) {
                    int value = 100;
                    try {
                        // Parsed like the intervals but accepted at any int value, negatives
                        // included.
                        value = Integer.parseInt(valueStr);
                    } catch (NumberFormatException e) {
                        ExpEtherException eee = new ExpEtherException(e, "LOG_NUMBER_FORMAT_EXCEPTION", name);
                        s_logger.error(eee);
                        throw eee;
                    }
                    apiConfig.waitTimevlanset = value;
                } else if (name.equals(NATIVE_LIB_PATH)) {
                    // The limit counts bytes in the platform default encoding; a longer path is
                    // ignored without an error, and the current path stays.
                    if (valueStr.getBytes().length <= 256) {
                        apiConfig.nativeLibPath = valueStr;
                    }
                } else {
                    // Reached only by a name in confSettings that has no branch above.
                    ExpEtherException eee = new ExpEtherException("LOG_BAD_CONFIG_PARAM_NUM", name);
                    s_logger.error(eee);
                    throw eee;
                }
            } // end of for statement
        } catch (IOException e) {
            // An IOException here comes from reading the stream and is wrapped as
            // MID_FILE_IO_ERROR, whereas load turns a failure to open the file into a null return.
            ExpEtherException eee = new ExpEtherException(e, "MID_FILE_IO_ERROR", "");
            s_logger.error(eee);
            throw eee;
        }
    }

    /**
     * Private, so instances come only from load; construction exists to run analyze.
     */
    private ConfigFile(FileInputStream confFile) throws ExpEtherException {
        analyze(confFile);
    }

    /**
     * configファイルの内容を読み込み，インスタンスを返します。
     *
     * @param filepath
     *               configファイルのフルパス
     * @return 当インスタンス(ファイルの読み込みに失敗した場合はnull)
     * @throws ExpEtherException
     *                           {@link ExpEtherException}
     */
    public static ConfigFile load(String filepath) throws ExpEtherException {
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "load"));
        // A null path is an error, while a path that cannot be opened only makes load return null
        // below.
        if (filepath == null) {
            ExpEtherException eer = new ExpEtherException("MID_FILE_NOT_FOUND", "{NULL}");
            s_logger.error(eer);
            throw eer;
        }
        s_logger.debug("config file path : " + filepath);
        ConfigFile config = null;
        // try-with-resources closes the stream after analyze, whether it returned or threw. An
        // ExpEtherException from analyze passes through, but any IOException, including
        // FileNotFoundException, makes load return null without logging.
        try (FileInputStream confFile = new FileInputStream(filepath)) {
            config = new ConfigFile(confFile);
        } catch (IOException e) {
            return null;
        }

        s_logger.debug(new LangResource("LOG_FUNCTION_END", "load"));
        // The returned instance carries no settings of its own; callers read the values through
        // getApiConfig.
        return config;
    }
}
