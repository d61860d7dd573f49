// Stands in for androidx.core's ContentInfoCompat.Compat as the shrunk app kept it (flags, clip,
// source, the wrapped ContentInfo): the served androidx.core keeps that interface package-private,
// so a class outside its package can't implement it.
package androidx.core.view

import android.content.ClipData
import android.view.ContentInfo

interface f_2 {
    fun G(): Int

    fun s(): ClipData

    fun q(): Int

    fun p(): ContentInfo
}
