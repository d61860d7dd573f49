/*
 * Base class for one timed, positioned piece of a billboard ad. It holds the element's layout and
 * timing settings, tracks an appearance state and a lifecycle state, and publishes each state
 * change as the element's tag on per-ad event streams in a registry that all elements share.
 * Subclasses supply the view and the appear, hide and reset behaviour. draw calls appear only for
 * an active element that is not yet shown, and the appear callback marks the element appeared and
 * wires its click listener. A show failure either fails the whole ad, for a mandatory element, or
 * destroys just this element.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.element.OnClick
import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.gms.internal.ads.Y7_2
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.ElementClickHandler
import app.storage.ServiceLocator
import logging.Log2 as Log
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import registry.RegistryHolder
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import tracking.AdRegistry
import utils.ClickHandlerHolder
import utils.DispatcherHolder
import utils.getOrCreateSubject
import utils.idOf
import java.util.Objects

/**
 * animation defaults to an empty list, so a subclass that passes nothing gets no appear
 * animations.
 */
abstract class BillboardElement constructor(
    val type: ElementType2,
    val tag: String,
    val adId: String,
    val size: Size,
    val position: Position,
    val visibility: Visibility,
    val appearTime: TriggerTime,
    val disappearTime: TriggerTime?,
    val mandatory: Boolean,
    val onClick: OnClick,
    val animation: List<Animation> = emptyList()
) {
    val tagId = idOf(tag)
    /**
     * Resolved once per instance at construction. If the service locator has no
     * BillboardComponent, the constructor throws TapsellException, so elements cannot be built
     * before that component is registered.
     */
    val component = ServiceLocator.get(BillboardComponent::class.java)
        ?: throw TapsellException("Unable to get billboard component in element class")

    // Shared registry, created on first use
    val elementEvents: AdRegistry = run {
        // The registry is built around the shared dispatcher in DispatcherHolder, which is created
        // first when absent. This puts the registry and the click handler on the same dispatcher
        // instance, and every later element reuses the stored registry.
        if (RegistryHolder.instance == null) {
            if (DispatcherHolder.instance == null) {
                DispatcherHolder.instance = Y7_2()
            }
            RegistryHolder.instance = AdRegistry(DispatcherHolder.instance!!)
        }
        RegistryHolder.instance!!
    }
    /**
     * This reads component, which works because property initializers run in declaration order. It
     * is the component's notifier, not the shared DispatcherHolder instance, and it receives
     * ad-level show failures.
     */
    val adDispatcher: Y7_2 = component.stateNotifier

    // Shared click handler, created on first use together with the registry it depends on
    val elementRenderer: ElementClickHandler = run {
        // The handler is built from the same shared registry and dispatcher as elementEvents, so
        // clicks and state events go through one registry. Once it is stored in
        // ClickHandlerHolder, every later element reuses it.
        if (ClickHandlerHolder.instance == null) {
            if (RegistryHolder.instance == null) {
                if (DispatcherHolder.instance == null) {
                    DispatcherHolder.instance = Y7_2()
                }
                RegistryHolder.instance = AdRegistry(DispatcherHolder.instance!!)
            }
            val registry = RegistryHolder.instance!!
            if (DispatcherHolder.instance == null) {
                DispatcherHolder.instance = Y7_2()
            }
            ClickHandlerHolder.instance = ElementClickHandler(registry, DispatcherHolder.instance!!)
        }
        ClickHandlerHolder.instance!!
    }
    /**
     * Both states start as DISAPPEARED and ACTIVE. Their setters are private, so changes go
     * through setAppearanceState and setLifecycleState, which also emit events.
     */
    var appearanceState = VisibilityEvent.DISAPPEARED
        private set
    var lifecycleState = PlayerStatus.ACTIVE
        private set
    /**
     * Public and mutable. This class only reads it to attach the click listener and sets it to
     * null when a non-mandatory element fails.
     */
    var view: View? = null

    abstract fun createView(context: Context): View?
    abstract fun reset()
    abstract fun onResume()
    abstract fun onPause()
    abstract fun updateLayout(context: Context, constraintSet: ConstraintSet)
    /**
     * Implementations must invoke viewReady once the view is shown, because that callback is what
     * moves the element to APPEARED and attaches its click listener.
     */
    abstract fun appear(context: Context, viewReady: () -> Unit)
    abstract fun hide()

    /**
     * Does nothing when the element is already APPEARED, and only logs when the lifecycle is not
     * ACTIVE. For example, draw on a PAUSED element produces an invalid-state warning for Appear.
     */
    fun draw(context: Context) {
        if (lifecycleState == PlayerStatus.ACTIVE) {
            if (appearanceState == VisibilityEvent.DISAPPEARED) {
                Log.logger.debug(
                    "Billboard", "Draw", "Appearing element.",
                    "Tag" to tag,
                    "ViewExists" to (view != null)
                )
                appear(context) {
                    setAppearanceState(VisibilityEvent.APPEARED)
                    attachClickListener(context)
                }
            }
        } else {
            logInvalidState("Appear")
        }
    }

    /**
     * The tag is reported to failedElements before the mandatory check, so the failure is recorded
     * for every element. A mandatory failure emits FailedAdInfo for the whole ad and leaves this
     * element's own states untouched.
     */
    fun onShowFailure(error: TapsellException) {
        getOrCreateSubject(adId, elementEvents.failedElements).emit(tag)
        if (mandatory) {
            Log.logger.error(
                "Billboard", "Draw",
                "Mandatory element show failure was called. Ad will be dismissed.",
                error,
                "Tag" to tag
            )
            val exceptionMessage = "Mandatory element failed to be shown. " + error.message
            Log.logger.debug("Billboard", "Show", "Triggering ad show failure")
            adDispatcher.showFailureEvents.emit(FailedAdInfo(adId, exceptionMessage))
        } else {
            Log.logger.warn(
                "Billboard", "Draw",
                "Element show failure was invoked. The element will be destroyed."
            )
            // For an optional element, the view is hidden and dropped after reset and DESTROYED.
            // If the element was already DESTROYED, only a warning is logged, but DISAPPEARED is
            // still emitted again.
            setAppearanceState(VisibilityEvent.DISAPPEARED)
            if (lifecycleState != PlayerStatus.DESTROYED) {
                reset()
                setLifecycleState(PlayerStatus.DESTROYED)
                view?.visibility = View.GONE
                view = null
            } else {
                logInvalidState("Destroy")
            }
        }
    }

    /**
     * Identity is adId plus tag, matching hashCode, so two elements with the same tag in one ad
     * count as one entry in sets or as map keys.
     */
    override fun equals(other: Any?): Boolean {
        return other is BillboardElement
                && this.adId == other.adId
                && this.tag == other.tag
    }

    /**
     * Emits on every call, even when the state is unchanged. The tag goes to this adId's subject
     * in the appeared or disappeared stream; any other VisibilityEvent value only updates the
     * field.
     */
    fun setAppearanceState(newState: VisibilityEvent) {
        appearanceState = newState
        val eventRegistry = elementEvents
        val adId = adId
        val elementTag = tag
        Log.logger.debug(
            "Billboard", "Draw", "Element new appearance state received.",
            "ElementTag" to elementTag,
            "State" to newState.name
        )
        when (newState) {
            VisibilityEvent.APPEARED -> getOrCreateSubject(adId, eventRegistry.appearedEvents).emit(elementTag)
            VisibilityEvent.DISAPPEARED -> getOrCreateSubject(adId, eventRegistry.disappearedEvents).emit(elementTag)
            else -> {}
        }
    }

    /**
     * PAUSED and ONSCREEN_PAUSED both go to pausedEvents, so listeners cannot tell them apart.
     * Values without a branch update the field without emitting.
     */
    fun setLifecycleState(newState: PlayerStatus) {
        lifecycleState = newState
        val eventRegistry = elementEvents
        val adId = adId
        val elementTag = tag
        Log.logger.debug(
            "Billboard", "Draw", "Element new state received.",
            "ElementTag" to elementTag,
            "State" to newState.name
        )
        when (newState) {
            PlayerStatus.ACTIVE -> getOrCreateSubject(adId, eventRegistry.activeEvents).emit(elementTag)
            PlayerStatus.PAUSED, PlayerStatus.ONSCREEN_PAUSED -> getOrCreateSubject(adId, eventRegistry.pausedEvents).emit(elementTag)
            PlayerStatus.DESTROYED -> getOrCreateSubject(adId, eventRegistry.destroyedEvents).emit(elementTag)
            else -> {}
        }
    }

    fun logInvalidState(method: String) {
        Log.logger.warn(
            "Billboard", "Draw",
            "Invalid element state was found when $method method was invoked.",
            "AppearanceState" to appearanceState.name,
            "LifecycleState" to lifecycleState.name,
            "Type" to type.name,
            "Tag" to tag
        )
    }

    override fun hashCode(): Int {
        return Objects.hash(adId, tag)
    }

    /**
     * Any orientation other than landscape, including an undefined one, uses the portrait flag.
     */
    fun isVisibleInOrientation(context: Context): Boolean {
        val orientation = context.resources.configuration.orientation
        return if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            visibility.landscape
        } else {
            visibility.portrait
        }
    }

    /**
     * Open so a subclass can report a size other than the declared one; the default returns size
     * unchanged.
     */
    open fun drawSize(): Size {
        return size
    }

    /**
     * Clicks are dropped unless the lifecycle is ACTIVE, so a paused or destroyed element ignores
     * taps even while its listener is still attached.
     */
    fun performClick(context: Context) {
        if (lifecycleState == PlayerStatus.ACTIVE) {
            elementRenderer.handleClick(context, adId, tag, onClick)
        }
    }

    /**
     * Called from the appear callback in draw. It does nothing while view is null, and the
     * listener keeps the Context passed at that time.
     */
    open fun attachClickListener(context: Context) {
        view?.setOnClickListener { performClick(context) }
    }
}
