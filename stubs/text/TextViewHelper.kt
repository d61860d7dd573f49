// Stands in for an outside library's text view helper (obfuscated internals, not on the build)
// that app/analytics/deeplink/CallbackAdapter builds for a TextView.
package text

import android.widget.TextView

class TextViewHelper(@JvmField val view: TextView)
