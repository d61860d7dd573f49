/*
 * Maps one input to a result chosen by a mode fixed at construction, through a chain of int tests
 * in apply. Some modes return constants (null, TRUE, FALSE or CaptureResults.DEFAULT). Mode 13
 * looks up encoder info, mode 16 tests a list, and modes 3 to 12 each hand the input to a
 * different static function.
 */
package app.compat;

import app.task.TaskConfig;
import app.task.TaskDefaults;

import app.collections.AppLogger;

import app.capture.CaptureResults;

import app.media.ExposureCheckTask;
import app.media.FlashCheckTask;

import com.applovin.impl.c3_2;
import com.applovin.impl.m5_2;
import com.applovin.impl.o3;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;

import app.video.EncoderConfig;
import app.video.EncoderLookupException;
import app.video.EncoderUtils;
import app.videoinfo.VideoEncoderInfoFactory;

import java.util.List;

import app.session.Transformer;

public final class ResultMapper implements Transformer {
    public final int mode;

    public ResultMapper(int i) {
        this.mode = i;
    }

    @Override
    public final Object apply(Object captureResultList) {
        int i = this.mode;
        // Modes 0, 1 and 15 ignore the input and return null.
        if (i == 0) {
            return null;
        }
        if (i == 1) {
            TaskConfig defaultConfig = TaskDefaults.DEFAULT_CONFIG;
            return null;
        }
        if (i == 15) {
            return null;
        }
        if (i == 13) {
            EncoderConfig encoderConfig = (EncoderConfig) captureResultList;
            // A failed codec lookup is logged as a warning and returned as null rather than
            // thrown.
            try {
                return VideoEncoderInfoFactory.create(EncoderUtils.findCodecInfo(encoderConfig), null);
            } catch (EncoderLookupException e) {
                AppLogger.warn("VideoEncoderInfoImpl", "Unable to find a VideoEncoderInfoImpl", e);
                return null;
            }
        }
        if (i != 2) {
            if (i == 14) {
                return Boolean.TRUE;
            }
            if (i == 16) {
                // True when any element equals Boolean.TRUE: [false, true] gives true and an empty
                // list gives false. An input that is not a List throws ClassCastException.
                return Boolean.valueOf(((List) captureResultList).contains(Boolean.TRUE));
            }
            if (i != 17) {
                // Every mode outside 3..12 maps to false
                if (i < 3 || i > 12) {
                    int exposureState = ExposureCheckTask.checkState;
                    return Boolean.FALSE;
                }
                // In the nested ternary, mode 3 selects the last call, each higher mode the call
                // before it, and mode 12 the first; an input of another type throws
                // ClassCastException.
                return i != 3 ? i != 4 ? i != 5 ? i != 6 ? i != 7 ? i != 8 ? i != 9 ? i != 10 ? i != 11 ? AppLovinNativeAdImpl.p((m5_2) captureResultList) : com.applovin.impl.sdk.ad.b_2.r((m5_2) captureResultList) : com.applovin.impl.sdk.ad.b_2.C((m5_2) captureResultList) : com.applovin.impl.sdk.ad.b_2.p((m5_2) captureResultList) : o3.h((m5_2) captureResultList) : c3_2.x((m5_2) captureResultList) : c3_2.w((m5_2) captureResultList) : c3_2.u((m5_2) captureResultList) : c3_2.v((m5_2) captureResultList) : c3_2.y((m5_2) captureResultList);
            }
            int flashState = FlashCheckTask.checkState;
            return Boolean.FALSE;
        }
        return CaptureResults.DEFAULT;
    }
}
