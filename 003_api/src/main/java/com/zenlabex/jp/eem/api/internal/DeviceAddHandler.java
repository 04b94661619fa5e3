/*
 * Handles each device-added notification by logging start and end around building a DeviceAddTask
 * for the given device id and calling its execute method.
 */
package com.zenlabex.jp.eem.api.internal;

import com.zenlabex.jp.eem.api.DeviceAddListener;

import org.apache.log4j.Logger;

/**
 * {@inheritDoc}
 * @see com.zenlabex.jp.eem.api.DeviceAddListener
 */
public class DeviceAddHandler implements DeviceAddListener {
    /** Logger */
    public Logger logger = Logger.getLogger(DeviceAddHandler.class);
        
    /**
     * {@inheritDoc}
     * @see com.zenlabex.jp.eem.api.DeviceAddListener#deviceAdded(long)
     */
    @Override
    public void deviceAdded(long id) {
        // The id prints as zero-padded hex of at least 12 digits, so id 255 logs as
        // 0x0000000000ff.
        logger.debug(new LangResource("LOG_FUNCTION_START", "Device Add : Device ID = " + String.format("0x%012x", id)));

        // Each notification gets its own task object holding that device id.
        DeviceAddTask pt = new DeviceAddTask(id);
        pt.execute();

        logger.debug(new LangResource("LOG_FUNCTION_END", "Device Add : Device ID = " + String.format("0x%012x", id)));

    }
}
