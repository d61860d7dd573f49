/*
 * Routes camera2 capture events by a mode fixed at construction, and payload and target change
 * type with that mode. The int constructor sets up mode 0 or 2, and the executor constructors set
 * up modes 1 and 3. In mode 2, callers register callbacks with addResultsForRequest before events
 * arrive. An event with no case for the current mode goes to the inherited empty CaptureCallback
 * method, except onCaptureCompleted, whose default branch posts to an executor.
 */
package app.compat;

import app.collections.FutureAdapter;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCaptureSession.CaptureCallback;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import app.dispatch2.DispatchRunnable;
import app.imagepipeline2.SwitchRunnable;
import app.media.SequenceCallback;
import app.runnables.TaskRunnable;
import util.concurrent.SequentialExecutor;
import app.futures.CompleterHandle;

import com.applovin.impl.E0;

import app.camera.CaptureStartedRunnable;
import app.camera.SequenceCompletedRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Capture callback whose mode decides how camera events are handled: mode 0 completes a pending
 * completer, mode 1 posts completed results to an executor, mode 2 fans events out to the
 * callbacks registered per request, and mode 3 posts each event to an executor.
 */
public final class CaptureCallbackDispatcher extends CaptureCallback {

    /**
     * Set once per mode: the per-request callback map in mode 2, a future from FutureAdapter for
     * any other int mode, a HashSet in mode 1 from the executor constructor, and the wrapped
     * callback in mode 3.
     */
    public final Object payload;
    public final int mode;
    /**
     * Cast on each use: a CompleterHandle in mode 0, a SequenceCallback in mode 2, and a
     * SequentialExecutor in modes 1 and 3; a value of the wrong type throws ClassCastException at
     * the first event that reads it.
     */
    public Object target;

    public CaptureCallbackDispatcher(int mode) {
        super();
        this.mode = mode;
        // Mode 2 starts with no sequence listener, which the sequence handlers allow because they
        // null-check target.
        if (mode == 2) {
            this.target = null;
            this.payload = new HashMap<CaptureRequest, List<CaptureCallback>>();
        } else {
            // Target is left null here, so in mode 0 events are ignored until target holds a
            // completer handle.
            this.payload = FutureAdapter.getFuture(new FutureResolver(this, 0));
        }
    }

    public void cancelPendingCompleter() {
        // Completes the handle with null and clears target, so only the first qualifying event in
        // mode 0 reaches it and later ones find null.
        CompleterHandle completerHandle = (CompleterHandle) this.target;
        if (completerHandle != null) {
            completerHandle.set(null);
            this.target = null;
        }
    }

    /**
     * Works only in mode 2, because payload is cast to the map. New callbacks go before those
     * already registered: existing [A] plus [B] gives [B, A]. A merge builds a fresh list, but the
     * first list for a request is stored as given, so later changes to the caller's list change
     * what is dispatched.
     */
    public void addResultsForRequest(CaptureRequest captureRequest, List<CaptureCallback> list) {
        Map<CaptureRequest, List<CaptureCallback>> map = (Map) this.payload;
        List<CaptureCallback> existing = map.get(captureRequest);
        if (existing != null) {
            ArrayList merged = new ArrayList(list.size() + existing.size());
            merged.addAll(list);
            merged.addAll(existing);
            list = merged;
        }
        map.put(captureRequest, list);
    }

    public List<CaptureCallback> getCallbacksFor(CaptureRequest request) {
        List<CaptureCallback> list = ((Map<CaptureRequest, List<CaptureCallback>>) this.payload).get(request);
        // An unregistered request yields the shared empty list, so the fan-out loops do nothing
        // for it.
        return (list == null) ? Collections.EMPTY_LIST : list;
    }

    @Override
    public void onCaptureBufferLost(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, Surface surface, long frameNumber) {
        switch (this.mode) {
            case 2:
                // Callbacks run in stored order on the calling thread; one that throws stops the
                // rest for this event.
                for (CaptureCallback callback : getCallbacksFor(captureRequest)) {
                    callback.onCaptureBufferLost(cameraCaptureSession, captureRequest, surface, frameNumber);
                }
                return;
            case 3:
                ((SequentialExecutor) this.target).execute(new DispatchRunnable(this, cameraCaptureSession, captureRequest, surface, frameNumber, 1));
                return;
            default:
                super.onCaptureBufferLost(cameraCaptureSession, captureRequest, surface, frameNumber);
        }
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
        switch (this.mode) {
            case 0:
                // Mode 0 treats completion, failure, abort, sequence completion and start as the
                // same signal for the pending completer.
                cancelPendingCompleter();
                return;
            case 1:
                ((SequentialExecutor) this.target).execute(new TaskRunnable(this, 5, totalCaptureResult));
                return;
            case 2:
                for (CaptureCallback callback : getCallbacksFor(captureRequest)) {
                    callback.onCaptureCompleted(cameraCaptureSession, captureRequest, totalCaptureResult);
                }
                return;
            default:
                ((SequentialExecutor) this.target).execute(new E0(15, this, cameraCaptureSession, captureRequest, totalCaptureResult));
        }
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureFailure captureFailure) {
        switch (this.mode) {
            case 0:
                cancelPendingCompleter();
                return;
            case 2:
                for (CaptureCallback callback : getCallbacksFor(captureRequest)) {
                    callback.onCaptureFailed(cameraCaptureSession, captureRequest, captureFailure);
                }
                return;
            case 3:
                ((SequentialExecutor) this.target).execute(new E0(17, this, cameraCaptureSession, captureRequest, captureFailure));
                return;
            default:
                super.onCaptureFailed(cameraCaptureSession, captureRequest, captureFailure);
        }
    }

