/*
 * One object serves two roles that cast the stored listener differently: as an async function it
 * expects a CaptureSession, and as a controller call it expects a SessionState. Each instance must
 * therefore be used only through the interface that matches what it was built with.
 */
package app.bridge5;

import android.os.RemoteException;

import app.media.CaptureSession;
import camera.CaptureTask;

import com.google.common.util.concurrent.ListenableFuture;

import util.concurrent.SequentialExecutor;

import futures.AsyncFunction2;
import futures.Futures2;

public final class IndexedCallback implements ListenerCall, AsyncFunction2 {
    public final int count;
    public final Object listener;
    public final int mode;
    public final int index;

    public IndexedCallback(int i, int i2, int i3, Object obj) {
        this.listener = obj;
        this.mode = i;
        this.index = i2;
        this.count = i3;
    }

    /**
     * Ignores its Void input and returns an already-completed future, so chaining this step adds
     * no waiting.
     */
    public final ListenableFuture apply(Object obj) {
        CaptureSession captureSession = (CaptureSession) this.listener;
        Void unused = (Void) obj;
        androidx.camera.core.impl.U_2 pipeline = captureSession.pipeline;
        return Futures2.immediateFuture(new CaptureTask(pipeline.f(this.mode, this.index, this.count), (SequentialExecutor) pipeline.g, this.index));
    }

    public final void notifyController(ControllerListener controllerListener, int i) throws RemoteException {
        int i2 = this.count;
        controllerListener.sendIndices(((SessionState) this.listener).key, i, this.mode, this.index, i2);
    }
}
