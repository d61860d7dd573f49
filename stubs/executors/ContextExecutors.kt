// Stands in for the internals of Google Play services' trusted-time client (obfuscated, not on the build), known
// here by this name: the executor a context's chain steps run on (here its main thread).
package executors

import android.content.Context
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor

object ContextExecutors {
    @JvmStatic
    fun forContext(context: Context): Executor = ContextCompat.getMainExecutor(context)
}