    @Override
    public void onCaptureProgressed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureResult captureResult) {
        switch (this.mode) {
            case 2:
                for (CaptureCallback callback : getCallbacksFor(captureRequest)) {
                    callback.onCaptureProgressed(cameraCaptureSession, captureRequest, captureResult);
                }
                return;
            case 3:
                ((SequentialExecutor) this.target).execute(new E0(16, this, cameraCaptureSession, captureRequest, captureResult));
                return;
            default:
                super.onCaptureProgressed(cameraCaptureSession, captureRequest, captureResult);
        }
    }

    @Override
    public void onCaptureSequenceAborted(CameraCaptureSession cameraCaptureSession, int sequenceId) {
        switch (this.mode) {
            case 0:
                cancelPendingCompleter();
                return;
            case 2:
                // A sequence event names no request, so every callback under every request is
                // told. With {r1: [A], r2: [A, B]}, A is told twice and B once.
                for (List<CaptureCallback> list : ((Map<CaptureRequest, List<CaptureCallback>>) this.payload).values()) {
                    for (CaptureCallback callback : list) {
                        callback.onCaptureSequenceAborted(cameraCaptureSession, sequenceId);
                    }
                }
                // Runs after all callbacks, so the optional listener hears that the sequence
                // ended, whether it was aborted or completed.
                SequenceCallback sequenceCallback = (SequenceCallback) this.target;
                if (sequenceCallback != null) {
                    sequenceCallback.onSequenceFinished();
                }
                return;
            case 3:
                ((SequentialExecutor) this.target).execute(new SwitchRunnable(this, cameraCaptureSession, sequenceId, 18));
                return;
            default:
                super.onCaptureSequenceAborted(cameraCaptureSession, sequenceId);
        }
    }

    @Override
    public void onCaptureSequenceCompleted(CameraCaptureSession cameraCaptureSession, int sequenceId, long frameNumber) {
        switch (this.mode) {
            case 0:
                cancelPendingCompleter();
                return;
            case 2:
                for (List<CaptureCallback> list : ((Map<CaptureRequest, List<CaptureCallback>>) this.payload).values()) {
                    for (CaptureCallback callback : list) {
                        callback.onCaptureSequenceCompleted(cameraCaptureSession, sequenceId, frameNumber);
                    }
                }
                SequenceCallback sequenceCallback = (SequenceCallback) this.target;
                if (sequenceCallback != null) {
                    sequenceCallback.onSequenceFinished();
                }
                return;
            case 3:
                ((SequentialExecutor) this.target).execute(new SequenceCompletedRunnable(this, cameraCaptureSession, sequenceId, frameNumber));
                return;
            default:
                super.onCaptureSequenceCompleted(cameraCaptureSession, sequenceId, frameNumber);
        }
    }

    @Override
    public void onCaptureStarted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, long timestamp, long frameNumber) {
        switch (this.mode) {
            case 0:
                cancelPendingCompleter();
                return;
            case 2:
                for (CaptureCallback callback : getCallbacksFor(captureRequest)) {
                    callback.onCaptureStarted(cameraCaptureSession, captureRequest, timestamp, frameNumber);
                }
                return;
            case 3:
                ((SequentialExecutor) this.target).execute(new CaptureStartedRunnable(this, cameraCaptureSession, captureRequest, timestamp, frameNumber));
                return;
            default:
                super.onCaptureStarted(cameraCaptureSession, captureRequest, timestamp, frameNumber);
        }
    }

    public CaptureCallbackDispatcher(SequentialExecutor executor, CaptureCallback callback) {
        super();
        this.mode = 3;
        this.target = executor;
        this.payload = callback;
    }

    public CaptureCallbackDispatcher(SequentialExecutor executor) {
        super();
        this.mode = 1;
        this.payload = new HashSet<>();
        this.target = executor;
    }
}
