@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.fragments

import android.util.Log
import android.view.ViewGroup
import androidx.core.os.CancellationSignal
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.FragmentManager

/**
 * The cancel step of a seekable fragment transition (MediationTask kind 3 hands it out once a
 * seek controller exists): while every operation is still seeking, the transition animates back to
 * its start and each fragment's view is put in its final state; otherwise the transition ends at
 * once and each operation's effect completes.
 */
class TransitionSeekCallback(
    private val effect: DefaultSpecialEffectsController.TransitionEffect,
    private val mergedTransition: Any?,
    private val container: ViewGroup
) : () -> Unit {
    override fun invoke() {
        if (effect.transitionInfos.all { it.operation.isSeeking }) {
            if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) Log.v("FragmentManager", "Animating to start")
            effect.transitionImpl.animateToStart(effect.controller!!) {
                effect.transitionInfos.forEach { info ->
                    info.operation.fragment.view?.let { info.operation.finalState.applyState(it, container) }
                }
            }
        } else {
            if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) Log.v("FragmentManager", "Completing animating immediately")
            val signal = CancellationSignal()
            effect.transitionImpl.setListenerForTransitionEnd(effect.transitionInfos[0].operation.fragment, mergedTransition!!, signal) {
                if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) Log.v("FragmentManager", "Transition for all operations has completed")
                effect.transitionInfos.forEach { it.operation.completeEffect(effect) }
            }
            signal.cancel()
        }
    }
}
