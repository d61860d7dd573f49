/*
 * Declares a network name getter and a fill request that takes an AdNetwork.Name and may throw
 * TapsellException.
 */
package ir.tapsell.mediation;

import ir.tapsell.core.internal.TapsellException;
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse;
import ir.tapsell.mediation.adnetwork.AdNetwork;

public interface AdNetworkFiller {
	public String getNetworkName();
	public AdNetworkFillResponse requestFill(AdNetwork.Name name) throws TapsellException;
}
