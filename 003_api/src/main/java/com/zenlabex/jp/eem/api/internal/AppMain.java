/*
 * Brings the API runtime up and down around one lazily created shared instance. initialize loads
 * the config file from a conf folder beside the parent of the current path, loads the native
 * library and opens the database; if opening fails, it moves eem.db aside to a timestamped backup
 * and reopens. It then clears stored notification flags, starts the manager thread, registers
 * three device listeners, applies stored monitoring settings, optionally starts two updater
 * threads and finally starts native device detection. destroy reverses this using the listener ids
 * and thread references that initialize recorded, so it is meant to run after initialize.
 */
package com.zenlabex.jp.eem.api.internal;

import com.zenlabex.jp.eem.api.DeviceAction;
import com.zenlabex.jp.eem.api.ExpEtherDevice;
import com.zenlabex.jp.eem.api.ExpEtherException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Main class having initialization and destruction processings.
 */
public class AppMain {
    /** log4j logger */
    public Logger logger = Logger.getLogger(AppMain.class);

    /**
     * Resolved inside the conf folder under the parent of the current path.
     */
    private String confFileName = "eem.properties";
    /**
     * Milliseconds to wait after starting ManagerThread before its result is checked.
     */
    private static final int MGR_BOOT_SLEEP_TIME = 3000;
    /**
     * Milliseconds to wait after eem_start_manager before the manager result is checked again.
     */
    private static final int DEVINFO_INTERVAL_TIME = 10;

    /**
     * Listener ids returned by addListener; -1 means not registered, and destroy skips removal for
     * those.
     */
    private long addDeviceId = -1;
    private long updDeviceId = -1;
    private long vecChangeId = -1;

    private DeviceAction deviceAct = new DeviceAction();
    private BpThresholdUpdateThread bpThread = null;
    private EeioMacAddressUpdateThread macThread = null;

    /**
     * The JVM initializes this holder class only once, on the first getInstance call, so exactly
     * one AppMain is created and only when first needed.
     */
    private static final class AppMainHolder {
        private static final AppMain instance = new AppMain();
    }

    /**
     * Returns the singleton instance.
     * @return an instance
     */
    public static AppMain getInstance() {
        return AppMainHolder.instance;
    }

    /**
     * Uses local time down to milliseconds, so backups taken within the same second still get
     * distinct names.
     */
    private String backupFileName() {
        StringBuilder str = new StringBuilder();
        str.append("eem_");
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
        str.append(sdf.format(date));
        str.append(".db");

        return str.toString();
    }

