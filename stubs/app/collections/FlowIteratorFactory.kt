// Stands in for Google Mobile Ads SDK internals (its signal generator's web view start-up; obfuscated, not on the build),
// known here by this name, which app/compat/MultiTypeWrapper (its signal-generator callback) sends pings with.
package app.collections

import android.util.Pair

object FlowIteratorFactory {
    fun report(reporter: Any?, event: String, vararg params: Pair<String, String?>) {
    }
}
