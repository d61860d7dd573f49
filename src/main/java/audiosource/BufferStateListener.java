/*
 * Relays state changes and errors from one buffer provider to the audio source record it was
 * created for, and ignores anything that arrives after the source has switched to a different
 * provider.
 */
package audiosource;

import app.collections.AppLogger;

import androidx.camera.core.impl.u0_2;

import buffer.BufferState;
import provider.BufferProvider;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class BufferStateListener implements u0_2 {
    public final EventRecord source;
    public final BufferProvider token;

    public BufferStateListener(EventRecord record, BufferProvider token) {
        source = record;
        this.token = token;
    }

    @Override
    public void a(Object result) {
        BufferState state = (BufferState) result;
        Objects.requireNonNull(state);
        EventRecord audioSource = source;
        // Comparing by identity with the token drops callbacks from a provider that has since been
        // replaced.
        if (audioSource.bufferProvider == token) {
            AppLogger.debug("AudioSource", "Receive BufferProvider state change: " + audioSource.bufferState + " to " + state);
            // Repeated reports of the same state are skipped, so update() runs only on a real
            // change.
            if (audioSource.bufferState != state) {
                audioSource.bufferState = state;
                audioSource.update();
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        EventRecord audioSource = source;
        if (audioSource.bufferProvider == token) {
            Executor executor = audioSource.callbackExecutor;
            io.sentry.internal.debugmeta.c_2 holder = audioSource.callbacks;
            // The error is dropped when either the callback executor or the callbacks object is
            // unset.
            if (executor != null && holder != null) {
                executor.execute(new DispatchTask(holder, 0, error));
            }
        }
    }
}
