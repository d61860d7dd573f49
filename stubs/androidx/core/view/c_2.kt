// Stands in for androidx.core's ContentInfoCompat.BuilderCompat as the shrunk app kept it (build,
// link URI, flags, extras): the served androidx.core keeps that interface package-private, so a
// class outside its package can't implement it.
package androidx.core.view

import android.net.Uri
import android.os.Bundle

interface c_2 {
    fun build(): g_2

    fun i(uri: Uri)

    fun m(flags: Int)

    fun setExtras(bundle: Bundle?)
}
