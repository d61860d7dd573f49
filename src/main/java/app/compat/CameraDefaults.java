package app.compat;

import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.RepeatingStreamConstraintForVideoRecordingQuirk;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.core.impl.utils.CompareSizesByArea;

/**
 * Fixed camera defaults together with the device's repeating-stream video recording quirk,
 * which is null when the device does not have it.
 */
public final class CameraDefaults {

    /**
     * The fallback size is 320 by 240, a 4:3 aspect ratio.
     */
    public static final Size FALLBACK_SIZE = new Size(320, 240);
    public static final CompareSizesByArea DISABLED_OPTION = new CompareSizesByArea(false);

    public final RepeatingStreamConstraintForVideoRecordingQuirk repeatingStreamQuirk;

    /**
     * The quirk is looked up once per instance and held in a final field, so later changes to
     * DeviceQuirks are not seen here.
     */
    public CameraDefaults() {
        this.repeatingStreamQuirk = (RepeatingStreamConstraintForVideoRecordingQuirk) DeviceQuirks.get(RepeatingStreamConstraintForVideoRecordingQuirk.class);
    }
}
