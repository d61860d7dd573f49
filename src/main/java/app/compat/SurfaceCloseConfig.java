/*
 * Holds three offload flags, copied from an OffloadSupport or passed in directly. It uses them to
 * close deferrable surfaces and, after checking that they agree, to build a JE.
 */
package app.compat;

import app.collections.AppLogger;

import ads.client.OffloadSupport;

import androidx.camera.core.impl.DeferrableSurface;

import com.google.android.gms.internal.ads.JE;

import java.util.ArrayList;

public final class SurfaceCloseConfig {

    public boolean isFormatSupported;
    public boolean isSecondaryBufferOffload;
    public boolean isSecondaryHardwareOffload;

    private static final String TAG = "ForceCloseDeferrableSurface";

    public SurfaceCloseConfig(OffloadSupport support) {
        this.isFormatSupported = support.isFormatSupported;
        this.isSecondaryBufferOffload = support.isSecondaryBufferOffload;
        this.isSecondaryHardwareOffload = support.isSecondaryHardwareOffload;
    }

    public boolean isOffloadSupported() {
        // True only when the format is supported and at least one secondary flag is set, so
        // (false, true, true) gives false.
        return (this.isSecondaryHardwareOffload || this.isSecondaryBufferOffload) && this.isFormatSupported;
    }

    public void closeDeferrableSurfaces(ArrayList list) {
        // Any one flag enables closing, and with all three false nothing is closed. A null list is
        // ignored, while an empty list still logs.
        if (this.isFormatSupported || this.isSecondaryBufferOffload || this.isSecondaryHardwareOffload) {
            if (list == null) {
                return;
            }
            for (DeferrableSurface surface : (ArrayList<DeferrableSurface>) list) {
                surface.close();
            }
            AppLogger.debug(TAG, "deferrableSurface closed");
        }
    }

    public JE build() {
        // The secondary flags require the primary one: (false, true, false) throws, while (false,
        // false, false) and (true, false, true) pass.
        if (!this.isFormatSupported && (this.isSecondaryBufferOffload || this.isSecondaryHardwareOffload)) {
            throw new IllegalStateException("Secondary offload attribute fields are true but primary isFormatSupported is false");
        }
        return new JE(this);
    }

    public SurfaceCloseConfig() {
    }

    public SurfaceCloseConfig(boolean formatSupported, boolean bufferOffload, boolean hardwareOffload) {
        this.isFormatSupported = formatSupported;
        this.isSecondaryBufferOffload = bufferOffload;
        this.isSecondaryHardwareOffload = hardwareOffload;
    }
}
