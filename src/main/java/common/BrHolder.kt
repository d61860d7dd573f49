package common

import com.google.android.gms.internal.ads.br

/** The process-wide pause-layout drawer, made by the first page. */
object BrHolder {
    var instance: br? = null
}
