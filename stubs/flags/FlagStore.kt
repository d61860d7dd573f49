// Stands in for Google Mobile Ads SDK internals (its flag store; obfuscated, not on the build): the
// reader app/bridge7/CallbackAdapter (its overlay-event role) asks for a flag's value.
package flags

import com.google.android.gms.internal.ads.q7_2

class FlagStore private constructor() {
    @JvmField val reader = Reader()

    class Reader {
        fun read(flag: q7_2.Flag): Any = flag.value
    }

    companion object {
        @JvmField val instance = FlagStore()
    }
}
