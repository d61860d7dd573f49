package ir.tapsell.mediation.billboard;

import app.events.EventSubject;

public final class SharedInstances {
    /**
     * Built once at class load and shared by every PlayableBillboardElement.
     */
    public static final EventSubject callbackHolder;
    public static final SharedInstances instance;

    static {
        instance = new SharedInstances();
        callbackHolder = new EventSubject();
    }

    /** The playable page is ready: the actions waiting on {@link #callbackHolder} run. */
    public void setPlayableReady() {
        callbackHolder.emit(kotlin.Unit.INSTANCE);
    }
}
