/*
 * Exposes the Sentry base URL, DSN and envelope URL from a ComponentRegistry, each through an
 * ExposureController given a registry supplier, a value mapper and a converter.
 */
package ir.tapsell.sentry

import android.net.Uri
import app.storage.ComponentRegistry
import converters.ValueConverters
import delegates.ExposureController

internal class SentryConfig(
    val config: ComponentRegistry,
) {

    val baseUrl: Uri by ExposureController(
        { config },
        UriParser,
        ValueConverters.URI,
    )

    val dsn: String by ExposureController(
        { config },
        { value: String -> value },
        ValueConverters.STRING,
    )

    val envelopeUrl: String by ExposureController(
        { config },
        { value: String -> value },
        ValueConverters.STRING,
    )
}
