/*
 * Lists five ways an image can be scaled within its view.
 */
package ir.tapsell.mediation.billboard;

public enum ImageScaleType {
    FIT,
    FIXED_WIDTH,
    FIXED_HEIGHT,
    FILL,
    ZOOM,
}
