/*
 * Routes billboard ad lifecycle commands by a fixed action code. Each call looks the ad up by ID
 * in the OnboardAdsHolder kept in controller.extra, then initializes, resumes, advances, pauses,
 * dismisses or destroys it. Resume and pause first fire the current page's registered callbacks,
 * then move each viewable and config element between ACTIVE and PAUSED. Page advance tears down
 * the outgoing page's viewables before attaching the next page and registering its timer triggers.
 * Destroy tears down the same way and then removes the ad from the holder, and an ad ID with no
 * entry throws through controller.noOnboardAdException.
 */
package ir.tapsell.mediation.billboard

import onboard.ads
import android.content.Context
import android.view.View
import vd.Trigger
import ir.tapsell.mediation.billboard.ad.state.IllegalAdStateException
import logging.Log2
import onboard.OnboardAdsHolder

/**
 * As an (Any) -> Unit it can be passed as a plain callback; actionType is fixed at construction,
 * so one instance serves one kind of command and casts its argument to what that command expects.
 */
class AdCommandHandler(
    val controller: AdResources,
    val actionType: Int
) : (Any) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(argument: Any) {
        // 0: init, 1: resume, 2: next page, 3: pause, 4: show failure, other: destroy
        when (actionType) {
            0 -> {
                // Every branch except 4 expects the ad ID as a String, and any other argument type
                // fails here with a ClassCastException.
                val adId = argument as String
                val dispatcher = controller.extra as OnboardAdsHolder
                // The ad is attached before it is initialized, and controller.context is cast, so
                // it must hold an Android Context.
                dispatcher.ads[adId]?.run {
                    attach(controller.context as Context)
                    initialize(controller.context as Context)
                } ?: throw controller.noOnboardAdException("Init")
            }
            1 -> {
                val adId = argument as String
                val dispatcher = controller.extra as OnboardAdsHolder
                dispatcher.ads[adId]?.run {
                    // Resume is honoured only from PAUSED; in any other state the call goes to
                    // reportInvalidCall and nothing changes.
                    if (state == BillboardState.PAUSED) {
                        val page = currentPage
                        if (page != null) {
                            val notifier = page.adRepository
                            val pageAdId = page.adId
                            Log2.instance.info("Billboard", "Show", "Triggering page resume")
                            // Callbacks registered under this page's ad ID fire before the
                            // viewables resume; a page with no registered list skips this step.
                            notifier.pageResumeCallbacks[pageAdId]?.forEach { it.invoke() }

                            // Only PAUSED viewables are resumed and made ACTIVE; ONSCREEN_PAUSED
                            // ones are left as they are without logging, and any other state is
                            // logged as an invalid resume.
                            page.viewables.forEach { viewable ->
                                if (viewable.lifecycleState == PlayerStatus.PAUSED) {
                                    viewable.onResume()
                                    viewable.setLifecycleState(PlayerStatus.ACTIVE)
                                } else if (viewable.lifecycleState == PlayerStatus.ONSCREEN_PAUSED) {
                                } else {
                                    viewable.logInvalidState("Resume")
                                }
                            }
                            // Config elements follow the same PAUSED to ACTIVE rule, and a page
                            // without config skips this.
                            page.config?.run {
                                (elements as List<BillboardElement>).forEach { viewable ->
                                    if (viewable.lifecycleState == PlayerStatus.PAUSED) {
                                        viewable.onResume()
                                        viewable.setLifecycleState(PlayerStatus.ACTIVE)
                                    } else if (viewable.lifecycleState == PlayerStatus.ONSCREEN_PAUSED) {
                                    } else {
                                        viewable.logInvalidState("Resume")
                                    }
                                }
                            }
                        }
                        // The ad becomes ACTIVE even when it has no current page.
                        state = BillboardState.ACTIVE
                    } else {
                        reportInvalidCall("Resume")
                    }
                } ?: throw controller.noOnboardAdException("Resume")
            }
            2 -> {
                val adId = argument as String
                val dispatcher = controller.extra as OnboardAdsHolder
                dispatcher.ads[adId]?.run {
                    val billboard = host
                    val pages = billboard.pages
                    // Advancing needs ACTIVE, and any other state throws IllegalAdStateException
                    // rather than being reported as resume and pause do.
                    if (state == BillboardState.ACTIVE) {
                        // pageIndex equals pages.size once the last page is showing, so the next
                        // call emits a dismiss event and dismisses the ad; with 3 pages, showing
                        // pages[2] leaves pageIndex at 3 and the following call dismisses.
                        if (pages.size == pageIndex) {
                            Log2.instance.info("Billboard", "Show", "Triggering ad dismiss")
                            stateNotifier.dismissEvents.emit(billboard.adId)
                            dismiss()
                        } else {
                            currentPage?.run {
                                // Each outgoing viewable that is not yet DESTROYED is reset,
                                // marked DESTROYED, hidden and cut off from its view; one already
                                // DESTROYED is only logged.
                                viewables.forEach { viewable ->
                                    if (viewable.lifecycleState != PlayerStatus.DESTROYED) {
                                        viewable.reset()
                                        viewable.setLifecycleState(PlayerStatus.DESTROYED)
                                        viewable.view?.visibility = View.GONE
                                        viewable.view = null
                                    } else {
                                        viewable.logInvalidState("Destroy")
                                    }
                                }
                                config?.run {
                                    (elements as List<BillboardElement>).forEach { viewable ->
                                        if (viewable.lifecycleState != PlayerStatus.DESTROYED) {
                                            viewable.reset()
                                            viewable.setLifecycleState(PlayerStatus.DESTROYED)
                                            viewable.view?.visibility = View.GONE
                                            viewable.view = null
                                        } else {
                                            viewable.logInvalidState("Destroy")
                                        }
                                    }
                                }
                                // The pause overlay is cleared along with the outgoing page.
                                loader.pauseOverlay = null
                            }
                            // Reads pages[pageIndex] and then increments pageIndex, so the index
                            // points past the page now showing; pageIndex 1 shows pages[1] and
                            // leaves 2.
                            val nextPage = pageIndex.takeIf { it < pages.size }?.let{ index ->
                                pages[index].also { pageIndex++ }
                            }
                            if (nextPage != null) {
                                nextPage.run {
                                    val id = this.adId
                                    val timer = timer
                                    // A null layout skips the background color and the attach, but
                                    // is still passed to sharedTracker with the page's viewables.
                                    layout?.run { setBackgroundColor(position) }
                                    sharedTracker.track(layout, viewables)
                                    layout?.run { attachToLayout(this) }
                                    // A PAGE trigger with PageTask code 1 is registered at
                                    // completeTime under the page's ad ID, and one with code 0 at
                                    // startTime is added only when startTime is set.
                                    timer.registerTrigger(
                                        completeTime, id, Trigger.PAGE, PageTask(
                                            nextPage, 1
                                        )
                                    )
                                    if (startTime != null) {
                                        timer.registerTrigger(
                                            startTime, id, Trigger.PAGE, PageTask(
                                                nextPage, 0
                                            )
                                        )
                                    }
                                }
                            }
                            state = BillboardState.ACTIVE
                        }
                    } else {
                        throw IllegalAdStateException("Received next page draw call for a $state ad")
                    }
                } ?: throw controller.noOnboardAdException("PageDismiss")
            }
            3 -> {
                val adId = argument as String
                val dispatcher = controller.extra as OnboardAdsHolder
                dispatcher.ads[adId]?.run {
                    // Pause is honoured only from ACTIVE; otherwise the call goes to
                    // reportInvalidCall and the state stays as it was.
                    if (state == BillboardState.ACTIVE) {
                        val page = currentPage
                        if (page != null) {
                            val notifier = page.adRepository
                            val pageAdId = page.adId
                            Log2.instance.info("Billboard", "Show", "Triggering page pause")
                            // Pause callbacks for the page's ad ID run before its viewables are
                            // paused.
                            notifier.pagePauseCallbacks[pageAdId]?.forEach { it.invoke() }

                            // ACTIVE viewables get onPause and are marked PAUSED, which is the
                            // state resume looks for before calling onResume.
                            page.viewables.forEach { viewable ->
                                if (viewable.lifecycleState == PlayerStatus.ACTIVE) {
                                    viewable.onPause()
                                    viewable.setLifecycleState(PlayerStatus.PAUSED)
                                } else if (viewable.lifecycleState == PlayerStatus.ONSCREEN_PAUSED) {
                                } else {
                                    viewable.logInvalidState("Pause")
                                }
                            }
                            page.config?.run {
                                (elements as List<BillboardElement>).forEach { viewable ->
                                    if (viewable.lifecycleState == PlayerStatus.ACTIVE) {
                                        viewable.onPause()
                                        viewable.setLifecycleState(PlayerStatus.PAUSED)
                                    } else if (viewable.lifecycleState == PlayerStatus.ONSCREEN_PAUSED) {
                                    } else {
                                        viewable.logInvalidState("Pause")
                                    }
                                }
                            }
                        }
                        // PAUSED is set even without a current page, and it is the state the
                        // resume branch requires.
                        state = BillboardState.PAUSED
                    } else {
                        reportInvalidCall("Pause")
                    }
                } ?: throw controller.noOnboardAdException("Pause")
            }
            4 -> {
                // A show failure carries a FailedAdInfo instead of a bare ID, and the ad it names
                // is dismissed without any state check.
                val info = argument as FailedAdInfo
                val dispatcher = controller.extra as OnboardAdsHolder
                dispatcher.ads[info.adId]?.run {
                    dismiss()
                } ?: throw controller.noOnboardAdException("ShowFailure")
            }
            else -> {
                // Once this branch has handled the ad, its entry is removed from the holder, so a
                // later command with the same ID finds no ad and throws.
                val adId = argument as String
                val dispatcher = controller.extra as OnboardAdsHolder
                dispatcher.ads[adId]?.run {
                    // Any state except TERMINATED gets the same teardown as page advance and then
                    // becomes TERMINATED, while a destroy on an ad already TERMINATED is reported
                    // as invalid.
                    if (state != BillboardState.TERMINATED) {
                        currentPage?.run {
                            viewables.forEach { viewable ->
                                if (viewable.lifecycleState != PlayerStatus.DESTROYED) {
                                    viewable.reset()
                                    viewable.setLifecycleState(PlayerStatus.DESTROYED)
                                    viewable.view?.visibility = View.GONE
                                    viewable.view = null
                                } else {
                                    viewable.logInvalidState("Destroy")
                                }
                            }
                            config?.run {
                                (elements as List<BillboardElement>).forEach { viewable ->
                                    if (viewable.lifecycleState != PlayerStatus.DESTROYED) {
                                        viewable.reset()
                                        viewable.setLifecycleState(PlayerStatus.DESTROYED)
                                        viewable.view?.visibility = View.GONE
                                        viewable.view = null
                                    } else {
                                        viewable.logInvalidState("Destroy")
                                    }
                                }
                            }
                            loader.pauseOverlay = null
                        }
                        state = BillboardState.TERMINATED
                    } else {
                        reportInvalidCall("Destroy")
                    }
                } ?: throw controller.noOnboardAdException("Destroy")

                (controller.extra as OnboardAdsHolder).ads.remove(adId)
            }
        }
    }
}
