/*
 * Builds, once at class load, a list of each AdNetwork constant's descriptor in declaration order,
 * and keeps a shared insertion-ordered set of network names that starts empty.
 */
package ir.tapsell.mediation;

import ad.bridge.ComponentDescriptor;
import ir.tapsell.mediation.adnetwork.AdNetwork;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class AdNetworkDescriptors {
	public static final ArrayList<ComponentDescriptor> descriptors;
	static {
        AdNetwork[] adNetworkArray = AdNetwork.values();
        ArrayList<ComponentDescriptor> descriptorsn = new ArrayList<>(adNetworkArray.length);
        for(AdNetwork adNetwork : adNetworkArray) {
            descriptorsn.add(adNetwork.getDescriptor());
        }
		descriptors = descriptorsn;
	}

	public static final LinkedHashSet<AdNetwork.Name> activeNetworks = new LinkedHashSet<>();
}
