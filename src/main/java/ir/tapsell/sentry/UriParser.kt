/*
 * Adapts Uri.parse to a function value, used as SentryConfig's baseUrl mapper.
 */
package ir.tapsell.sentry

import android.net.Uri

internal object UriParser : (String) -> Uri {
    override fun invoke(value: String): Uri = Uri.parse(value)
}
