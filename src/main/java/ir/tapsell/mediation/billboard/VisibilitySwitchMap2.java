/*
 * Abstract, with a private constructor and no members, so it can neither be instantiated nor
 * subclassed outside itself.
 */
package ir.tapsell.mediation.billboard;

public abstract class VisibilitySwitchMap2 {
    private VisibilitySwitchMap2() {
    }
}
