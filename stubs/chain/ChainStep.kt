// Stands in for the internals of Google Play services' trusted-time client (obfuscated, not on the build), known
// here by this name: the next step of a task chain, with what it runs on.
package chain

import android.content.Context
import java.util.concurrent.Executor

class ChainStep(
    @JvmField val context: Context,
    @JvmField val config: ChainConfig,
    @JvmField val globalState: Any,
    @JvmField val executor: Executor,
)
