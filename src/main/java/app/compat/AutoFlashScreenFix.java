/*
 * Computes two flags from camera quirks at construction and uses them to decide whether a screen's
 * fragment is refreshed. The constructor's int picks which quirks set the flags.
 * refreshScreenFragment acts only when both flags are true, so it does nothing after the
 * no-argument constructor or with int 1, which forces needsAutoFlashAeFix to false.
 */
package app.compat;

import androidx.camera.camera2.internal.compat.quirk.AutoFlashUnderExposedQuirk;
import androidx.camera.camera2.internal.compat.quirk.CaptureIntentPreviewQuirk;
import androidx.camera.camera2.internal.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk;

import app.session.SessionBridge;

import app.screens.FragmentHolder;

import com.swmansion.rnscreens.Screen;

import java.util.Iterator;

import app.device.ServiceLocator;

public final class AutoFlashScreenFix {
    public boolean needsAutoFlashAeFix;
    public boolean needsAutoFlashFix;

    public void refreshScreenFragment(final Screen screen) {
        if (this.needsAutoFlashFix && this.needsAutoFlashAeFix) {
            // When z is false, B is forced true, so the fragment is always updated; when z is
            // true, only a B that is already set triggers the update.
            if (!screen.z)
                screen.B = true;

            if (screen.B) {
                // B is cleared before the update, so a second call with z true does nothing until
                // B is set again.
                screen.B = false;

                FragmentHolder screenFragment = screen.getFragment();
                if (screenFragment != null)
                    screenFragment.update();
            }
        }
    }

    public AutoFlashScreenFix(SessionBridge sessionBridge, int i) {
        if (i != 2) {
            if (i != 1) {
                this.needsAutoFlashFix = sessionBridge.contains(ImageCaptureFailWithAutoFlashQuirk.class);
                this.needsAutoFlashAeFix = ServiceLocator.quirks.get(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class) != null;
                return;
            }
            this.needsAutoFlashAeFix = false;
            this.needsAutoFlashFix = sessionBridge.get(AutoFlashUnderExposedQuirk.class) != null;
            return;
        }

        // With int 2, needsAutoFlashFix becomes true at the first quirk in the list whose b()
        // returns true; an empty list leaves it false.
        Iterator it = sessionBridge.getAll(CaptureIntentPreviewQuirk.class).iterator();
        boolean hasWorkaround = false;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            if (((CaptureIntentPreviewQuirk) it.next()).b()) {
                hasWorkaround = true;
                break;
            }
        }

        this.needsAutoFlashFix = hasWorkaround;
        this.needsAutoFlashAeFix = sessionBridge.contains(ImageCaptureFailedForVideoSnapshotQuirk.class);
        return;
    }

    public AutoFlashScreenFix() {
    }
}
