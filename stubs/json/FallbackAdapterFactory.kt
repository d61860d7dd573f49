// Stand-in: the Moshi factory (json.* is Moshi under a renamed package) that the billboard's JSON
// types add last, after their polymorphic factories. The kind picks nothing here: it hands on to
// moshi-kotlin's reflective KotlinJsonAdapterFactory for Kotlin classes with no generated adapter.
package json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

@Suppress("UNUSED_PARAMETER")
class FallbackAdapterFactory(kind: Int) : JsonAdapter.Factory by KotlinJsonAdapterFactory()
