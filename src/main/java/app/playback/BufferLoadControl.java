/*
 * Extends Media3's DefaultLoadControl so the player's buffering strategy can stop loading: always
 * when buffering is disabled, or under memory pressure in the memory-based mode. Otherwise the
 * default time thresholds decide. The constructor fills each threshold from ViewportState,
 * treating -1 as the built-in default, and derives a byte cap from the device memory class.
 * shouldContinueLoading reads the strategy and reserve fraction from the VideoRequest on every
 * call, so changes there take effect without rebuilding this object.
 */
package app.playback;

import app.collections.LogUtils;

import data.model.BufferingMode;
import data.model.ViewportState;

import android.app.ActivityManager;

import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.upstream.DefaultAllocator;

public final class BufferLoadControl extends DefaultLoadControl {
    public final VideoRequest player;
    public final Runtime runtime = Runtime.getRuntime();
    public final int maxBufferBytes;

    public BufferLoadControl(VideoRequest videoRequest, DefaultAllocator defaultAllocator, ViewportState viewportState) {
        // Positional arguments are min buffer, max buffer, buffer for playback and buffer after
        // rebuffer in ms, then target bytes -1 for the default, time prioritized over size, back
        // buffer duration, and no keyframe retention. Each -1 field falls back to 50000, 50000,
        // 2500, 5000 and 0 in turn.
        super(defaultAllocator,
                viewportState.endIndex == -1 ? 50000 : viewportState.endIndex,
                viewportState.startOffset == -1 ? 50000 : viewportState.startOffset,
                viewportState.endOffset == -1 ? 2500 : viewportState.endOffset,
                viewportState.width == -1 ? 5000 : viewportState.width,
                -1,
                true,
                viewportState.height == -1 ? 0 : viewportState.height,
                false);

        this.player = videoRequest;
        ActivityManager activityManager = (ActivityManager) videoRequest.context.getSystemService("activity");
        double availablePages = viewportState.scale == -1.0 ? 1.0 : viewportState.scale;
        // getMemoryClass is in megabytes, so class 256 with scale -1 (read as 1.0) gives a cap of
        // 268435456 bytes. A product at or above 2^31 saturates to Integer.MAX_VALUE in the int
        // cast.
        this.maxBufferBytes = (int) Math.floor(activityManager.getMemoryClass() * availablePages * 1024.0 * 1024.0);
    }

    @Override
    public final boolean shouldContinueLoading(long loadPositionUs, long bufferedDurationUs, float playbackSpeed) {
        VideoRequest videoRequest = this.player;
        BufferingMode bufferingMode = videoRequest.bufferingStrategy;

        if (bufferingMode == BufferingMode.DisableBuffering) {
            return false;
        }

        if (bufferingMode == BufferingMode.DependingOnMemory) {
            int totalAllocated = getAllocator().getTotalBytesAllocated();

            // A cap of zero or less turns off this allocator check.
            if (this.maxBufferBytes > 0 && totalAllocated >= this.maxBufferBytes) {
                return false;
            }

            Runtime runtime = this.runtime;
            long usedMemory = runtime.totalMemory() - runtime.freeMemory();
            // Headroom is the max heap minus the heap in use, which is total minus free.
            long availableMemory = runtime.maxMemory() - usedMemory;

            double safeBufferBytesPercentage = videoRequest.source.bufferConfig.memoryReserveFraction;
            double safeUsage = safeBufferBytesPercentage == -1.0 ? 0.0 : safeBufferBytesPercentage;
            // Reserve is a fraction of the max heap. A fraction of -1 gives 0, so the check below
            // never fires while headroom is non-negative.
            long mem = (long) (runtime.maxMemory() * safeUsage);

            boolean hasEnoughAvailableMemory;
            long bufferedDurationMs = (bufferedDurationUs / 1000L);

            hasEnoughAvailableMemory = mem > availableMemory;

            // Example: a 512 MB max heap and fraction 0.25 give a 128 MB reserve. With 100 MB of
            // headroom and 3000 ms buffered, loading stops, but with 1500 ms buffered it carries
            // on.
            if (hasEnoughAvailableMemory && bufferedDurationMs > 2000) {
                return false;
            }

            // With no free heap left, a collection is requested and this call declines. The next
            // call checks again.
            if (runtime.freeMemory() == 0L) {
                LogUtils.logWarning("ReactExoplayerView", "Free memory reached 0, forcing garbage collection");
                runtime.gc();
                return false;
            }

        }

        // Other modes, and memory mode once its checks pass, fall through to the default
        // buffer-duration rules.
        return super.shouldContinueLoading(loadPositionUs, bufferedDurationUs, playbackSpeed);
    }

}
