package holder

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The view a billboard native ad is shown in: the show registers the ad's layout into it, and the
 * ad's destroy empties it.
 */
class AdCallbackHolder(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes)
