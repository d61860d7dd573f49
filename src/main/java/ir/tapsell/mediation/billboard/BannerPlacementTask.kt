/*
 * Runs one of two jobs chosen by the case index fixed at construction. Cases 0 to 2 remove handled
 * items from a queue and record the position value as a pending id in a BatchCompletion, then
 * flush it. Case 3 builds an on-screen banner slot and hands it to mediation. The private
 * constructor stores untyped arguments and each branch casts them back, so the constructor used
 * must match the case: the four-argument one always selects case 3, and the five-argument one
 * takes the case from its caller. For cases 0 to 2 the items are removed before the id is recorded
 * and flushed.
 */
package ir.tapsell.mediation.billboard

import accessibility.BatchCompletion
import app.collections.executeOnPrimary
import app.media.MediaRequest
import app.mediation.MediationTask
import mediator.Mediator
import app.storage.PersistedList
import functions.Producer
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.AdPosition
import ir.tapsell.mediation.billboard.ad.event.EventRecorder
import ir.tapsell.mediation.report.ReportQueue
import views.FrameContainer

/**
 * Disposition by [caseIndex]:
 * - 0 / 1 / 2: remove the given items from the holder's queue, then add [bannerPosition] to the
 *   pending ids of the [BatchCompletion] registry and flush it.
 * - 3: add a [FrameContainer] to the activity as a content view with the gravity of the
 *   [bannerPosition] AdPosition, then post the ad flow for the ad id to the primary executor.
 */
internal class BannerPlacementTask private constructor(
    private val caseIndex: Int,
    private val context: Any?,
    private val listener: Any?,
    private val callback: Any?,
    private val bannerPosition: Int,
) : Producer<Unit> {
    /**
     * Fixes the case index at 3, so the activity, mediator and ad id land in the slots the else
     * branch casts them from.
     */
    constructor(
        activity: android.app.Activity,
        bannerPosition: Int,
        mediator: Mediator,
        adId: String,
    ) : this(3, activity, mediator, adId, bannerPosition)

    // case 0: (MediaRequest).callbackReports.removeAll then BatchCompletion pending id
    // case 1: (EventRecorder).removeAll then BatchCompletion pending id
    // case 2: (ReportQueue).removeAll then BatchCompletion pending id
    constructor(target: Any, ids: List<*>, registry: BatchCompletion, bannerPosition: Int, caseIndex: Int) :
        this(caseIndex, target, ids, registry, bannerPosition)

    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val req = context as MediaRequest
                (req.callbackReports as PersistedList).removeAll(listener as List<*>)
                val reg = callback as BatchCompletion
                (reg.pendingIds as LinkedHashSet<Int>).add(bannerPosition)
                reg.flushPending()
            }

            1 -> {
                val rec = context as EventRecorder
                rec.pendingEvents.removeAll(listener as List<*>)
                val reg = callback as BatchCompletion
                (reg.pendingIds as LinkedHashSet<Int>).add(bannerPosition)
                reg.flushPending()
            }

            2 -> {
                val q = context as ReportQueue
                q.reports.removeAll(listener as List<*>)
                val reg = callback as BatchCompletion
                (reg.pendingIds as LinkedHashSet<Int>).add(bannerPosition)
                reg.flushPending()
            }

            else -> {
                val activity = context as android.app.Activity
                val mediator = listener as Mediator
                val sdkAdId = callback as String
                val container = FrameContainer(activity, null, 0, 0)
                // The lookup matches each AdPosition by its value field. An integer that no entry
                // carries throws before any view is added, so the activity is left unchanged.
                val position = AdPosition.values().find { it.value == bannerPosition }
                    ?: throw TapsellException(
                        "Invalid value was received for banner position integer: $bannerPosition",
                    )
                // Each position maps to one vertical and one horizontal gravity flag. Top and
                // Bottom are centered, so Bottom gives BOTTOM or CENTER_HORIZONTAL, while the four
                // corners pin to their sides.
                val gravity = when (position) {
                    AdPosition.Top -> android.view.Gravity.TOP or android.view.Gravity.CENTER_HORIZONTAL

                    AdPosition.Bottom -> android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL

                    AdPosition.TopLeft -> android.view.Gravity.TOP or android.view.Gravity.LEFT

                    AdPosition.TopRight -> android.view.Gravity.TOP or android.view.Gravity.RIGHT

                    AdPosition.BottomLeft -> android.view.Gravity.BOTTOM or android.view.Gravity.LEFT

                    AdPosition.BottomRight -> android.view.Gravity.BOTTOM or android.view.Gravity.RIGHT

                }
                // Wrap-content size with this gravity keeps the container at its content's size at
                // that edge or corner instead of filling the content area.
                activity.addContentView(
                    container,
                    android.widget.FrameLayout.LayoutParams(
                        android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                        gravity,
                    ),
                )
                // The container is attached before mediation is posted, so the task on the primary
                // executor receives a view already in the hierarchy.
                executeOnPrimary(
                    MediationTask(
                        mediator,
                        sdkAdId,
                        container,
                        activity,
                        16,
                    ),
                )
            }
        }
    }
}
