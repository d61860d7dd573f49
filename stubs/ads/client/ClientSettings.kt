// Stands in for Google Mobile Ads SDK internals (its signal generator's web view start-up; obfuscated, not on the build),
// known here by this name, whose flags app/compat/MultiTypeWrapper (its signal-generator callback) reads.
package ads.client

import com.google.android.gms.internal.ads.q7_2

class ClientSettings {
    val flags = Flags()

    class Flags {
        fun get(flag: q7_2.Flag): Any = flag.value
    }

    companion object {
        @JvmField
        val instance = ClientSettings()
    }
}
