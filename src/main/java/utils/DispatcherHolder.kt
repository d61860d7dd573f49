package utils

import com.google.android.gms.internal.ads.Y7_2

/** The process-wide billboard ad-state hub, made by the first element that needs it. */
object DispatcherHolder {
    var instance: Y7_2? = null
}
