/*
 * Static pass-throughs to Android platform APIs for job constraints, audio focus, receiver
 * registration, StrictMode, canvas clipping, date formatting and colour. Every method makes
 * exactly one call on what it is given and keeps no state.
 */
package app.compat;

import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.media.AudioFocusRequest;
import android.os.StrictMode;

import app.audio.MultiplexBroadcastReceiver;

import com.facebook.react.bridge.ReactApplicationContext;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public abstract class AndroidCompat {
    // --- 1. Job Scheduling (Battery/Storage) ---
    public static void applyStorageNotLow(JobInfo.Builder builder, boolean required) {
        // With false the constraint is cleared, so the job may run while device storage is low.
        builder.setRequiresStorageNotLow(required);
    }

    public static void applyBatteryNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    // --- 2. Audio Focus ---
    public static AudioFocusRequest.Builder disableDelayedFocusGain(AudioFocusRequest.Builder builder) {
        // Returns the same builder for chaining; with false, a focus request that cannot be
        // granted at once fails instead of waiting to be granted later.
        return builder.setAcceptsDelayedFocusGain(false);
    }

    public static AudioFocusRequest.Builder disableWillPauseWhenDucked(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(false);
    }

    // --- 3. Broadcast Receivers ---
    public static void registerNotExportedReceiver(Context context, MultiplexBroadcastReceiver receiver, IntentFilter filter) {
        // Not-exported registration means broadcasts sent by other apps do not reach the receiver;
        // the four register methods differ only in their parameter types.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerReactReceiver(ReactApplicationContext context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerNotExportedReceiverAlt(Context context, MultiplexBroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerReceiverWithFlags(Context context, MultiplexBroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    // --- 4. StrictMode ---
    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    // --- 5. Graphics/Canvas ---
    public static void clipOutRect(Canvas canvas, Rect rect) {
        // Later drawing on this canvas skips the rectangle until the clip is restored.
        canvas.clipOutRect(rect);
    }

    public static void clipOutPath(Canvas canvas, Path path) {
        canvas.clipOutPath(path);
    }

    // --- 6. Date & Time ---
    public static String formatIsoDate(LocalDateTime dateTime) {
        // Keeps only year, month and day in ISO form; the time of day is dropped.
        return dateTime.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public static OffsetDateTime toUtcOffsetDateTime(Instant instant) {
        return instant.atOffset(ZoneOffset.UTC);
    }

    // --- 7. Utilities ---
    public static int blackWithAlpha(float alpha) {
        // The float components run from 0 to 1, so alpha 0.5 gives half-transparent black packed
        // into one ARGB int.
        return Color.argb(alpha, 0.0f, 0.0f, 0.0f);
    }

    public static JobInfo.Builder requireBatteryNotLow(JobInfo.Builder builder) {
        // Unlike applyBatteryNotLow, this always turns the constraint on and returns the builder
        // for chaining.
        return builder.setRequiresBatteryNotLow(true);
    }
}
