package utils

import io.sentry.internal.debugmeta.c_2

/** The progress elements' shared progress notifier (c_2 on the hub), made by the first of them. */
object ProgressNotifierHolder {
    var instance: c_2? = null
}
