/*
 * Suspension frame for SessionConfigurator.configure: its fields keep the owner, request, config,
 * item list and loop counters across suspension points.
 */
package camera;

import app.collections.SessionConfigurator;

import java.util.List;
import java.util.concurrent.ExecutionException;

public final class ConfigContinuation extends ae.c_2 {

    public CameraOwner owner;
    public W.f_2 request;
    public CameraSessionState config;
    public List items;
    public int count;
    public int total;
    public int index;
    public Object result;
    public int flags;

    public ConfigContinuation(Yd.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) throws InterruptedException, ExecutionException {
        this.result = result;
        // Marks the call as resumed so the suspend function continues its state machine
        this.flags |= Integer.MIN_VALUE;
        // The null arguments are ignored when resuming, because the function reads its state back
        // from this frame.
        return SessionConfigurator.configure(null, null, null, this);
    }
}
