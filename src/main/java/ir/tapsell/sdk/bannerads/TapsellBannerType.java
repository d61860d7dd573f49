/*
 * Fixed banner sizes in dp. The banner view multiplies them by screen density, e.g. 320x50 at
 * density 2.0 gives 640x100 pixels.
 */
package ir.tapsell.sdk.bannerads;

/**
 * Banner sizes, in dp.
 */
public enum TapsellBannerType {
    BANNER_320x50(320, 50), BANNER_300x250(300, 250), BANNER_320x100(320, 100), BANNER_250x250(250, 250);

    private final int width;
    private final int height;

    TapsellBannerType(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
