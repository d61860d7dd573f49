// Stands in for firebase-messaging's app metadata (the served Metadata keeps these members private):
// the Play services version code and the app's version, read once and cached.
package messaging

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

class AppMetadata(private val context: Context) {
    @JvmField
    var gmsVersionCode = 0

    @JvmField
    var appVersionName: String? = null

    private var appVersionCode: String? = null

    fun getPackageInfo(packageName: String): PackageInfo? =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

    @Synchronized
    fun getAppVersionCode(): String? {
        if (appVersionCode == null) populateAppVersionInfo()
        return appVersionCode
    }

    @Synchronized
    fun populateAppVersionInfo() {
        val info = getPackageInfo(context.packageName) ?: return
        appVersionCode = info.versionCode.toString()
        appVersionName = info.versionName
    }
}
