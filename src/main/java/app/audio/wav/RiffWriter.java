/*
 * Writes a RIFF file through a RandomAccessFile. Chunk headers, shorts and ints go out only while
 * state is 1, and each adds its length to the RIFF header's size. close() rewrites the data chunk
 * header at the saved offset, then the RIFF header at offset 0. The untyped fields take their
 * roles from the constructor: for writing they hold the data header, the file and the RIFF header,
 * while the two-argument constructor fills them with a counter, a window start and a time provider
 * for shouldThrottle. Methods return 0 on success, 3 on an I/O error and 4 when no file is open.
 */
package app.audio.wav;

import android.os.SystemClock;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class RiffWriter {

    public Object dataHeader;

    public Object file;

    public Object riffHeader;

    /**
     * When writing, this is the byte offset of the data chunk header; for throttling, it is the
     * window length in milliseconds.
     */
    public long intervalMs;

    /**
     * 0 means closed and 1 means open for writing; close() also accepts 2, which only closes the
     * file. For throttling, this is the call limit per window.
     */
    public int state;

    public RiffWriter() {
    }

    public RiffWriter(long resetIntervalInMs, int qps) {
        this.dataHeader = new AtomicInteger(0);
        this.file = new AtomicLong(0L);
        this.riffHeader = io.sentry.android.core.internal.util.AndroidCurrentDateProvider.getInstance();
        this.intervalMs = resetIntervalInMs;
        // A limit of zero or below becomes 1, so every call inside an open window is throttled.
        this.state = qps <= 0 ? 1 : qps;
    }

    // Packs the first four characters into a big-endian chunk identifier.
    public static int fourCc(String sig) {
        byte[] dest = {32, 32, 32, 32};
        // getBytes keeps the low byte of each of the first four chars, so sig needs at least four
        // chars; "RIFF" packs to 0x52494646.
        sig.getBytes(0, 4, dest, 0);
        return (dest[0] << 24) & (-16777216) | ((dest[1] << 16) & 16711680) | ((dest[2] << 8) & 65280) | (dest[3] & 255);
    }

    public int close() {
        int rv = 0;
        if (this.state == 1) {
            // Preset to 3 so that a failing seek or rewrite reports an I/O error; any nonzero code
            // skips the block below and leaves the file and state as they were.
            rv = 3;
            ChunkHeader ch = (ChunkHeader) this.dataHeader;
            RandomAccessFile file = (RandomAccessFile) this.file;
            if (file != null) {
                try {
                    // Goes back to the data chunk header so that its size, grown by earlier
                    // writes, replaces the value written there before.
                    file.seek(this.intervalMs);
                    // A rewrite adds no bytes, so the RIFF size keeps its value.
                    int riffSize = ((ChunkHeader) this.riffHeader).chunkSize;
                    rv = writeChunkHeader(ch);
                    ((ChunkHeader) this.riffHeader).chunkSize = riffSize;
                } catch (IOException e) {
                }
            } else {
                rv = 4;
            }
        }
        if (rv == 0) {
            int mode = this.state;
            try {
                if (mode == 1) {
                    ((RandomAccessFile) this.file).seek(0L);
                    byte[] bytes = new byte[8];
                    ChunkHeader riff = (ChunkHeader) this.riffHeader;
                    int id = riff.chunkId;
                    bytes[0] = (byte) ((id >>> 24) & 255);
                    bytes[1] = (byte) ((id >>> 16) & 255);
                    bytes[2] = (byte) ((id >>> 8) & 255);
                    bytes[3] = (byte) (id & 255);
                    int size = riff.chunkSize;
                    bytes[7] = (byte) ((size >>> 24) & 255);
                    bytes[6] = (byte) ((size >>> 16) & 255);
                    bytes[5] = (byte) ((size >>> 8) & 255);
                    bytes[4] = (byte) (size & 255);
                    ((RandomAccessFile) this.file).write(bytes, 0, 8);
                    ((RandomAccessFile) this.file).close();
                } else {
                    if (mode == 2) {
                        ((RandomAccessFile) this.file).close();
                    }
                }
            } catch (IOException e) {
                rv = 3;
                try {
                    ((RandomAccessFile) this.file).close();
                } catch (IOException ignored) {
                }
            }
            // Reached after success or after an I/O error, so the writer ends up closed either
            // way.
            this.file = null;
            this.state = 0;
        }
        return rv;
    }

    public int writeChunkHeader(ChunkHeader ch) {
        // The identifier goes out big-endian and the size little-endian, as a RIFF chunk header
        // needs.
        byte[] bytes = {(byte) ((ch.chunkId >>> 24) & 255), (byte) ((ch.chunkId >>> 16) & 255), (byte) ((ch.chunkId >>> 8) & 255), (byte) (ch.chunkId & 255), (byte) (ch.chunkSize & 255), (byte) ((ch.chunkSize >>> 8) & 255), (byte) ((ch.chunkSize >>> 16) & 255), (byte) ((ch.chunkSize >>> 24) & 255)};
        if (this.state != 1) {
            return 4;
        }
        try {
            ((RandomAccessFile) this.file).write(bytes, 0, 8);
            this.state = 1;
            ((ChunkHeader) this.riffHeader).chunkSize += 8;
            return 0;
        } catch (IOException e) {
            return 3;
        }
    }

    // Writes the value in little-endian byte order.
    public int writeShort(short data) {
        // Swaps the two bytes because RandomAccessFile.writeShort writes the high byte first: 16
        // (0x0010) becomes 0x1000 and lands as 10 00.
        int ndat = (((data << 8) & 65280) | ((data >>> 8) & 255)) & 65535;
        if (this.state != 1) {
            return 4;
        }
        try {
            ((RandomAccessFile) this.file).writeShort(ndat);
            this.state = 1;
            ((ChunkHeader) this.riffHeader).chunkSize += 2;
            return 0;
        } catch (IOException e) {
            return 3;
        }
    }

    // Writes the value in little-endian byte order.
    public void writeInt(int data) {
        int ndat = ((data >>> 16) & 65535) & 65535;
        int ndat2 = ((data & 65535) & 65535) & 65535;
        // Swaps the bytes within each half, then swaps the halves. 44100 (0x0000AC44) gives ndat
        // 0, ndat2 0xAC44 and ndat4 0x44AC0000, which writeInt puts out as 44 AC 00 00.
        int ndat3 = (((ndat & 65280) >>> 8) | ((ndat << 8) & 65280)) & 65535;
        int ndat4 = ((((((ndat2 & 65280) >>> 8) | ((ndat2 << 8) & 65280)) & 65535) << 16) & (-65536)) | ndat3;
        // Unlike the other writers, this one reports nothing: a closed writer or an I/O error just
        // leaves the RIFF size unchanged.
        if (this.state != 1) {
            return;
        }
        try {
            ((RandomAccessFile) this.file).writeInt(ndat4);
            this.state = 1;
            ((ChunkHeader) this.riffHeader).chunkSize += 4;
        } catch (IOException e) {
        }
    }

    /**
     * With limit 3, the call that opens a window at 5000 returns false, calls at 5100 and 5200
     * also return false, and the call at 5300 brings the counter to 3, resets it and returns true.
     */
    public boolean shouldThrottle() {
        AtomicInteger counter = (AtomicInteger) this.dataHeader;
        ((io.sentry.android.core.internal.util.AndroidCurrentDateProvider) this.riffHeader).getClass();
        long now = SystemClock.uptimeMillis();
        // A zero start means no window exists yet, so the first call opens one.
        boolean withinInterval = ((AtomicLong) this.file).get() != 0 && ((AtomicLong) this.file).get() + this.intervalMs > now;
        if (withinInterval) {
            if (counter.incrementAndGet() < this.state) {
                return false;
            }
            counter.set(0);
            return true;
        }
        // Outside a window the call starts a new one at now and is not throttled.
        counter.set(0);
        ((AtomicLong) this.file).set(now);
        return false;
    }
}
