/*
 * Bounded FIFO of network processes shared between AbmcTcpGate callers and a single HttpWorker
 * thread. getInstance starts the worker if it is missing or has died, then returns the one queue.
 * putNetworkProcess blocks while 64 entries are waiting and takeNetworkProcess blocks while none
 * are, and each wakes the other through notifyAll on the queue's monitor.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.common;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.util.LinkedList;

class HttpQueue implements TcpQueue {
	static final String PROTOCOL_STR = "http";
	private static final int MAX_COMMAND = 64;
	private static final int NUM_OF_WORKER = 1;
	private static HttpQueue httpQueue = new HttpQueue(NUM_OF_WORKER);
	
	private static HttpWorker[] threadPool;
	private LinkedList processQueue = new LinkedList();
	
	private HttpQueue(int numOfWorker){
		Debug.println("created: HTTP Queue");
	}
	
	public static HttpQueue getInstance(){
		initializeWorkers();
		return httpQueue;
	}
	
	private static void initializeWorkers(){

		if (threadPool == null){
			threadPool = new HttpWorker[NUM_OF_WORKER];
		}
		for (int i = 0; i < threadPool.length; i++){
			// A dead worker is replaced by a new thread with the same name, bound to the same
			// queue.
			if (threadPool[i] == null || !threadPool[i].isAlive()){
				threadPool[i] = new HttpWorker("HttpWorker-" + i, httpQueue);
				threadPool[i].start();
			}
		}
	}
	
	public synchronized void putNetworkProcess(NetworkProcess networkProcess) {
		while (processQueue.size() >= MAX_COMMAND) {
			try {
				Debug.println("wait: HTTP Queue full");
				wait();
			} catch (InterruptedException e) {
				Debug.println("HTTP Queue: stopping");
			}
		}

		processQueue.addLast(networkProcess);
		notifyAll();
	}

	public synchronized NetworkProcess takeNetworkProcess() {

		while (processQueue.size() <= 0) {
			try {
				wait();
			} catch (InterruptedException e) {
				Debug.println("HTTP Queue: stopping");
			}
		}

		NetworkProcess process = (NetworkProcess) processQueue.removeFirst();
		notifyAll();

		return process;
	}
}
