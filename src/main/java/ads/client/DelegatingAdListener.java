/*
 * Forwards ad lifecycle callbacks to a replaceable delegate listener, reading that delegate under
 * a shared lock. On load and on load failure it first asks the holder's remote builder for a
 * result. It passes that result to the holder's result target, and only then notifies the
 * delegate. The result is null when there is no builder or the remote call fails. Every other
 * callback only forwards, and does nothing while no delegate is set.
 */
package ads.client;

import android.os.RemoteException;

import ads.util.DebugLog;
import io.sentry.internal.debugmeta.c_2;

public final class DelegatingAdListener extends ads.api.AdListener {

    /**
     * Every callback reads delegate only while holding this lock.
     */
    public final Object lock;
    /**
     * May be null, in which case callbacks are dropped.
     */
    public ads.api.AdListener delegate;

    /**
     * Supplies the remote builder and result target read by onAdLoaded and onAdFailedToLoad.
     */
    public final AdLoaderHolder builderHolder;

    public DelegatingAdListener(AdLoaderHolder builderHolder) {
        this.builderHolder = builderHolder;
        this.lock = new Object();
    }

    @Override
    public final void onAdClicked() {
        synchronized (lock) {
            if (this.delegate != null) {
                this.delegate.onAdClicked();
            }
        }
    }

    @Override
    public final void onAdClosed() {
        synchronized (lock) {
            if (this.delegate != null) {
                this.delegate.onAdClosed();
            }
        }
    }

    @Override
    public final void onAdFailedToLoad(ads.api.LoadAdError loadAdError) {
        // Cast without a null check, so resultTarget must be set before any load outcome arrives,
        // or the B call below throws.
        c_2 wrapperHolder = (c_2) builderHolder.resultTarget;
        RemoteAdLoaderBuilder remoteBuilder = (RemoteAdLoaderBuilder) builderHolder.remoteBuilder;

        RemoteAdResult result = null;
        if (remoteBuilder != null) {
            try {
                // Lets the compiler accept the catch below.
                if (false) {
                    throw (RemoteException) null;
                }
                // A RemoteException is only logged and leaves result null, so the result target is
                // still called.
                result = remoteBuilder.G1();
            } catch (RemoteException e) {
                DebugLog.error("#007 Could not call remote method.", e);
            }
        }

        // Runs outside the lock and before the delegate hears of the failure.
        wrapperHolder.B(result);

        synchronized (lock) {
            if (this.delegate != null) {
                this.delegate.onAdFailedToLoad(loadAdError);
            }
        }
    }

    @Override
    public final void onAdImpression() {
        synchronized (lock) {
            if (this.delegate != null) {
                this.delegate.onAdImpression();
            }
        }
    }

    @Override
    public final void onAdLoaded() {
        c_2 wrapperHolder = (c_2) builderHolder.resultTarget;
        RemoteAdLoaderBuilder remoteBuilder = (RemoteAdLoaderBuilder) builderHolder.remoteBuilder;

        RemoteAdResult result = null;
        if (remoteBuilder != null) {
            try {
                // Lets the compiler accept the catch below.
                if (false) {
                    throw (RemoteException) null;
                }
                // Same sequence as onAdFailedToLoad: result stays null when no remote builder is
                // set or the call throws.
                result = remoteBuilder.G1();
            } catch (RemoteException e) {
                DebugLog.error("#007 Could not call remote method.", e);
            }
        }

        wrapperHolder.B(result);

        synchronized (lock) {
            if (this.delegate != null) {
                this.delegate.onAdLoaded();
            }
        }
    }

    @Override
    public final void onAdOpened() {
        synchronized (lock) {
            if (this.delegate != null) {
                this.delegate.onAdOpened();
            }
        }
    }
}
