// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the GASS service's binder proxy.
package com.google.android.gms.internal.ads

import android.os.IBinder
import binder.ProxyBase

class kt(remote: IBinder) : ProxyBase(remote, "com.google.android.gms.gass.internal.IGassService")
