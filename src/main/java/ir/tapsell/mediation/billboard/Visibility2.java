/*
 * Three visibility levels for billboard elements, each mapped by toViewVisibility to the matching
 * Android View constant; Companion holds a VisibilityCompanion instance.
 */
package ir.tapsell.mediation.billboard;

import android.view.View;
import errors.IllegalStateFailure;

public enum Visibility2 {
    GONE,
    INVISIBLE,
    VISIBLE;

    public static final VisibilityCompanion Companion = new VisibilityCompanion();

    /**
     * The result can go straight to setVisibility.
     */
    public final int toViewVisibility() {
        int visibility;
        switch (this) {
            case GONE:
                visibility = View.GONE;
                break;
            case INVISIBLE:
                visibility = View.INVISIBLE;
                break;
            case VISIBLE:
                visibility = View.VISIBLE;
                break;
            default:
                // Unreachable for the three constants; it only fires if a constant is added
                // without a case.
                throw new IllegalStateFailure("No branch matched", null, 23);
        }

        return visibility;
    }
}
