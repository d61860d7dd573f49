// Stands in for the attribution SDK under io.callavan.sdk (no artifact under this name), known to
// ads/loader/AdLoaderHelper by this name: the referrer reader's callback; handler takes what it reads.
package referrer

class ReferrerCallback(@JvmField val handler: Any?)
