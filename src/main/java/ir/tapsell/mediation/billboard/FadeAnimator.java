/*
 * Runs a 400 ms linear fade between 0 and 1, passing each frame to a FadeUpdateListener built with
 * this animator and the onFadeIn callback. The animation starts only when setForward flips
 * direction: true plays 0 to 1, false plays 1 to 0.
 */
package ir.tapsell.mediation.billboard;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import functions.Producer;
import listeners.FadeUpdateListener;

import java.util.Arrays;

public final class FadeAnimator {
    public boolean forward;
    public float progress;
    public final ValueAnimator animator;

    public FadeAnimator(final Producer onFadeIn) {
        this.forward = true;
        // Starts fully forward at 1, so the first call that changes anything is setForward(false).
        this.progress = 1.0F;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0F);
        valueAnimator.setDuration(400L);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new FadeUpdateListener(this, onFadeIn));
        this.animator = valueAnimator;
    }

    public final void setForward(boolean value) {
        // A call with the current direction does nothing, so a running animation is not restarted.
        if (this.forward != value) {
            this.forward = value;
            float[] values;
            if (value) {
                float[] forwardValues = new float[]{0.0F, 1.0F};
                values = forwardValues;
            } else {
                float[] reverseValues = new float[]{1.0F, 0.0F};
                values = reverseValues;
            }

            values = Arrays.copyOf(values, values.length);
            this.animator.setFloatValues(values);
            this.animator.start();
        }

    }

}
