/*
 * Reads the network from BillboardHolders on every access and keeps no copy of its own.
 */
package network

import ir.tapsell.mediation.billboard.BillboardHolders

/** The billboard's network parts. */
internal object NetworkComponents {
    val networkCourier: EventNetwork
        get() = BillboardHolders.network
}
