/*
 * Nine named animation easing curves; no behavior is attached here.
 */
package ir.tapsell.mediation.billboard;

public enum Interpolation {
    LINEAR,
    ACCELERATE,
    DECELERATE,
    ACCELERATE_DECELERATE,
    ANTICIPATE,
    ANTICIPATE_OVERSHOOT,
    BOUNCE,
    CYCLE,
    OVERSHOOT,
}
