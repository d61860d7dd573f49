// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known to the app by
// this name: its client context, whose flags answer each flag's default value.
package ads.client

import com.google.android.gms.internal.ads.q7_2

class ClientContext {
    @JvmField
    val flags = Flags()

    class Flags {
        fun a(flag: q7_2.Flag): Any = flag.value
    }

    companion object {
        @JvmField
        val instance = ClientContext()
    }
}
