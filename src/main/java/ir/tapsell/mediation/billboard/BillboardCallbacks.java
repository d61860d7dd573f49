/*
 * Empty interface that extends AdCallbacks and adds no members of its own.
 */
package ir.tapsell.mediation.billboard;

import listeners.AdCallbacks;

public interface BillboardCallbacks extends AdCallbacks {
}
