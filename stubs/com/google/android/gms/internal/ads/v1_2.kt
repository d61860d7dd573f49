// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: a merged function class (kind 23: an extractor's name).
package com.google.android.gms.internal.ads

class v1_2(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = item?.javaClass?.simpleName
}
