/*
 * A plain View whose background is a drawable chosen by the horizontal flag: a
 * CircularBackground's drawable when false, a HorizontalBackground's when true. The color and
 * visible fields are copied onto whichever drawable is installed, through property references in
 * syncProperties, and each setter calls it. Switching orientation installs a fresh drawable first
 * and then re-syncs it.
 */
package ir.tapsell.mediation.billboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import errors.IllegalStateFailure;

public final class BackgroundView extends View {
    /**
     * Current background holder; setType handles only CircularBackground and HorizontalBackground
     * and throws for anything else.
     */
    public BillboardMarker type;
    /**
     * Defaults to false, which matches the circular background the constructor installs;
     * setHorizontal relies on this pairing to detect a change.
     */
    public boolean horizontal;
    public int color;
    public boolean visible;

    public BackgroundView(Context context) {
        super(context);
        this.type = new CircularBackground();
        this.color = Color.BLACK;
        this.visible = true;
        // Replaces the instance assigned above with a new one and installs its drawable;
        // syncProperties is not called here, so color and visible reach the drawable only once a
        // setter runs.
        setType(new CircularBackground());
    }

    private void setType(BillboardMarker value) {
        this.type = value;
        Drawable background;
        if (value instanceof CircularBackground) {
            background = ((CircularBackground) value).background;
        } else if (value instanceof HorizontalBackground) {
            background = ((HorizontalBackground) value).background;
        } else {
            throw new IllegalStateFailure("No branch matched", null, 23);
        }
        setBackground(background);
    }

    /**
     * Each property is read first and written only when the value differs, so repeated setter
     * calls with the same value cause no writes. The indices 0 to 3 tell the four references
     * apart; the circular branch targets a CircularProgressDrawable and the horizontal one a
     * ShimmerDrawable.
     */
    public final void syncProperties() {
        BillboardMarker marker = type;
        if (marker instanceof CircularBackground) {
            CircularBackground circular = (CircularBackground) marker;
            BillboardPropertyReference colorProperty = new BillboardPropertyReference(0, 0, CircularProgressDrawable.class, circular.background, "color", "getColor()I");
            Number colorValue = color;
            if (!colorProperty.get().equals(colorValue)) colorProperty.set(colorValue);
            BillboardPropertyReference visibleProperty = new BillboardPropertyReference(0, 1, CircularProgressDrawable.class, circular.background, "visible", "getVisible()Z");
            Object visibleValue = visible;
            if (!visibleProperty.get().equals(visibleValue)) visibleProperty.set(visibleValue);
        } else if (marker instanceof HorizontalBackground) {
            HorizontalBackground horizontalBackground = (HorizontalBackground) marker;
            BillboardPropertyReference colorProperty = new BillboardPropertyReference(0, 2, ShimmerDrawable.class, horizontalBackground.background, "color", "getColor()I");
            Number colorValue = color;
            if (!colorProperty.get().equals(colorValue)) colorProperty.set(colorValue);
            BillboardPropertyReference visibleProperty = new BillboardPropertyReference(0, 3, ShimmerDrawable.class, horizontalBackground.background, "visible", "getVisible()Z");
            Object visibleValue = visible;
            if (!visibleProperty.get().equals(visibleValue)) visibleProperty.set(visibleValue);
        }
    }

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int value) {
        // There is no early return on an equal value; syncProperties itself skips the write when
        // the drawable already matches.
        this.color = value;
        syncProperties();
    }

    public final boolean getHorizontal() {
        return this.horizontal;
    }

    public final void setHorizontal(boolean value) {
        boolean current = horizontal;
        if (current == value) return;
        this.horizontal = value;
        // Example: going from false to true installs a new HorizontalBackground, then
        // syncProperties pushes the current color and visible onto its ShimmerDrawable, so both
        // settings carry over the switch.
        setType(value ? new HorizontalBackground() : new CircularBackground());
        syncProperties();
    }

    public final boolean getVisible() {
        return this.visible;
    }

    public final void setVisible(boolean value) {
        this.visible = value;
        syncProperties();
    }
}
