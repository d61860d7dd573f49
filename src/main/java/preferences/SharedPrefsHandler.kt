package preferences

import java.io.Serializable

/** The stored values by key, read through app.collections.getCopiedValueOrDefault. */
class SharedPrefsHandler(val values: Map<EventKey, Serializable?>)
