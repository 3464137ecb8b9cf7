package com.wellato.logger.LogPersisters;

import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * FIFO of contexts waiting for a persister's thread. dequeue blocks until one arrives.
 */
public class PersisterQueue {
	private final LinkedBlockingQueue<Hashtable<Object, Object>> contexts = new LinkedBlockingQueue<Hashtable<Object, Object>>();

	public void enqueue(Hashtable<Object, Object> context) {
		contexts.add(context);
	}

	public Hashtable<Object, Object> dequeue() throws InterruptedException {
		return contexts.take();
	}
}
