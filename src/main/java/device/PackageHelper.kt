package device

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

class PackageHelper(val context: Context) {
    /**
     * Null when the package is not installed.
     */
    fun getPackageInfo(packageName: String): PackageInfo? = try {
        context.packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /**
     * "packageName versionName (versionCode)", or null when the package is not installed.
     */
    fun getPackageDetails(packageName: String): String? =
        getPackageInfo(packageName)?.let { "${it.packageName} ${it.versionName} (${it.longVersionCode})" }
}
