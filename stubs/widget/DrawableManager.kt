// Stands in for appcompat's AppCompatDrawableManager and its ResourceManagerInternal, whose lookup of
// known drawables (getDrawable(context, id, failIfNotKnown)) is package-private, as
// ir/tapsell/mediation/billboard/AdResources calls it. This one knows no drawable.
package widget

import android.content.Context
import android.graphics.drawable.Drawable

class DrawableManager {
    val resourceManager = ResourceManager()

    class ResourceManager {
        fun getDrawable(context: Context, id: Int, failIfNotKnown: Boolean): Drawable? = null
    }

    companion object {
        private val instance = DrawableManager()

        @JvmStatic
        fun get(): DrawableManager = instance
    }
}
