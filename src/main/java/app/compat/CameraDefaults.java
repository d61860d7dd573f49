package app.compat;

import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.RepeatingStreamConstraintForVideoRecordingQuirk;

import app.options.FlagOption;

import app.device.ServiceLocator;

/**
 * Fixed camera defaults together with the device's repeating-stream video recording quirk,
 * which is null when the device does not have it.
 */
public final class CameraDefaults {

    /**
     * The fallback size is 320 by 240, a 4:3 aspect ratio.
     */
    public static final Size FALLBACK_SIZE = new Size(320, 240);
    public static final FlagOption DISABLED_OPTION = new FlagOption(false);

    public final RepeatingStreamConstraintForVideoRecordingQuirk repeatingStreamQuirk;

    /**
     * The quirk is looked up once per instance and held in a final field, so later changes to
     * ServiceLocator.quirks are not seen here.
     */
    public CameraDefaults() {
        this.repeatingStreamQuirk = (RepeatingStreamConstraintForVideoRecordingQuirk) ServiceLocator.quirks.get(RepeatingStreamConstraintForVideoRecordingQuirk.class);
    }
}
