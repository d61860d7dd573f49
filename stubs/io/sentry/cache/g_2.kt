// Stands in for Sentry's PersistingScopeObserver (io.sentry:sentry), whose options (a) and charset (c) the
// breadcrumb converter of app/adapter/DelegatingAdapter reads; the library keeps both private.
package io.sentry.cache

import io.sentry.SentryOptions
import java.nio.charset.Charset

class g_2(@JvmField val a: SentryOptions) {
    companion object {
        @JvmField
        val c: Charset = Charsets.UTF_8
    }
}
