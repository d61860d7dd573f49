/*
 * Static lookup table from the enum's ordinals to switch case numbers: DEVICE is 1, PREVIEW is 2,
 * and any other constant is 0.
 */
package camera;

import com.mrousavy.camera.core.types.OutputOrientation;

public abstract class OutputOrientationMap {
    public static final int[] $SwitchMap$com$mrousavy$camera$core$types$OutputOrientation;

    static {
        int[] map = new int[OutputOrientation.values().length];
        // If a constant is missing at runtime, NoSuchFieldError is swallowed so the class still
        // loads and that entry stays 0.
        try {
            map[OutputOrientation.DEVICE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[OutputOrientation.PREVIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mrousavy$camera$core$types$OutputOrientation = map;
    }
}