    /**
     * Initialization process.
     * @return result of processing
     */
    public boolean initialize() {
        boolean result = true;
        logger.debug(new LangResource("LOG_API_START"));

        try {
            // Load config file
            Path insPath = CommonUtils.getCurrentPath().getParent();
            String confFileStr = insPath.toString() + CommonUtils.FILE_SEPARATOR + "conf"
                    + CommonUtils.FILE_SEPARATOR + confFileName;
            // Must run before the ConfigFile.getApiConfig() reads further down, which decide
            // whether the updater threads start.
            ConfigFile.load(confFileStr);

            // Load native library
            ExpEtherNativeLibrary.getInstance();

            // Load JDBC driver
            DbManager dbManager = new DbManager();
            // Stays true unless getInstance fails for a reason other than a missing JDBC driver;
            // false triggers the backup and re-initialization below.
            boolean dbAccess = true;
            try {
                dbManager = DbManager.getInstance();
            } catch (ExpEtherException e) {
                if ("MID_CLASS_NOT_FOUND".equals(e.getMessageId())) {
                    logger.error(new LangResource("LOG_JDBC_NOT_FOUND"));
                    return false;
                }
                logger.info(new LangResource("LOG_DB_NOT_INIT"));
                // Close Database
                try {
                    // getInstance is called again here, and an ExpEtherException it throws is not
                    // caught locally, so it reaches the outer catch and initialize returns false.
                    DbManager.getInstance().getConnection().close();
                } catch (SQLException e1) {
                    logger.error(new LangResource("LOG_DB_CONNECTION_FAIL"));
                }
                dbAccess = false;
            }

            if (!dbAccess) {
                // Backup eem.db
                Path currentFile = Paths.get(insPath.toString() + CommonUtils.FILE_SEPARATOR
                        + "db" + CommonUtils.FILE_SEPARATOR + "eem.db");
                Path backupFile = Paths.get(insPath.toString() + CommonUtils.FILE_SEPARATOR
                        + "db" + CommonUtils.FILE_SEPARATOR + backupFileName());

                // When no eem.db exists, nothing is moved and re-initialization follows directly.
                if (currentFile.toFile().exists()) {
                    try {
                        // With ATOMIC_MOVE the file is either renamed in one step or an
                        // IOException is thrown, including when the filesystem cannot move
                        // atomically; either failure ends initialization.
                        Files.move(currentFile, backupFile, StandardCopyOption.ATOMIC_MOVE);
                        logger.info(new LangResource("LOG_DB_BACKED_UP", backupFile.toString()));
                    } catch(IOException e) {
                        logger.error(new LangResource("LOG_DB_BACKUP_FAIL", backupFile.toString()));
                        return false;
                    }
                }

                // Database re-initialization
                try {
                    logger.debug("Database re-initialization operation is started.");
                    // The failed connection is closed before getInstance is called again; an
                    // ExpEtherException from either call aborts initialization.
                    DbManager.getInstance().closeConnection();
                    dbManager = DbManager.getInstance();
                    logger.debug("Database re-initialization operation is OK.");
                } catch(ExpEtherException e) {
                    logger.error(new LangResource("LOG_DB_RE_INIT_FAIL"));
                    return false;
                }
            }

            // Initialization of the notification status
            initNotificationStatus(dbManager);

            // Start ManagerThread
            ManagerThread mgrThread = new ManagerThread();
            mgrThread.start();

            // Manager boot wait time
            try {
                logger.debug("sleep-start");
                // An interrupt only shortens the wait; the result check below runs regardless.
                TimeUnit.MILLISECONDS.sleep(MGR_BOOT_SLEEP_TIME);
                logger.debug("sleep-end");
            } catch (InterruptedException e) {
                logger.debug(new LangResource("LOG_SLEEP_EXCEPTION"));
            }

            // Check result of Manager boot
            if (mgrThread.getResult() == 0) {
                logger.debug("mgrThread.getResult() : false");
                return false;
            }
            logger.debug("mgrThread.getResult() : true");

            // Register notification listener
            DeviceAddHandler addHandler = new DeviceAddHandler();
            DeviceUpdateHandler updHandler = new DeviceUpdateHandler();
            InterruptVectorChangeHandler vecChangeHandler = new InterruptVectorChangeHandler();
            // The returned ids are kept in fields so destroy can unregister exactly these
            // listeners.
            addDeviceId = deviceAct.addListener(addHandler);
            updDeviceId = deviceAct.addListener(updHandler);
            vecChangeId = deviceAct.addListener(vecChangeHandler);
            logger.debug("addDeviceId : " + String.format("0x%016x", addDeviceId));
            logger.debug("updDeviceId : " + String.format("0x%016x", updDeviceId));
            logger.debug("vecChangeId : " + String.format("0x%016x", vecChangeId));

            // Set device monitoring
            setMonitor(dbManager.getDbDeviceManager().selEeCardAll());

            // Start BpThresholdUpdateThread
            if (ConfigFile.getApiConfig().bpThresholdUpdFlag) {
                bpThread = new BpThresholdUpdateThread();
                bpThread.start();
            }

            // Start EeioMacAddressUpdateThread
            if (ConfigFile.getApiConfig().macAddrUpdFlag) {
                macThread = new EeioMacAddressUpdateThread();
                macThread.start();
            }

            // Start device detection
            int ret = ExpEtherNativeLibrary.eem_start_manager();
            // Any non-zero return is logged with the ENOSYS message id, whatever the actual code.
            if (ret != 0) {
                logger.error(new LangResource("MID_NATIVE_API_ENOSYS",
                        "eem_start_manager", "0").toString());
                return false;
            }

            // Device information wait time
            try {
                logger.debug("sleep-start");
                TimeUnit.MILLISECONDS.sleep(DEVINFO_INTERVAL_TIME);
                logger.debug("sleep-end");
            } catch (InterruptedException e) {
                logger.debug(new LangResource("LOG_SLEEP_EXCEPTION"));
            }

            // Check result of device detection
            if (mgrThread.getResult() != 0) {
                return result;
            }
            logger.debug("mgrThread.getResult() : false");
            result = false;
            return result;
        }
        catch (ExpEtherException eee) {
            logger.debug("FAIL ExpEtherException initialize operate");
            result = false;
            return result;
        }
    }

