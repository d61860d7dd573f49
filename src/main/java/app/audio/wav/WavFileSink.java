/*
 * Records 16-bit PCM audio to a WAV file through RiffWriter. The constructor opens the file and
 * writes the RIFF header, the form type, a 16-byte fmt chunk and an empty data chunk header, and
 * saves the data header's offset. writeSample fills an interleaved buffer, and flush turns it into
 * little-endian bytes, appends them and grows the data and RIFF sizes. The sizes on disk are
 * corrected only when the writer's close() rewrites both headers.
 */
package app.audio.wav;

import decoder.AudioSinkBase;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class WavFileSink extends AudioSinkBase {

    public final int channelCount;

    /**
     * Holds the next buffer index for each channel; it starts at the channel's number and advances
     * by channelCount.
     */
    public final short[] channelPositions;

    public final RiffWriter writer;

    /**
     * Holds up to 2304 interleaved samples between flushes, for example 1152 stereo frames.
     */
    public final short[] sampleBuffer;

    public WavFileSink(int channelCount, int sampleRate, String fileName) {
        if (fileName == null) {
            throw new NullPointerException("FileName");
        }
        this.sampleBuffer = new short[2304];
        this.channelPositions = new short[2];
        this.channelCount = channelCount;
        for (int i = 0; i < channelCount; i++) {
            this.channelPositions[i] = (short) i;
        }
        RiffWriter w = new RiffWriter();
        w.file = null;
        w.state = 0;
        ChunkHeader hdr = new ChunkHeader();
        w.riffHeader = hdr;
        // Identifiers are packed big-endian so that writeChunkHeader's byte order puts their
        // letters on disk in reading order.
        hdr.chunkId = RiffWriter.fourCc("RIFF");
        hdr.chunkSize = 0;
        w.intervalMs = 0;
        ChunkHeader data = new ChunkHeader();
        w.dataHeader = data;
        ChunkHeader fmt = new ChunkHeader();
        fmt.chunkId = RiffWriter.fourCc("fmt ");
        fmt.chunkSize = 16;
        data.chunkId = RiffWriter.fourCc("data");
        data.chunkSize = 0;
        this.writer = w;
        short channels = (short) channelCount;
        // Only mono or stereo reach the file-writing steps below.
        if (channels < 1 || channels > 2) {
            return;
        }
        short sampleBits = 16;
        // For example, stereo at 44100 Hz gives a byteRate of 176400 and a blockAlign of 4.
        int byteRate = (channels * sampleRate * 16) / 8;
        short blockAlign = (short) ((channels * 16) / 8);
        int error = 0;
        RandomAccessFile fd = null;
        if (this.writer.state != 0) {
            error = this.writer.close();
        }
        if (error == 0) {
            boolean fileOpenSuccess = true;
            try {
                RandomAccessFile file = new RandomAccessFile(fileName, "rw");
                this.writer.file = file;
                fd = file;
            } catch (IOException e) {
                fileOpenSuccess = false;
            }
            if (fileOpenSuccess) {
                try {
                    int t = hdr.chunkId;
                    // The size is still 0 here, and these 8 bytes are never added to it, so the
                    // final size covers only the bytes after this header.
                    byte[] header = {(byte) ((t >>> 24) & 255), (byte) ((t >>> 16) & 255), (byte) ((t >>> 8) & 255), (byte) (t & 255), (byte) (hdr.chunkSize & 255), (byte) ((hdr.chunkSize >>> 8) & 255), (byte) ((hdr.chunkSize >>> 16) & 255), (byte) ((hdr.chunkSize >>> 24) & 255)};
                    fd.write(header, 0, 8);
                    this.writer.state = 1;
                } catch (IOException e) {
                    // A failed header write closes the file with state 0, so unless closing also
                    // fails, the form-type step below stops with code 4.
                    try {
                        ((RandomAccessFile) this.writer.file).close();
                        this.writer.state = 0;
                    } catch (IOException closeError) {
                        this.writer.state = 0;
                        error = 3;
                    }
                }
            } else {
                this.writer.state = 0;
                error = 3;
            }
        }
        if (error == 0) {
            // These four form-type bytes count toward the RIFF size, as every later write does.
            byte[] wave = {87, 65, 86, 69};
            if (this.writer.state != 1) {
                error = 4;
            } else {
                try {
                    ((RandomAccessFile) this.writer.file).write(wave, 0, 4);
                    this.writer.state = 1;
                    hdr.chunkSize += 4;
                } catch (IOException e) {
                    error = 3;
                }
            }
            if (error == 0) {
                // The fmt body holds format 1, channel count, rate, byte rate, block align and
                // bits, which is 2+2+4+4+2+2 = 16 bytes and matches fmt.chunkSize. Only the last
                // write's result decides whether the data header follows.
                this.writer.writeChunkHeader(fmt);
                this.writer.writeShort((short) 1);
                this.writer.writeShort(channels);
                this.writer.writeInt(sampleRate);
                long rpos = -1;
                this.writer.writeInt(byteRate);
                this.writer.writeShort(blockAlign);
                int vwrite = this.writer.writeShort(sampleBits);
                if (vwrite == 0) {
                    try {
                        rpos = ((RandomAccessFile) this.writer.file).getFilePointer();
                    } catch (IOException e) {
                    }
                    // Remembers where the data chunk header sits so close() can rewrite it.
                    this.writer.intervalMs = rpos;
                    this.writer.writeChunkHeader((ChunkHeader) this.writer.dataHeader);
                }
            }
        }
    }

    // Samples are stored interleaved, each channel advancing by the channel count.
    @Override
    public final void writeSample(short sample, int channel) {
        short[] positions = this.channelPositions;
        // In stereo, left samples land at 0, 2, 4 and right samples at 1, 3, 5. Callers must flush
        // before a position passes the buffer's end, or the write throws.
        short position = positions[channel];
        this.sampleBuffer[position] = sample;
        positions[channel] = (short) (position + this.channelCount);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void flush() {
        RiffWriter w = this.writer;
        // Channel 0's next index equals frames times channelCount, so doubling it gives the byte
        // count: 3 stereo frames leave it at 6, which gives 12 bytes. This assumes each channel
        // received the same number of samples.
        int oldSize = this.channelPositions[0] * 2;
        ((ChunkHeader) w.dataHeader).chunkSize += oldSize;
        byte[] data = new byte[oldSize];
        int sampleIndex = 0;
        int byteIndex = 0;
        while (byteIndex < oldSize) {
            short element = this.sampleBuffer[sampleIndex];
            // The low byte goes first, matching the little-endian PCM layout.
            data[byteIndex] = (byte) (element & 255);
            sampleIndex++;
            data[byteIndex + 1] = (byte) ((element >>> 8) & 255);
            byteIndex += 2;
        }
        if (w.state == 1) {
            try {
                RandomAccessFile out = (RandomAccessFile) w.file;
                out.write(data, 0, oldSize);
                w.state = 1;
                ((ChunkHeader) w.riffHeader).chunkSize += oldSize;
            } catch (IOException e) {
            }
        }
        // Resets the positions so the next batch fills the buffer from the start.
        for (int i = 0; i < this.channelCount; i++) {
            this.channelPositions[i] = (short) i;
        }
    }
}
