/*
 * Holds an immutable set of screenshot recording settings: two float scale factors, the output
 * width and height, a frame rate and a bit rate. Equality and hashing use all six fields, so two
 * configs with the same values are interchangeable as map keys or in comparisons.
 */
package io.sentry.android.replay;

import hashing.HashCodes;

public final class ScreenshotRecorderConfig {
    public final float scaleFactorX;
    public final float scaleFactorY;
    public final int recordingWidth;
    public final int recordingHeight;
    public final int frameRate;
    public final int bitRate;

    public ScreenshotRecorderConfig(float scaleFactorX, float scaleFactorY, int recordingWidth, int recordingHeight, int frameRate, int bitRate) {
        this.scaleFactorX = scaleFactorX;
        this.scaleFactorY = scaleFactorY;
        this.recordingWidth = recordingWidth;
        this.recordingHeight = recordingHeight;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
    }

    /**
     * Folds the fields in this order, each step using 31: width, height, scaleFactorX,
     * scaleFactorY, frame rate. The bit rate hash is added last. If a field is added, include it
     * here and in equals so equal objects keep equal hashes.
     */
    @Override
    public final int hashCode() {
        return Integer.hashCode(this.bitRate) + HashCodes.combineInt(this.frameRate, HashCodes.combineFloat(this.scaleFactorY, HashCodes.combineFloat(this.scaleFactorX, HashCodes.combineInt(this.recordingHeight, Integer.hashCode(this.recordingWidth) * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ScreenshotRecorderConfig(recordingWidth=");
        sb.append(this.recordingWidth);
        sb.append(", recordingHeight=");
        sb.append(this.recordingHeight);
        sb.append(", scaleFactorX=");
        sb.append(this.scaleFactorX);
        sb.append(", scaleFactorY=");
        sb.append(this.scaleFactorY);
        sb.append(", frameRate=");
        sb.append(this.frameRate);
        sb.append(", bitRate=");
        return com.google.android.gms.internal.measurement.s_2.r(sb, this.bitRate, ')');
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScreenshotRecorderConfig)) {
            return false;
        }
        ScreenshotRecorderConfig screenshotRecorderConfig = (ScreenshotRecorderConfig) obj;
        // Float.compare is used instead of == so that NaN equals NaN and 0.0f differs from -0.0f,
        // which matches Float.hashCode.
        return this.recordingWidth == screenshotRecorderConfig.recordingWidth && this.recordingHeight == screenshotRecorderConfig.recordingHeight && Float.compare(this.scaleFactorX, screenshotRecorderConfig.scaleFactorX) == 0 && Float.compare(this.scaleFactorY, screenshotRecorderConfig.scaleFactorY) == 0 && this.frameRate == screenshotRecorderConfig.frameRate && this.bitRate == screenshotRecorderConfig.bitRate;
    }
}
