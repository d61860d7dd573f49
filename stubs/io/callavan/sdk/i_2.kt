// Stands in for the attribution SDK under io.callavan.sdk (no artifact under this name), known to
// ads/loader/AdLoaderHelper by this name: the handler that takes an install's referrer details with their source.
package io.callavan.sdk

open class i_2 {
    open fun r(details: e0_2, source: String?) {}
}
