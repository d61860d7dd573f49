/*
 * Display listener whose reaction depends on kind: with kind 0 it feeds display rotation changes
 * into a RotationTracker, otherwise it refreshes a PreviewView. Added and removed events do
 * nothing for either kind.
 */
package camera;

import android.hardware.display.DisplayManager;
import android.view.Display;

import androidx.camera.view.PreviewView;

public final class DisplayRotationListener implements DisplayManager.DisplayListener {

    /**
     * 0 means target is a RotationTracker; any other value means a PreviewView.
     */
    public final int kind;

    public final Object target;

    public DisplayRotationListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void handleAdded(int displayId) {
    }

    /**
     * Only display changes do any work.
     */
    private final void handleChanged(int displayId) {
        switch (this.kind) {
            case 0: {
                RotationTracker owner = (RotationTracker) this.target;
                // getDisplay returns null for a display that no longer exists, in which case the
                // tracker is left unchanged; no id filter applies, so a change on any display
                // updates the stored rotation.
                Display display = owner.displayManager.getDisplay(displayId);
                if (display != null) {
                    owner.displayRotation = display.getRotation();
                    RotationTracker.updateRotation(owner);
                }
                return;
            }
            default: {
                PreviewView view = (PreviewView) this.target;
                Display display = view.getDisplay();
                // The view refreshes only when the changed display is the one it is shown on.
                if (display != null && display.getDisplayId() == displayId) {
                    view.a();
                }
                return;
            }
        }
    }

    private final void handleRemoved(int displayId) {
    }

    @Override
    public final void onDisplayAdded(int displayId) {
        // Both branches call the same handler, so kind has no effect for added or removed events.
        switch (this.kind) {
            case 0:
                handleAdded(displayId);
                return;
            default:
                handleAdded(displayId);
                return;
        }
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        switch (this.kind) {
            case 0:
                handleChanged(displayId);
                return;
            default:
                handleChanged(displayId);
                return;
        }
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
        switch (this.kind) {
            case 0:
                handleRemoved(displayId);
                return;
            default:
                handleRemoved(displayId);
                return;
        }
    }
}
