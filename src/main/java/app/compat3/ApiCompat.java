/*
 * Static wrappers, each making a single call to a platform method that exists only on recent
 * Android releases, so every call site must check the running SDK level first. Beyond fixed
 * arguments such as names, flags and offsets, none of them adds logic.
 */
package app.compat3;

import android.adservices.topics.GetTopicsRequest;
import android.app.BroadcastOptions;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.Layout;
import android.view.SurfaceView;
import android.window.SurfaceSyncGroup;

import java.util.List;

public abstract class ApiCompat {

    public static void enableSurfaceLifecycle(SurfaceView surfaceView) {
        // The view is given the fixed lifecycle constant 2 on every call.
        surfaceView.setSurfaceLifecycle(2);
    }

    public static GetTopicsRequest.Builder withAdsSdkName(final GetTopicsRequest.Builder builder) {
        // Returns whatever setAdsSdkName returns, so the builder call can still be chained.
        return builder.setAdsSdkName("com.google.android.gms.ads");
    }

    public static BroadcastOptions enableShareIdentity(final BroadcastOptions options) {
        // Only ever enables sharing; nothing here turns it back off.
        return options.setShareIdentityEnabled(true);
    }

    public static JobScheduler withClarityNamespace(final JobScheduler scheduler) {
        // Returns the scheduler from forNamespace, so jobs scheduled through it live in that fixed
        // namespace.
        return scheduler.forNamespace("com.microsoft.clarity");
    }

    public static Context createDeviceContext(final int deviceId, final Context context) {
        return context.createDeviceContext(deviceId);
    }

    public static SurfaceSyncGroup newSurfaceSyncGroup() {
        // Every call creates a new sync group, all of them with the same fixed name.
        return new SurfaceSyncGroup("exo-sync-b-334901521");
    }

    public static void sendBroadcastWithOptions(final Context context, final Intent intent, final Bundle options) {
        // Passing a null permission means receivers need no permission to get this broadcast.
        context.sendBroadcast(intent, null, options);
    }

    public static void setAudioContext(final AudioTrack.Builder builder, final Context context) {
        builder.setContext(context);
    }

    public static void drawLayout(final Layout layout, final Canvas canvas, final List<Path> highlightPaths, final List<Paint> highlightPaints, final Path path, final Paint paint) {
        // The trailing 0 is Layout.draw's vertical cursor offset argument.
        layout.draw(canvas, highlightPaths, highlightPaints, path, paint, 0);
    }
}
