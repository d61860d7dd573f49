// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; a keyset's key: F() its status (3 enabled), A() its output prefix
// type, x() its id, y() its key data (B() the type URL).
package com.google.android.gms.internal.ads

class fA(private val status: Int, private val prefix: Prefix, private val id: Int, private val data: Data) {
    enum class Prefix { UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY }

    class Data(private val typeUrl: String) {
        fun B(): String = typeUrl
    }

    fun F(): Int = status
    fun A(): Prefix = prefix
    fun x(): Int = id
    fun y(): Data = data
}
