// Stands in for the AppLovin SDK's shaded copy of OkHttp's Util: only its thread helper, which
// NamedThreadFactory calls (a thread of that name and daemon flag running the runnable).
package com.applovin.shadow.okhttp3.internal;

public final class Util {
    public static Thread b(String name, boolean daemon, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(daemon);
        return thread;
    }
}
