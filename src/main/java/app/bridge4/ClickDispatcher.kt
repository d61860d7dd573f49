/*
 * Routes one click to one of many targets through a single View.OnClickListener, where the integer
 * kind picks both the type that target is cast to and the work done. Each branch runs on its own
 * and shares no state with the others. Kinds 0 through 17 are matched explicitly, and any other
 * value falls through to the password-toggle branch. The target and kind must agree, because a
 * mismatched pair only fails with a ClassCastException when the view is clicked. Several branches
 * delegate to static helpers on other classes, passing the target and the clicked view.
 */
package app.bridge4

import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import androidx.media3.ui.R_2
import ui.view.ReactViewHolder
import app.wrapper.ControlHolder
import app.wrapper.OverflowHelper
import app.wrapper.ScreenStackFragmentHolder
import app.wrapper.SheetHelper
import com.adivery.sdk.AdiveryNativeAdViewBase
import com.adivery.sdk.E0
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.facebook.react.views.view.ReactViewManager
import com.google.android.material.datepicker.n_2
import com.swmansion.rnscreens.Screen
import io.sentry.android.core.n0
import textfield.PasswordToggleHolder
import textfield.SearchFieldHolder
import textfield.TextFieldHolder

/**
 * Both kind and target are fixed at construction, so one instance always performs the same action
 * for every view it is attached to.
 */
class ClickDispatcher(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ProfilingOverlay).clickAction.invoke()
            // Calls the holder's own listener first, when one is set, and then notifies the
            // controller, so the controller is notified even when no listener exists.
            1 -> with(target as ControlHolder) {
                listener?.onClick(view)
                controller.notifyClicked()
            }
            2 -> OverflowHelper.handleClick(target as OverflowHelper)
            3 -> SheetHelper.handleClick(target as SheetHelper)
            4 -> with(target as Screen) {
                // The sheet is only dismissed when sheetClosesOnTouchOutside is true, and the
                // fragment must be a ScreenStackFragmentHolder or the cast throws.
                if (sheetClosesOnTouchOutside) {
                    val fragment = fragment
                    (fragment as ScreenStackFragmentHolder).dismissSheet()
                }
            }
            5 -> with(target as androidx.media3.ui.i_2) { o(!r0) }
            6 -> with((target as androidx.media3.ui.b_2).k) {
                // When the player is null or reports command 29 unavailable, nothing changes and q
                // is not dismissed.
                if (p0 != null && p0!!.isCommandAvailable(29)) {
                    val parameters = p0!!.trackSelectionParameters
                    // New parameters are built from the current ones, so every other setting is
                    // kept while type-1 overrides are cleared and track type 1 is re-enabled.
                    Util.castNonNull(p0).trackSelectionParameters =
                        parameters
                            .buildUpon()
                            .clearOverridesOfType(1)
                            .setTrackTypeDisabled(1, false)
                            .build()
                    // Sets entry 1 of l.j to the "auto" string resource, so the label shown
                    // matches the cleared overrides.
                    l.j[1] = resources.getString(R_2.string.exo_track_selection_auto)
                    q.dismiss()
                }
            }
            7 -> with(target as androidx.media3.ui.d_2) {
                val playerControlView = e
                val position = bindingAdapterPosition
                val contentView = playerControlView.F
                // Positions 0 and 1 pass different members of e together with F, and checkNotNull
                // throws if F is null; any other position only dismisses q.
                when (position) {
                    0 -> playerControlView.e(
                        playerControlView.m,
                        Assertions.checkNotNull(contentView)
                    )
                    1 -> playerControlView.e(
                        playerControlView.o,
                        Assertions.checkNotNull(contentView)
                    )
                    else -> playerControlView.q.dismiss()
                }
            }
            8 -> with((target as androidx.media3.ui.g_2).k) {
                if (p0 != null && p0!!.isCommandAvailable(29)) {
                    val parameters = p0!!.trackSelectionParameters
                    // Type-3 overrides are cleared, the preferred text language is reset to null
                    // and the role flags to 0, while the other parameters are kept.
                    p0!!.trackSelectionParameters =
                        parameters
                            .buildUpon()
                            .clearOverridesOfType(3)
                            .setIgnoredTextSelectionFlags(-3)
                            .setPreferredTextLanguage(null)
                            .setPreferredTextRoleFlags(0)
                            .build()
                    q.dismiss()
                }
            }
            9 -> with(target as androidx.media3.ui.j_2) {
                g()
                // The "show" and "hide" buttons each start their own animation.
                if (view.id == R_2.id_2.exo_overflow_show) {
                    q.start()
                } else if (view.id == R_2.id_2.exo_overflow_hide) {
                    r.start()
                }
            }
            10 -> ReactViewManager.a(target as ReactViewHolder, view)
            11 -> AdiveryNativeAdViewBase.a(target as AdiveryNativeAdViewBase, view)
            12 -> E0.a(target as E0, view)
            13 -> MaxNativeAdView.b(target as MaxNativeAd, view)
            14 -> with(target as n_2) {
                a0()
                throw NullPointerException()
            }
            15 -> (target as n0).cancel()
            // Nothing happens when editText is null; otherwise the text is emptied and
            // refreshState is called so the holder reflects the empty field.
            16 -> with(target as SearchFieldHolder) {
                val field = editText
                if (field != null) {
                    field.text?.clear()
                    refreshState()
                }
            }
            17 -> (target as TextFieldHolder).handleClick()
            else -> with(target as PasswordToggleHolder) {
                if (editText != null) {
                    // The selection end is read before the transformation method is swapped and
                    // restored afterward, so the cursor stays in place; selectionEnd is negative
                    // when there is no selection, so it is not restored then.
                    val selectionEnd: Int = editText.selectionEnd
                    // Masked text becomes visible when the method is removed, while any other
                    // state, including no method at all, gets the shared
                    // PasswordTransformationMethod instance.
                    if (editText != null && editText.transformationMethod is PasswordTransformationMethod) {
                        editText.transformationMethod = null
                    } else {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd)
                    }
                    refreshState()
                }
            }
        }
    }
}
