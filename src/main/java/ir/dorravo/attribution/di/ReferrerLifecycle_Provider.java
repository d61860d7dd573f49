/*
 * Supplies the referrer lifecycle through one shared instance by reading the referrer component
 * from a static holder and asking it for its lifecycle.
 */
package ir.dorravo.attribution.di;

import com.microsoft.clarity.attribution.ReferrerComponentHolder;
import com.microsoft.clarity.lifecycle.ReferrerLifecycle;
import com.microsoft.clarity.referrer.ReferrerComponent;
import com.microsoft.clarity.xt.l;

public final class ReferrerLifecycle_Provider {
    public static final ReferrerLifecycle_Provider INSTANCE = new ReferrerLifecycle_Provider();

    private ReferrerLifecycle_Provider() {
    }

    public ReferrerLifecycle get() {
        // The holder is read on every call instead of being cached, so it must be filled before
        // get runs.
        ReferrerComponent referrerComponent = ReferrerComponentHolder.referrerComponent;
        if (referrerComponent == null) {
            l.y("referrerComponent");
            referrerComponent = null;
        }
        return referrerComponent.referrerLifecycle();
    }
}
