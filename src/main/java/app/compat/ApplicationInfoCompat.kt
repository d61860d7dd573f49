package app.compat

import android.content.pm.PackageManager
import androidx.annotation.RequiresApi

/** The flags (API 33) under which an app's own ApplicationInfo is read with its meta-data. */
object ApplicationInfoCompat {
    @JvmStatic
    @RequiresApi(33)
    fun applicationInfoFlags(): PackageManager.ApplicationInfoFlags =
        PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
}
