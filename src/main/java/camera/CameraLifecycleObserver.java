/*
 * Logs every lifecycle change of the camera's owner, showing the event's target state under the
 * "CameraSession" tag; it changes no state.
 */
package camera;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class CameraLifecycleObserver implements LifecycleEventObserver {

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Log.i("CameraSession", "Camera Lifecycle changed to " + event.getTargetState() + "!");
    }
}
