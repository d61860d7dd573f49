// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; f is the executor that runs on the caller's thread.
package com.google.android.gms.internal.ads

import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executor

object vd_2 {
    @JvmField val f: Executor = MoreExecutors.directExecutor()
}
