/*
 * Contract for any type that exposes a name through getName.
 */
package ir.tapsell.mediation.billboard;

public interface Named {
    String getName();
}
