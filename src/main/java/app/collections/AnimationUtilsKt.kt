package app.collections

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnticipateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.CycleInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import ir.tapsell.mediation.billboard.Q0_2
import ir.tapsell.mediation.billboard.d_2
import ir.tapsell.mediation.billboard.p0
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.animation.AnimationConfig
import logging.Logger

/**
 * Both `when` blocks are exhaustive, so adding an enum constant will not compile until it is
 * mapped here.
 */
fun applyConfig(animator: ObjectAnimator, config: AnimationConfig) {
    animator.duration = config.a.a
    animator.repeatCount = config.b
    animator.repeatMode = when (config.c) {
        Q0_2.RESTART -> ObjectAnimator.RESTART
        Q0_2.REVERSE -> ObjectAnimator.REVERSE
        Q0_2.INFINITE -> ObjectAnimator.INFINITE
    }
    animator.interpolator = when (config.d) {
        p0.LINEAR -> LinearInterpolator()
        p0.ACCELERATE -> AccelerateInterpolator()
        p0.DECELERATE -> DecelerateInterpolator()
        p0.BOUNCE -> BounceInterpolator()
        p0.OVERSHOOT -> OvershootInterpolator()
        p0.ACCELERATE_DECELERATE -> AccelerateDecelerateInterpolator()
        p0.ANTICIPATE -> AnticipateInterpolator()
        p0.ANTICIPATE_OVERSHOOT -> AnticipateOvershootInterpolator()
        // A cycle count of 1f runs exactly one full cycle over the duration.
        p0.CYCLE -> CycleInterpolator(1f)
    }
}
/**
 * Builds one animator for each non-empty property list and plays them all at once. List entries of
 * any other type are skipped.
 */
fun View.animateViews(animations: List<*>) {
    val animatorList = mutableListOf<ObjectAnimator>()

    for (animation in animations) {
        when (animation) {
            is Animation.Scale -> {
                // Pivots are fractions of the current size, so 0.5 on a 200px width gives 100px.
                // Before layout, width is 0 and the pivot lands at the origin. A later Scale or
                // Rotation entry overwrites the pivot for all of them.
                pivotX = width * animation.c
                pivotY = height * animation.d

                // Empty keyframe lists produce no animator. A single value animates from the
                // property's current value to that value.
                val scaleXList = animation.a.takeIf { it.isNotEmpty() }
                val scaleYList = animation.b.takeIf { it.isNotEmpty() }

                scaleXList?.let {
                    val scaleXAnimator =  ObjectAnimator.ofFloat(this, d_2.SCALE_X.value, *it.toFloatArray())
                    applyConfig(scaleXAnimator, animation.e)
                    animatorList += scaleXAnimator
                }
                scaleYList?.let {
                    val scaleYAnimator = ObjectAnimator.ofFloat(this, d_2.SCALE_Y.value, *it.toFloatArray())
                    applyConfig(scaleYAnimator, animation.e)
                    animatorList += scaleYAnimator
                }
            }
            is Animation.Rotation -> {
                pivotX = width * animation.b
                pivotY = height * animation.c

                val angles = animation.a.takeIf { it.isNotEmpty() }
                angles?.let {
                    val rotationAnimator =  ObjectAnimator.ofFloat(this, d_2.ROTATION.value, *it.toFloatArray())
                    applyConfig(rotationAnimator, animation.d)
                    animatorList += rotationAnimator
                }
            }
            is Animation.Fade -> {
                val alphaValues = animation.a.takeIf { it.isNotEmpty() }
                alphaValues?.let {
                    val alphaAnimator = ObjectAnimator.ofFloat(this, d_2.ALPHA.value, *it.toFloatArray())
                    applyConfig(alphaAnimator, animation.b)
                    animatorList += alphaAnimator
                }
            }
            is Animation.Translation -> {
                // Handle Translation animations
                val translationXValues = animation.a.takeIf { it.isNotEmpty() }
                val translationYValues = animation.b.takeIf { it.isNotEmpty() }

                translationXValues?.let {
                    val translationXAnimator = ObjectAnimator.ofFloat(this, d_2.TRANSLATION_X.value, *it.toFloatArray())
                    applyConfig(translationXAnimator, animation.c)
                    animatorList += translationXAnimator
                }
                translationYValues?.let {
                    val translationYAnimator = ObjectAnimator.ofFloat(this, d_2.TRANSLATION_Y.value, *it.toFloatArray())
                    // Both translation axes share the same config.
                    applyConfig(translationYAnimator, animation.c)
                    animatorList += translationYAnimator
                }
            }
        }
    }

    // With nothing to play, the view is left untouched and only a warning is logged.
    if (animatorList.isEmpty()) {
        Logger.instance.w("Billboard", "Animator", "No valid animators found for the given animations.")
        return
    }

    val animatorSet = AnimatorSet()
    // All animators start together. Those with different durations or repeats end independently.
    animatorSet.playTogether(animatorList.toList())  // Play animations together
    animatorSet.start()
}
