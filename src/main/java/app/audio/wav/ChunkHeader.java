/*
 * Holds two ints that RiffWriter uses as a chunk identifier and its byte size; release and
 * setFromView reuse the same pair as a count with a byte total, and as a view's left and top
 * edges.
 */
package app.audio.wav;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.logging.FLog;

public final class ChunkHeader {

    public int chunkId;

    public int chunkSize;

    public ChunkHeader(int chunkId, int chunkSize) {
        this.chunkId = chunkId;
        this.chunkSize = chunkSize;
    }

    /**
     * Takes off one item and amount bytes only when the total covers amount and the count is
     * positive. For example, (3, 100) with amount 40 becomes (2, 60); otherwise it logs and
     * changes nothing.
     */
    public void release(int amount) {
        int size = this.chunkSize;
        if (size < amount || this.chunkId <= 0) {
            FLog.v("com.facebook.imagepipeline.memory.BasePool.Counter", "Unexpected decrement of %d. Current numBytes = %d, count = %d", Integer.valueOf(amount), Integer.valueOf(size), Integer.valueOf(this.chunkId));
        } else {
            this.chunkId--;
            this.chunkSize = size - amount;
        }
    }

    public void setFromView(RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        int mLeft = view.getLeft();
        this.chunkId = mLeft;
        int mTop = view.getTop();
        this.chunkSize = mTop;
        view.getRight();
        view.getBottom();
    }

    public ChunkHeader() {
        this.chunkId = 0;
        this.chunkSize = 0;
    }

    // Leaves both fields at zero.
    public ChunkHeader(int value) {
    }
}
