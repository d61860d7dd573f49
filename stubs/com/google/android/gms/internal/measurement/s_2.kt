// Stands in for Play services' obfuscated string helper com.google.android.gms.internal.measurement.s_2
// (no served twin): m(value, prefix) is the prefix followed by the number.
package com.google.android.gms.internal.measurement

object s_2 {
    @JvmStatic
    fun m(value: Int, prefix: String): String = prefix + value
}
