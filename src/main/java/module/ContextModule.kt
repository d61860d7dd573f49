/*
 * Holds the application context, or the given context when that is null.
 */
package module

import android.content.Context

class ContextModule(context: Context, flags: Int = 0) {
    val context: Context = context.applicationContext ?: context
}
