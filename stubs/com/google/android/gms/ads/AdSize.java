// Stands in for the AdMob SDK (com.google.android.gms:play-services-ads): Maven Central serves none of its
// versions whose API the AdMob adapter is written against (8.4.0 and 19.0.1 are older, 25.5.0 comes without
// its API module), and its ads load through Google Play services, which Robolectric lacks.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /** The anchored adaptive banner: the screen's width (for FULL_WIDTH) and a height of about a seventh of it. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dp = width == FULL_WIDTH ? (int) (metrics.widthPixels / metrics.density) : width;
        return new AdSize(dp, Math.max(50, Math.min(90, dp / 7)));
    }
}
