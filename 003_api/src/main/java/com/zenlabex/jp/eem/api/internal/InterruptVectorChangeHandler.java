/*
 * Reacts to an interrupt vector change on an IO device by running an InterruptVectorChangeTask for
 * that ID on the calling thread, with debug logs before and after.
 */
package com.zenlabex.jp.eem.api.internal;

import com.zenlabex.jp.eem.api.InterruptVectorChangeListener;

import org.apache.log4j.Logger;

/**
 *
 *
 * Interrupt Vector変更が通知された際に実行されるクラス.
 *
 */
public class InterruptVectorChangeHandler implements InterruptVectorChangeListener {

    /**
     * ロガー.
     */
    public Logger logger = Logger.getLogger(InterruptVectorChangeHandler.class);

    /**
     *
     * Interrupt Vector変更が通知された際に呼ばれる.
     *
     * @param id
     *           Interrupt Vector変更が通知されたIO Device ID
     */
    @Override
    public void interruptVectorChanged(long id) {
        // The ID is formatted as 12 hex digits, for example 0x0000001a2b3c.
        logger.debug(new LangResource("LOG_FUNCTION_START", "Interrupt Vector changed : Device ID = " + String.format("0x%012x", id)));

        InterruptVectorChangeTask pt = new InterruptVectorChangeTask(id);
        // execute() is called synchronously, so the notifier waits until the task has finished.
        pt.execute();

        logger.debug(new LangResource("LOG_FUNCTION_END", "Interrupt Vector changed : Device ID = " + String.format("0x%012x", id)));
    }
}
