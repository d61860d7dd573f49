// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; a primitive set's entry (primitive, prefix, status, prefix type, key
// id, type URL).
package com.google.android.gms.internal.ads

class Fy(
    @JvmField val primitive: Any?,
    @JvmField val prefix: JA,
    @JvmField val status: Int,
    @JvmField val prefixType: fA.Prefix,
    @JvmField val keyId: Int,
    @JvmField val typeUrl: Any?,
)
