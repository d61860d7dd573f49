/*
 * Wraps an IBinder as a RemoteProxy tagged with the ad loader builder creator interface
 * descriptor.
 */
package ads.client;

import android.os.IBinder;

import ads.ipc.RemoteProxy;

public final class AdLoaderBuilderCreatorProxy extends RemoteProxy {
    public AdLoaderBuilderCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator", 3);
    }
}
