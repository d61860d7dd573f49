/*
 * Wraps an AdView as a no-argument task: secondary 0 destroys the view and returns Unit; any other
 * value returns the view's responseInfo.
 */
package ir.tapsell.mediation.adapter.admob

import functions.Producer
import kotlin.jvm.internal.Lambda
import com.google.android.gms.ads.AdView

class AdViewAction(val adView: AdView, val secondary: Int) : Lambda<Any?>(0), Producer<Any?> {
    override fun invoke(): Any? {
        return when(secondary) {
            0 -> {
                adView.destroy()
                Unit
            }
            else -> {adView.responseInfo}
        }
    }
}
