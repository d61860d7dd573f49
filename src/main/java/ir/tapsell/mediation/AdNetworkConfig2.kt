/*
 * Forwards a network's name, initializer class, endpoint patterns and GDPR class unchanged to
 * ComponentDescriptor.
 */
package ir.tapsell.mediation

import ad.bridge.ComponentDescriptor

class AdNetworkConfig2(
        name: String,
        initializerClass: String,
        endpointPatterns: List<String>?,
        gdprClass: String
) : ComponentDescriptor(name, initializerClass, endpointPatterns, gdprClass)
