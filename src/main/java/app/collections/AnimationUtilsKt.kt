/*
 * Turns billboard animation descriptions into property animators on a View and plays them at the
 * same time. applyConfig copies one AnimationConfig's duration, repeat settings and interpolator
 * onto an ObjectAnimator. animateViews goes through the list in order and builds one animator for
 * each non-empty value list of a Scale, Rotation, Fade or Translation entry, then configures it
 * with applyConfig. It starts all of these animators together in one AnimatorSet, or logs a
 * warning and starts nothing when no animator was built.
 */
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
import ir.tapsell.mediation.billboard.Interpolation
import ir.tapsell.mediation.billboard.RepeatMode
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.animation.AnimationConfig
import logging.Log2

fun applyConfig(animator: ObjectAnimator, config: AnimationConfig) {
    animator.duration = config.duration.toMillis()
    // In INFINITE mode the configured repeatCount is ignored and ObjectAnimator.INFINITE is used
    // instead, while any other mode passes repeatCount through as it is.
    animator.repeatCount = if (config.repeatMode == RepeatMode.INFINITE) ObjectAnimator.INFINITE else config.repeatCount
    animator.repeatMode = when (config.repeatMode) {
        RepeatMode.RESTART -> ObjectAnimator.RESTART
        RepeatMode.REVERSE -> ObjectAnimator.REVERSE
        // Infinite animations replay from the start on each cycle; they do not play backwards.
        RepeatMode.INFINITE -> ObjectAnimator.RESTART
    }
    animator.interpolator = when (config.interpolator) {
        Interpolation.LINEAR -> LinearInterpolator()
        Interpolation.ACCELERATE -> AccelerateInterpolator()
        Interpolation.DECELERATE -> DecelerateInterpolator()
        Interpolation.BOUNCE -> BounceInterpolator()
        Interpolation.OVERSHOOT -> OvershootInterpolator()
        Interpolation.ACCELERATE_DECELERATE -> AccelerateDecelerateInterpolator()
        Interpolation.ANTICIPATE -> AnticipateInterpolator()
        Interpolation.ANTICIPATE_OVERSHOOT -> AnticipateOvershootInterpolator()
        // The argument 1f makes the interpolator run one full cycle over the animator's duration.
        Interpolation.CYCLE -> CycleInterpolator(1f)
    }
}
/**
 * Elements that match none of the four animation types, including nulls, are skipped without
 * notice.
 */
fun View.animateViews(animations: List<*>) {
    val animatorList = mutableListOf<ObjectAnimator>()

    for (animation in animations) {
        when (animation) {
            is Animation.Scale -> {
                // The pivot fractions scale the view's current size, so pivotX 0.5 on a 200 px
                // wide view gives 100. A view that has not been laid out yet has width 0, which
                // puts the pivot at its top-left corner. The pivot is a single property of the
                // view, so a later Scale or Rotation entry overwrites the pivot for every animator
                // in the set.
                pivotX = width * animation.pivotX
                pivotY = height * animation.pivotY

                // An empty value list builds no animator for that axis, while the other axis can
                // still animate.
                val scaleXList = animation.valuesOfX.takeIf { it.isNotEmpty() }
                val scaleYList = animation.valuesOfY.takeIf { it.isNotEmpty() }

                scaleXList?.let {
                    // Given one value, ofFloat animates from the property's current value to that
                    // value; given several, it passes through each of them in order.
                    val scaleXAnimator =  ObjectAnimator.ofFloat(this, View.SCALE_X, *it.toFloatArray())
                    applyConfig(scaleXAnimator, animation.config)
                    animatorList += scaleXAnimator
                }
                scaleYList?.let {
                    val scaleYAnimator = ObjectAnimator.ofFloat(this, View.SCALE_Y, *it.toFloatArray())
                    applyConfig(scaleYAnimator, animation.config)
                    animatorList += scaleYAnimator
                }
            }
            is Animation.Rotation -> {
                pivotX = width * animation.pivotX
                pivotY = height * animation.pivotY

                val angles = animation.values.takeIf { it.isNotEmpty() }
                angles?.let {
                    val rotationAnimator =  ObjectAnimator.ofFloat(this, View.ROTATION, *it.toFloatArray())
                    applyConfig(rotationAnimator, animation.config)
                    animatorList += rotationAnimator
                }
            }
            is Animation.Fade -> {
                val alphaValues = animation.values.takeIf { it.isNotEmpty() }
                alphaValues?.let {
                    val alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, *it.toFloatArray())
                    applyConfig(alphaAnimator, animation.config)
                    animatorList += alphaAnimator
                }
            }
            is Animation.Translation -> {
                // Handle Translation animations
                val translationXValues = animation.valuesOfX.takeIf { it.isNotEmpty() }
                val translationYValues = animation.valuesOfY.takeIf { it.isNotEmpty() }

                translationXValues?.let {
                    val translationXAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, *it.toFloatArray())
                    applyConfig(translationXAnimator, animation.config)
                    animatorList += translationXAnimator
                }
                translationYValues?.let {
                    val translationYAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, *it.toFloatArray())
                    applyConfig(translationYAnimator, animation.config)
                    animatorList += translationYAnimator
                }
            }
        }
    }

    // An AnimatorSet is created only when at least one entry gave values.
    if (animatorList.isEmpty()) {
        Log2.warn("Billboard", "Animator", "No valid animators found for the given animations.")
        return
    }

    val animatorSet = AnimatorSet()
    // Each animator keeps its own duration, repeat settings and interpolator, so animators in the
    // set can finish at different times.
    animatorSet.playTogether(animatorList.toList())  // Play animations together
    animatorSet.start()
}
