/*
 * Three image scaling modes, as plain constants with no view mapping here.
 */
package ir.tapsell.mediation.billboard;

public enum ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP,
}
