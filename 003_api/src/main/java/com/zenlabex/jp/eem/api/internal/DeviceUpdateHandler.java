/*
 * Handles device update notifications: for each reported ID it builds a DeviceUpdateTask and calls
 * its execute method directly on the caller's thread, logging the ID before and after.
 */
package com.zenlabex.jp.eem.api.internal;

import com.zenlabex.jp.eem.api.DeviceUpdateListener;

import org.apache.log4j.Logger;

public class DeviceUpdateHandler implements DeviceUpdateListener {

    public Logger logger = Logger.getLogger(DeviceUpdateHandler.class);

    @Override
    public void deviceUpdated(long id) {
        // The ID is zero-padded to 12 hex digits, so 0x1a logs as 0x00000000001a.
        logger.debug(new LangResource("LOG_FUNCTION_START", "DeviceUpdate : Device ID = "
            + String.format("0x%012x", id)));

        DeviceUpdateTask pt = new DeviceUpdateTask(id);
        pt.execute();

        logger.debug(new LangResource("LOG_FUNCTION_END", "DeviceUpdate : Device ID = "
            + String.format("0x%012x", id)));
    }
}
