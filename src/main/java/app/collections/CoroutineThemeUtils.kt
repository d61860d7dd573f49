/*
 * Starts a coroutine from a scope without waiting for it, and reads the theme's text highlight
 * color.
 */
package app.collections

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.newCoroutineContext
import ye.b_2
import ye.c_2

@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
public fun CoroutineScope.launchCoroutine(
    block: suspend CoroutineScope.() -> Unit
): b_2 {
    val start = CoroutineStart.DEFAULT
    // start is fixed to DEFAULT, which is not lazy, so this check passes and the block is
    // scheduled at once.
    require(!start.isLazy) { "$start start is not supported" }
    // Combines the scope's own context with an empty one, so the coroutine runs with the scope's
    // context.
    val newContext = newCoroutineContext(EmptyCoroutineContext)
    val coroutine = c_2(newContext)
    start.invoke(block, coroutine, coroutine)
    return coroutine.d
}
fun getTextHighlightColor(context: Context): Int {
    val attrs: TypedArray =
        context.getTheme().obtainStyledAttributes(intArrayOf(android.R.attr.textColorHighlight))
    // When the theme doesn't define the attribute, the list is null and the color falls back to
    // transparent.
    val colorStateList: ColorStateList? = attrs.getColorStateList(0)
    return colorStateList?.getDefaultColor() ?: Color.TRANSPARENT
}
