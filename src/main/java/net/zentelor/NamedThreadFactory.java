/*
 * ThreadFactory that creates a thread with a fixed name and daemon flag through one of two helpers
 * chosen by mode. Mode 0 goes through okhttp's Util.threadFactory, and any other mode calls the
 * other Util class's b with the same name, flag and runnable.
 */
package net.zentelor;

import java.util.concurrent.ThreadFactory;

import okhttp3.internal.Util;

public final class NamedThreadFactory implements ThreadFactory {
    public final String threadName;
    public final boolean daemon;
    public final int mode;

    public NamedThreadFactory(final int mode, final String threadName, final boolean daemon) {
        this.mode = mode;
        this.threadName = threadName;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        switch (mode) {
            case 0:
                // A new helper factory is built on each call, and every thread from this factory
                // gets the same name.
                return Util.threadFactory(this.threadName, this.daemon).newThread(runnable);
            default:
                return com.applovin.shadow.okhttp3.internal.Util.b(this.threadName, this.daemon, runnable);
        }
    }

}
