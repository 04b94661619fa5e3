/*
 * Background thread that periodically recalculates a back-pressure threshold and writes it to the
 * RetryBufferBP register of each EESV device. Each cycle runs under the shared write lock: it
 * loads EESVs and all EEIOs from the database, and for each EESV it maps IO ports to EEIO devices
 * by reading MAC table registers. For each matched EEIO it measures the minimum RTT on two paths
 * through a write-then-poll register sequence and folds the results into a threshold clamped to
 * 3..29. The loop runs until stopRunning clears the volatile flag; an interrupt only cuts the
 * current sleep short.
 */
package com.zenlabex.jp.eem.api.internal;

import com.zenlabex.jp.eem.api.ExpEtherDevice;
import com.zenlabex.jp.eem.api.ExpEtherException;
import com.zenlabex.jp.eem.api.ExpEtherStatus;
import com.sun.jna.ptr.IntByReference;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import org.apache.log4j.Logger;

/**
 * BP Threshold update thread class.
 */
public class BpThresholdUpdateThread extends Thread {
    private Logger logger = CommonUtils.getTraceLogger(BpThresholdUpdateThread.class);

    /**
     * The poll gives up after more than 100 one-second retries.
     */
    private static int MIN_RTT_RETRY_MAX = 100;

    /**
     * Size of the per-EESV port table; a max EEIO count above this overflows the array, and that
     * EESV is skipped by the catch in setBpThreshold.
     */
    private static int IO_PORT_MAX = 8;

    /**
     * Inclusive bounds applied to the computed threshold.
     */
    private static int BP_MIN = 3;
    private static int BP_MAX = 29;

    /**
     * Reloaded at the start of every cycle and read by searchEeioDevice during that cycle.
     */
    private List<ExpEtherDevice> eeioList;

    /**
     * volatile so that a stopRunning call from another thread is seen by the loop.
     */
    private volatile boolean running = true;

    @Override
    public void run() {
        // Read once at thread start, in seconds; later config changes do not affect a running
        // thread.
        int interval = ConfigFile.getApiConfig().bpThInterval;

        while (running) {
            try {
                // Database failures abort only this cycle; the next attempt happens after the
                // interval.
                setBpThreshold();
            } catch (ExpEtherException e) {
                // Ignored; retried on the next interval
            }

            try {
                // After an interrupt, the loop re-checks running immediately instead of finishing
                // the sleep.
                TimeUnit.SECONDS.sleep(interval);
            } catch (InterruptedException ie) {
                logger.debug("Thread is interrupted.");
            }
        }
    }

    /**
     * Stop Thread.
     */
    public void stopRunning() {
        this.running = false;
    }