    /**
     * Applies each card's stored monitoring status to the native layer: 1 restarts monitoring, 0
     * stops it, and any other value is only logged. Native errors are logged per device and do not
     * stop the loop.
     */
    private void setMonitor(List<ExpEtherDevice> deviceList) {

        int ret = -1;

        for (ExpEtherDevice device : deviceList) {
            byte monitorStatus = device.getMonitoringStatus();
            if (monitorStatus == 0x1) {
                ret = ExpEtherNativeLibrary.eem_restart_monitor(device.getId());
                if (ret != 0) {
                    // Errno check
                    String msgId = "";
                    // Any failure code other than ENOSYS is reported as EPROTO.
                    if (ret == ExpEtherNativeLibrary.eem_api_code_t.EEM_API_ENOSYS) {
                        msgId = "MID_NATIVE_API_ENOSYS";
                    } else { // EPROTO
                        msgId = "MID_NATIVE_API_EPROTO";
                    }

                    logger.error(new LangResource(msgId, "eem_restart_monitor", device.getMacAddress()));
                }
            } else if (monitorStatus == 0x0) {
                ret = ExpEtherNativeLibrary.eem_stop_monitor(device.getId());
                if (ret != 0) {
                    // Errno check
                    String msgId = "";
                    // stop_monitor distinguishes ENOMEM as well; all remaining codes are reported
                    // as EPROTO.
                    if (ret == ExpEtherNativeLibrary.eem_api_code_t.EEM_API_ENOMEM) {
                        msgId = "MID_NATIVE_API_ENOMEM";
                    } else if (ret == ExpEtherNativeLibrary.eem_api_code_t.EEM_API_ENOSYS) {
                        msgId = "MID_NATIVE_API_ENOSYS";
                    } else { // EPROTO
                        msgId = "MID_NATIVE_API_EPROTO";
                    }
                    logger.error(new LangResource(msgId, "eem_stop_monitor", device.getMacAddress()));
                }
            } else {
                logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(monitorStatus), "monitor"));
            }
        }
    }

    /**
     * Destruction process.
     */
    public void destroy() {

        try {
            // Unregister notification listener
            if (addDeviceId != -1) {
                deviceAct.removeListener(addDeviceId);
            }
            if (updDeviceId != -1) {
                deviceAct.removeListener(updDeviceId);
            }
            if (vecChangeId != -1) {
                deviceAct.removeListener(vecChangeId);
            }

            // Stop the thread for BP Threshold update
            if (bpThread != null) {
                // The flag ends the loop, and the interrupt wakes the thread from its interval
                // sleep so join does not wait out a full interval.
                bpThread.stopRunning();
                if (bpThread.isAlive()) {
                    bpThread.interrupt();
                }
                try {
                    bpThread.join();
                } catch (InterruptedException e) {
                    logger.debug("BP Threshold thread is interrupted.");
                }
            }

            // Stop the thread for EEIO max count setting
            if (macThread != null) {
                macThread.stopRunning();
                // This thread is interrupted only while its sleeping flag is set; otherwise join
                // waits for it to notice the stop flag on its own.
                if (macThread.sleeping) {
                    macThread.interrupt();
                }
                try {
                    macThread.join();
                } catch (InterruptedException e) {
                    logger.debug("EEIO max count setting thread is interrupted.");
                }
            }

            // Stop device detection
            ExpEtherNativeLibrary.eem_fini_manager();

            // Close Database
            DbManager.getInstance().closeConnection();
        } catch (ExpEtherException e) {
            // An exception here skips the remaining cleanup steps, but the exit message is still
            // logged.
            logger.error(e);
        }
        logger.debug(new LangResource("LOG_API_EXIT"));
    }

    /**
     * Resets both notification status bytes to 0 on every stored card and writes each one back; a
     * failure is logged and stops the remaining updates.
     */
    private void initNotificationStatus(DbManager dbManager) {

        DbDeviceManager deviceMgr = dbManager.getDbDeviceManager();

        try {
            List<ExpEtherDevice> eeDeviceList = deviceMgr.selEeCardAll();

            for (ExpEtherDevice eeDevice : eeDeviceList) {
                eeDevice.setNotificationStatus0((byte) 0);
                eeDevice.setNotificationStatus1((byte) 0);
                deviceMgr.updEeDevice(eeDevice);
            }
        } catch (ExpEtherException e) {
            logger.error(e);
        }
    }
}
