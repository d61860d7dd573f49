/*
 * Turns raw device orientation angles into a rotation index on a RotationTracker and asks the
 * tracker to recompute.
 */
package camera;

import android.content.Context;
import android.view.OrientationEventListener;

public final class OrientationChangeListener extends OrientationEventListener {

    public final RotationTracker owner;

    public OrientationChangeListener(RotationTracker owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // -1 is OrientationEventListener's value for an unknown orientation, such as a device
        // lying flat; the last known rotation is kept.
        if (orientation == -1) {
            return;
        }
        RotationTracker owner = this.owner;
        // For example, 90 maps to 3, 180 to 2, 270 to 1, and both 10 and 330 map to 0; 135 matches
        // the first range and gives 3.
        owner.getClass();
        // Maps the device angle in degrees to a Surface rotation value
        owner.deviceRotation = 45 <= orientation && orientation < 136 ? 3 : 135 <= orientation && orientation < 226 ? 2 : 225 <= orientation && orientation < 316 ? 1 : 0;
        RotationTracker.updateRotation(owner);
    }
}
