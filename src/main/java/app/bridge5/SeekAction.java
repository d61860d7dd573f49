/*
 * Keeps one long value and reuses it across four callbacks: a player seek, a database read that
 * builds a TimeWindow, a position supplier, and a bandwidth-sample eviction test. Each call is
 * independent, and none changes the stored value.
 */
package app.bridge5;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.util.Deque;

import metrics.TimeWindow;
import persistence.DatabaseFunction;

public final class SeekAction implements Consumer, SimpleBasePlayer.PositionSupplier, SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction, DatabaseFunction {
    public final long positionMs;

    public SeekAction(long positionMs) {
        this.positionMs = positionMs;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        ((MediaPlayer2) obj).seekTo(this.positionMs);
    }

    /**
     * Reads the stored last upload time from the first row and pairs it with the held value. For
     * example, 1000 stored and positionMs 5000 gives TimeWindow(1000, 5000).
     */
    @Override
    public Object apply(Object obj) {
        long positionMs = this.positionMs;
        Cursor cursorRawQuery = ((SQLiteDatabase) obj).rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
        try {
            cursorRawQuery.moveToNext();
            long lastUploadMs = cursorRawQuery.getLong(0);
            cursorRawQuery.close();
            return new TimeWindow(lastUploadMs, positionMs);
        } catch (Throwable th) {
            cursorRawQuery.close();
            throw th;
        }
    }

    @Override // androidx.media3.common.SimpleBasePlayer.PositionSupplier
    public long get() {
        return SimpleBasePlayer.PositionSupplier.a(this.positionMs);
    }

    /**
     * The held value is passed with the sample deque, so the eviction decision depends on both.
     */
    @Override // androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction
    public boolean shouldEvictSample(Deque deque) {
        return SlidingWeightedAverageBandwidthStatistic.b(this.positionMs, deque);
    }
}
