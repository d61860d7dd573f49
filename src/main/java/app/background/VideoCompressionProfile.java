/*
 * Immutable value holding a video's width, height, bitrate and frame rate, with equals, hashCode
 * and toString covering all four fields.
 */
package app.background;

import app.task.FileNameBuilder;

import app.media.StringFormatter;

public final class VideoCompressionProfile {
    public final int width;
    public final int height;
    public final int bitrate;
    public final int frameRate;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // A null or non-profile argument fails the instanceof check, so equals returns false.
        if (!(o instanceof VideoCompressionProfile other)) return false;
        if (width != other.width) return false;
        if (height != other.height) return false;
        if (bitrate != other.bitrate) return false;
        return frameRate == other.frameRate;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the order width, height, bitrate, frameRate, with frameRate added
        // last and no multiplier after it; equal profiles always produce equal hashes.
        int result = Integer.hashCode(width) * 31;
        result = FileNameBuilder.combineHash(height, result, 31);
        result = FileNameBuilder.combineHash(bitrate, result, 31);
        return Integer.hashCode(frameRate) + result;
    }

    @Override
    public final String toString() {
        return StringFormatter.startBuilder("VideoCompressionProfile(width=", width, ", height=", height, ", bitrate=")
                .append(bitrate).append(", frameRate=").append(frameRate).append(")")
                .toString();
    }
    /**
     * Arguments are width, height, bitrate and frameRate, in that order.
     */
    public VideoCompressionProfile(int i, int i2, int i3, int i4) {
        width = i;
        height = i2;
        bitrate = i3;
        frameRate = i4;
    }
}
