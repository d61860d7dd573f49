/*
 * Non-instantiable class with a private constructor and no members.
 */
package ir.tapsell.mediation.billboard.ad.element;

public final class OnClickMapping {
    private OnClickMapping() {
    }

}
