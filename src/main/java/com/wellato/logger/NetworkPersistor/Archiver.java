package com.wellato.logger.NetworkPersistor;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Singleton FIFO of payloads whose send failed, kept for a later retry.
 */
public final class Archiver {
    private static final Archiver instance = new Archiver();
    private final ConcurrentLinkedQueue<String> payloads = new ConcurrentLinkedQueue<String>();

    private Archiver() {}

    public static Archiver getInstance() {
        return instance;
    }

    public void enqueue(String payload) {
        payloads.add(payload);
    }

    /**
     * Returns the oldest payload, or null when none is archived.
     */
    public String dequeue() {
        return payloads.poll();
    }
}