    private void setBpThreshold() throws ExpEtherException {

        // Get lock
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();
            logger.debug(new LangResource("LOG_FUNCTION_START", "setBpThreshold"));

            // Get EESVs & EEIOs
            DbDeviceManager deviceMgr = DbManager.getInstance().getDbDeviceManager();
            byte status = ExpEtherStatus.EESV.getValue();
            List<ExpEtherDevice> eesvList = deviceMgr.selDeviceByType(status, (byte) 1, (byte) 0);

            eeioList = deviceMgr.selEeioAll();

            // The register address is computed once and reused for every EESV.
            int addr = DataAccessUtils.getAddrReg((byte) 0, "RetryBufferBP");

            // Calculate and set BP values for each EESV
            for (ExpEtherDevice eesv : eesvList) {
                // Catching Throwable per EESV lets one failing device be skipped while the rest
                // are still updated.
                try {
                    int bp = calcBpThreshold(eesv);
                    DataAccessUtils.writeReg(eesv, addr, bp, logger);
                } catch (Throwable e) {
                    // Skip this EESV
                }
            }
            logger.debug(new LangResource("LOG_FUNCTION_END", "setBpThreshold"));
        } finally {
            lock.unlock();
        }
    }

    /**
     * Each EEIO port with a non-zero RTT adds ((rtt0 + rtt1) >> 8) + 1, and the number of such
     * flows plus 1 is added at the end. Example: one flow with RTTs 300 and 212 gives (512 >> 8) +
     * 1 = 3, then 3 + (1 + 1) = 5. With no flows the result is 1, which is clamped to 3.
     */
    private int calcBpThreshold(ExpEtherDevice eesv) {

        // Initialize
        int[] minRtt = new int[2];
        int bp = 0;
        int flow = 0;
        ExpEtherDevice[] targetDevice = new ExpEtherDevice[IO_PORT_MAX];

        // Get IO port count
        int maxCount = eesv.getMaxEeioCount();

        // Search corresponding EEIO
        for (int port = 0; port < maxCount; port++) {
            targetDevice[port] = searchEeioDevice(eesv, port);
        }

        // Ports at or beyond maxCount stay null and are skipped.
        for (int port = 0; port < IO_PORT_MAX; port++) {
            if (targetDevice[port] != null) {
                // minRTT
                minRtt[0] = getMinRtt(targetDevice[port].getId(), 0, 0);
                minRtt[1] = getMinRtt(targetDevice[port].getId(), 1, 0);
                // Both RTTs are 0 when every read failed, because getMinRtt returns 0 on any
                // error, so such ports add nothing and are not counted as a flow.
                if ((minRtt[0] != 0) || (minRtt[1] != 0)) {
                    String flowId = String.format("%d", (port + 1) & 0x7);
                    // The log shows each raw RTT multiplied by 64, labelled as nanoseconds.
                    String minRtt1Log = String.format("%d", (minRtt[0] * 64));
                    String minRtt2Log = String.format("%d", (minRtt[1] * 64));
                    logger.debug("[minRTT (ns)] flow" + flowId +
                            " : " + minRtt1Log + ", " + minRtt2Log);
                    bp = bp + ((((minRtt[0] + minRtt[1]) >> 8) + 1));
                    flow++;
                }
            }
        }

        // Calculate BP
        bp = bp + (flow + 1);

        // Upper/Lower limit adjustment
        if (bp < BP_MIN) {
            bp = BP_MIN;
        } else if (BP_MAX < bp) {
            bp = BP_MAX;
        }

        return bp;
    }

    /**
     * Checks the link-error bits, selects the path and flow via MinRTTSetting, polls ReadStatus
     * until it reads 0, then reads MinRttData. It returns 0 whenever a step fails.
     */
    private int getMinRtt(long id, int path, int flow) {

        // Initialize
        IntByReference data = new IntByReference();
        int addr = -1;
        int ret = -1;
        int rttVal = 0;

        // Read LinkErr & check error
        addr = DataAccessUtils.getAddrReg((byte) 0, "LinkErr");
        ret = ExpEtherNativeLibrary.eem_read_register(id, addr, data, null, 1);
        if (ret != 0) {
            // Error handling
            logger.error(new LangResource("LOG_BP_READ_ERROR", String.format("0x%012x", id),
                    String.format("0x%08x", path), String.format("0x%08x", flow), ret));
            return rttVal;
        }

        // Error check
        long pathFault = data.getValue() & (1 << ((path * 8) + flow));
        long linkFault = data.getValue() & (1 << (16 + path));
        if ((pathFault != 0) || (linkFault != 0)) {
            logger.error(new LangResource("LOG_BP_PATH_LINK_ERROR"));
            return rttVal;
        }

        // Write MinRTTSettings
        addr = DataAccessUtils.getAddrReg((byte) 0, "MinRTTSetting");
        int wrData = getEfeAddr(path, flow);
        ret = ExpEtherNativeLibrary.eem_write_register(id, addr, wrData, null, 1);
        if (ret != 0) {
            // Error handling
            logger.error(new LangResource("LOG_BP_WRITE_ERROR", String.format("0x%012x", id),
                    String.format("0x%08x", path), String.format("0x%08x", flow), ret));
            return rttVal;
        }

        // Read ReadStatus & wait until it becomes 0
        int retryCnt = 0;
        while (true) {
            // The limit is checked before each read, so ReadStatus is read up to 102 times.
            if (retryCnt > MIN_RTT_RETRY_MAX) {
                // Error handling
                logger.error(new LangResource("LOG_BP_READ_ERROR", String.format("0x%012x", id),
                        String.format("0x%08x", path), String.format("0x%08x", flow), ret));
                return rttVal;
            }
            addr = DataAccessUtils.getAddrReg((byte) 0, "ReadStatus");
            ret = ExpEtherNativeLibrary.eem_read_register(id, addr, data, null, 1);
            if (ret != 0) {
                // Error handling
                logger.error(new LangResource("LOG_BP_READ_ERROR", String.format("0x%012x", id),
                        String.format("0x%08x", path), String.format("0x%08x", flow), ret));
                return rttVal;
            }
            if (data.getValue() == 0) {
                break;
            }

            // Interval 1 second
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt ends polling early, and MinRttData is read anyway.
                break;
            }
            retryCnt++;
        }

        // Read MinRTTData (success)
        addr = DataAccessUtils.getAddrReg((byte) 0, "MinRttData");
        ret = ExpEtherNativeLibrary.eem_read_register(id, addr, data, null, 1);
        if (ret != 0) {
            // Error handling
            logger.error(new LangResource("LOG_BP_READ_ERROR", String.format("0x%012x", id),
                    String.format("0x%08x", path), String.format("0x%08x", flow), ret));
            return rttVal;
        }
        // Only the low 24 bits hold the RTT value.
        rttVal = data.getValue() & 0x00ffffff;

        return rttVal;
    }

    private short getEfeAddr(int path, int flow) {

        // Path goes above bit 7, offset by 2, and flow above bit 2; path 0, flow 0 gives 0x100 and
        // path 1, flow 0 gives 0x180.
        short addr = (short) (((2 + path) << 7) | (flow << 2));

        return addr;
    }

    /**
     * Returns the EEIO whose MAC address matches the EESV's MAC table entry for this port, or null
     * if a register read fails, the entry is not marked valid, or no EEIO in eeioList matches.
     */
    private ExpEtherDevice searchEeioDevice(ExpEtherDevice eesvDevice, int port) {
        int ret = -1;
        int addr1 = 0;
        int addr2 = 0;
        IntByReference data1 = new IntByReference();
        IntByReference data2 = new IntByReference();

        // Get MAC address
        addr1 = DataAccessUtils.getAddrReg((byte) 0, "MactabD0_1") + (port * 32);
        ret = ExpEtherNativeLibrary.eem_read_register(
                eesvDevice.getId(),
                addr1,
                data1,
                null,
                1);
        if (ret != 0) {
            return null;
        }

        addr2 = DataAccessUtils.getAddrReg((byte) 0, "MactabD0_2") + (port * 32);
        ret = ExpEtherNativeLibrary.eem_read_register(
                eesvDevice.getId(),
                addr2,
                data2,
                null,
                1);
        if (ret != 0) {
            return null;
        }

        // Bit 24 of the second word must be set; otherwise the entry is treated as empty.
        if (((data2.getValue() >> 24) & 1) == 0) {
            return null;
        }

        // Analyze the MAC address
        String macAddr = CommonUtils.analyzeMacAddr(
                data1.getValue(),
                data2.getValue());

        // Compare to the device information
        for (ExpEtherDevice eeio : eeioList) {
            // The first EEIO with an equal MAC string wins.
            if (macAddr.equals(eeio.getMacAddress())) {
                return eeio;
            }
        }

        return null;
    }
}
