/*
 * Forwards a Boolean callback to an AdResultListener: a secondary of 0 or 2 calls onShown, and any
 * other secondary value calls onHidden.
 */
package ir.tapsell.mediation.adapter.admob

import adapters.AdResultListener
import kotlin.jvm.internal.Lambda

class FlagToggleAction(val primary: AdResultListener, val secondary: Int) : Lambda<Unit>(1), Function1<Boolean, Unit> {
   override fun invoke(isLoading: Boolean) {
        when(secondary) {
            0 -> primary.onShown()
            1 -> {
                primary.onHidden()
            }
            2 -> primary.onShown()
            else -> primary.onHidden()
        }
    }
}
