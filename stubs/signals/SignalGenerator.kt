// Stands in for Google Mobile Ads SDK internals (its signal generator's web view start-up; obfuscated, not on the build),
// known here by this name, whose web view start-up app/compat/MultiTypeWrapper (its callback) follows.
package signals

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class SignalGenerator(val pingReporter: Any?) {
    val initAttempts = AtomicInteger()
    val webViewInitialized = AtomicBoolean()
    var starts = 0

    fun initializeWebView() {
        starts++
    }
}
