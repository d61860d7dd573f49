/*
 * Draws a progress indicator by setting a horizontal or circular progress drawable as the view's
 * background and pushing this view's settings into it. The public fields hold the state. Each
 * setter stores its value and then calls updateProgress, which turns progress into a fraction of
 * the min–max range and writes color, track color, visibility, fill and progress into the current
 * drawable. setHorizontal swaps the shape through setType before that push, so the new drawable
 * gets every current value. Writing a public field directly changes nothing on screen until a
 * setter or updateProgress runs next.
 */
package ir.tapsell.mediation.billboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import errors.IllegalStateFailure;

public final class BillboardProgressView extends View {
    public boolean fill;
    public boolean horizontal = true;
    public ProgressShape style;
    public float progress;
    public float min;
    public float max = 100.0f;
    /**
     * The default progress and track colors are packed color ints, passed unchanged to the
     * drawable's color properties.
     */
    public int progressColor = -16711681;
    public int trackColor = -1;
    public boolean visible = true;

    /**
     * Stores the shape in style and makes its drawable the view background. A ProgressShape other
     * than CircularShape or HorizontalShape throws IllegalStateFailure, and style is already set
     * to that shape when it does.
     */
    private final void setType(ProgressShape shape) {
        this.style = shape;
        Drawable drawable;
        if (shape instanceof CircularShape) {
            drawable = ((CircularShape) shape).drawable;
        } else if (shape instanceof HorizontalShape) {
            drawable = ((HorizontalShape) shape).drawable;
        } else {
            throw new IllegalStateFailure("No branch matched", null, 23);
        }
        setBackground(drawable);
    }

    public final void updateProgress() {
        // Gives the share of the range covered by progress. Progress 25 with min 0 and max 100
        // gives 0.25, and progress 150 gives 1.5 because nothing clamps it. When max equals min,
        // the float division yields NaN or an infinity rather than throwing.
        float f = ((this.progress - this.min) / (this.max - this.min));
        ProgressShape shape = this.style;
        Integer valueOf = Integer.valueOf(this.progressColor);
        // Each property goes through a reference to the drawable's getter and setter. It is
        // written only when the boxed values differ by equals, so settings that have not changed
        // cause no write.
        if (shape instanceof CircularShape) {
            CircularShape circularShape = (CircularShape) shape;
            BillboardPropertyReference colorReference = new BillboardPropertyReference(0, 4, CircularProgressDrawable2.class, circularShape.drawable, "color", "getColor()I");
            if (!colorReference.get().equals(valueOf)) {
                colorReference.set(valueOf);
            }
            BillboardPropertyReference trackColorReference = new BillboardPropertyReference(0, 5, CircularProgressDrawable2.class, circularShape.drawable, "trackColor", "getTrackColor()I");
            Integer valueOf2 = Integer.valueOf(this.trackColor);
            if (!trackColorReference.get().equals(valueOf2)) {
                trackColorReference.set(valueOf2);
            }
            BillboardPropertyReference visibleReference = new BillboardPropertyReference(0, 6, CircularProgressDrawable2.class, circularShape.drawable, "visible", "getVisible()Z");
            Boolean valueOf3 = Boolean.valueOf(this.visible);
            if (!visibleReference.get().equals(valueOf3)) {
                visibleReference.set(valueOf3);
            }
            // Only the circular drawable gets fill. The horizontal branch below never writes fill,
            // so setFill on a horizontal view stores the flag with no visible effect.
            BillboardPropertyReference fillReference = new BillboardPropertyReference(0, 7, CircularProgressDrawable2.class, circularShape.drawable, "fill", "getFill()Z");
            Boolean valueOf4 = Boolean.valueOf(this.fill);
            if (!fillReference.get().equals(valueOf4)) {
                fillReference.set(valueOf4);
            }
            BillboardPropertyReference progressReference = new BillboardPropertyReference(0, 8, CircularProgressDrawable2.class, circularShape.drawable, "progress", "getProgress()F");
            // Float.equals compares bit patterns, so a NaN fraction equals a previous NaN and is
            // not written again.
            Float valueOf5 = Float.valueOf(f);
            if (!progressReference.get().equals(valueOf5)) {
                progressReference.set(valueOf5);
            }
        } else if (shape instanceof HorizontalShape) {
            HorizontalShape horizontalShape = (HorizontalShape) shape;
            BillboardPropertyReference colorReference = new BillboardPropertyReference(0, 9, ProgressDrawable.class, horizontalShape.drawable, "color", "getColor()I");
            if (!colorReference.get().equals(valueOf)) {
                colorReference.set(valueOf);
            }
            BillboardPropertyReference trackColorReference = new BillboardPropertyReference(0, 10, ProgressDrawable.class, horizontalShape.drawable, "trackColor", "getTrackColor()I");
            Integer valueOf6 = Integer.valueOf(this.trackColor);
            if (!trackColorReference.get().equals(valueOf6)) {
                trackColorReference.set(valueOf6);
            }
            BillboardPropertyReference visibleReference = new BillboardPropertyReference(0, 11, ProgressDrawable.class, horizontalShape.drawable, "visible", "getVisible()Z");
            Boolean valueOf7 = Boolean.valueOf(this.visible);
            if (!visibleReference.get().equals(valueOf7)) {
                visibleReference.set(valueOf7);
            }
            BillboardPropertyReference progressReference = new BillboardPropertyReference(0, 12, ProgressDrawable.class, horizontalShape.drawable, "progress", "getProgress()F");
            Float valueOf8 = Float.valueOf(f);
            if (!progressReference.get().equals(valueOf8)) {
                progressReference.set(valueOf8);
            }
        }
    }

    public BillboardProgressView(Context context) {
        super(context);
        // style is assigned here, then setType replaces it with a second HorizontalShape whose
        // drawable becomes the background. No updateProgress runs in the constructor, so the
        // drawable keeps its own starting values until the first setter call.
        this.style = new HorizontalShape();
        setType(new HorizontalShape());
    }

    public final boolean getFill() {
        return this.fill;
    }

    public final boolean getHorizontal() {
        return this.horizontal;
    }

    public final float getMax() {
        return this.max;
    }

    public final float getMin() {
        return this.min;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final int getProgressColor() {
        return this.progressColor;
    }

    public final int getTrackColor() {
        return this.trackColor;
    }

    public final boolean getVisible() {
        return this.visible;
    }

    public final void setFill(boolean z) {
        this.fill = z;
        updateProgress();
    }

    public final void setHorizontal(boolean z) {
        // Returning when the orientation is unchanged avoids building a new shape and replacing
        // the background drawable.
        if (this.horizontal == z) {
            return;
        }
        this.horizontal = z;
        // true picks a HorizontalShape and false a CircularShape. updateProgress then fills the
        // fresh drawable from the current fields.
        setType(z ? new HorizontalShape() : new CircularShape());
        updateProgress();
    }

    /**
     * Changing min or max alone recomputes the fraction: with min 0, max 200 and progress 50, the
     * value 0.25 is pushed.
     */
    public final void setMax(float f) {
        this.max = f;
        updateProgress();
    }

    public final void setMin(float f) {
        this.min = f;
        updateProgress();
    }

    public final void setProgress(float f) {
        this.progress = f;
        updateProgress();
    }

    public final void setProgressColor(int i) {
        this.progressColor = i;
        updateProgress();
    }

    public final void setTrackColor(int i) {
        this.trackColor = i;
        updateProgress();
    }

    public final void setVisible(boolean z) {
        this.visible = z;
        updateProgress();
    }
}
