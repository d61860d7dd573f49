// Stands in for the attribution SDK under io.callavan.sdk (no artifact under this name), known to
// ads/loader/AdLoaderHelper by this name: its utilities: a formats seconds, k says whether a content
// provider is installed.
package io.callavan.sdk

import android.content.Context
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object p0 {
    @JvmField val a = DecimalFormat("0.0", DecimalFormatSymbols(Locale.US))

    @JvmStatic fun k(context: Context, authority: String): Boolean =
        context.packageManager.resolveContentProvider(authority, 0) != null
}
