/*
 * Empty interface with no members, usable only as a type marker.
 */
package ir.tapsell.mediation.billboard;

public interface BillboardMarker {
}
