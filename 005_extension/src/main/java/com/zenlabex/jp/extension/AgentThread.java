/*
 * Base thread for agent workers, with a request queue guarded by the object's monitor. putRequest
 * appends a request and wakes any waiters, and getRequest blocks until an entry exists, then
 * removes the oldest one.
 */
package com.zenlabex.jp.extension;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AgentThread extends Thread {
    protected List<RequestInfo> reqQueue = Collections.synchronizedList(new LinkedList<RequestInfo>());

    public void run() {
    }

    public synchronized RequestInfo getRequest() {
        while ( reqQueue.size() <= 0 )
        {
            try {
                wait();
            } catch (InterruptedException e) {
                AgentLogThread  alThd;

                alThd = AgentLogThread.getInstance();
                alThd.stackTraceWrite( this.getClass().getName(), e );
            }
        }

        return(reqQueue.remove( 0 ));
    }

    public synchronized void putRequest( RequestInfo ReqInfo )
    {
        reqQueue.add( ReqInfo );
        notifyAll();
    }

    public void stopThread()
    {
        synchronized ( this )
        {
            notify();
        }
    }
}
