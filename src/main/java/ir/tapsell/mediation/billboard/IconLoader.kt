/*
 * Resolves icon names to drawables, falling back to the circle icon; the table is built lazily
 * once.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.graphics.drawable.Drawable

object IconLoader {

    val icons by lazy(DrawableMapProvider)

    fun getIcon(context: Context, iconName: String): Drawable =
        context.resources.getDrawable(icons[iconName] ?: R.drawable._tpsl_ic_circle, null)

}
