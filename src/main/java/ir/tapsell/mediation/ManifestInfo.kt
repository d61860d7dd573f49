package ir.tapsell.mediation

import android.content.pm.ApplicationInfo
import android.os.Bundle

/**
 * The application's manifest entry; metaData holds its <meta-data> values, or null when it has
 * none.
 */
internal class ManifestInfo(val applicationInfo: ApplicationInfo) {
    val metaData: Bundle? get() = applicationInfo.metaData
}
