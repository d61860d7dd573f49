/*
 * Marker type for progress shapes; BillboardProgressView handles only CircularShape and
 * HorizontalShape.
 */
package ir.tapsell.mediation.billboard;

public interface ProgressShape {
}
