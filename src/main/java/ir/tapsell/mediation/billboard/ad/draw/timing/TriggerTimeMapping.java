/*
 * Non-instantiable class with a private constructor and no members.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing;

public final class TriggerTimeMapping {
    private TriggerTimeMapping() {
    }

}
