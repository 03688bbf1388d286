package com.selvavik.hotel.app.photo.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads of AppSetup's photo executor, named with a running number.
 */
public final class PhotoThreadFactory implements ThreadFactory {
    /**
     * Starts at 1. It is atomic because newThread may be called from several threads at once.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "PhotoThread #" + count.getAndIncrement());
    }
}
