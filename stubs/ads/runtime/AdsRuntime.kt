// Stands in for Google Mobile Ads SDK internals (its signal generator's web view start-up; obfuscated, not on the build),
// known here by this name, whose error reporter app/compat/MultiTypeWrapper (its signal-generator callback) reports to.
package ads.runtime

class AdsRuntime {
    val errorReporter = ErrorReporter()

    class ErrorReporter {
        val reported = mutableListOf<String>()

        fun reportError(where: String, t: Throwable) {
            reported.add(where)
        }
    }

    companion object {
        @JvmField
        val instance = AdsRuntime()
    }
}
