// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its joiner.
package com.google.android.gms.internal.ads

object Ct {
    @JvmStatic
    fun F(builder: StringBuilder, parts: Iterator<*>, separator: String) {
        parts.withIndex().forEach { (i, part) -> if (i > 0) builder.append(separator); builder.append(part) }
    }
}
