/*
 * Holds a listener together with a mutable map of request entries keyed by string.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation

import adtypes.AdEventListener2

class AdProviderState(
	val type: AdEventListener2
) {
	val requests = LinkedHashMap<String, Any>()
}
