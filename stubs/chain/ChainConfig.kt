// Stands in for the internals of Google Play services' trusted-time client (obfuscated, not on the build), known
// here by this name: a task chain's configuration and the context it runs for.
package chain

import android.content.Context

class ChainConfig(@JvmField val context: Context)
