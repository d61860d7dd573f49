// Stands in for a shrunk internal callback interface of Google Play services (play-services-base's
// obfuscated internals): it is handed the result of a call in f.
package com.google.android.gms.common.api.internal

interface l<T> {
    fun f(result: T)
}
