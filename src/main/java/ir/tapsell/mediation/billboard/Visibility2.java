package ir.tapsell.mediation.billboard;

import errors.IllegalStateFailure;

public enum Visibility2 {
    GONE,
    INVISIBLE,
    VISIBLE;

    public static final VisibilityCompanion Companion = new VisibilityCompanion();

    /**
     * The values 8, 4 and 0 are Android's View.GONE, View.INVISIBLE and View.VISIBLE, so the
     * result can go straight to setVisibility.
     */
    public final int toViewVisibility() {
        int visibility;
        switch (this) {
            case GONE:
                visibility = 8;
                break;
            case INVISIBLE:
                visibility = 4;
                break;
            case VISIBLE:
                visibility = 0;
                break;
            default:
                throw new IllegalStateFailure("No branch matched", null, 23);
        }

        return visibility;
    }
}
