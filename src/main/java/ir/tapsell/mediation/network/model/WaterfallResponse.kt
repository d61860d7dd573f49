package ir.tapsell.mediation.network.model

import Rb.o_2
import Rb.t_2
import ads.AdEventListener2

/**
 * Each subtype fixes type to one AdEventListener2 value and narrows waterfall to its matching
 * RawAdNetworkAdConfig subtype. The adapters never read or write type; it comes from the subclass.
 */
internal sealed class WaterfallResponse(
	@o_2(name = "waterfallId")
	val waterfallId: String
) {
	@t_2(
		generateAdapter = true
	)
	class Rewarded(
		waterfallId: String,
		@o_2(name = "waterfall")
		override val waterfall: List<RawAdNetworkAdConfig.Rewarded>
	) : WaterfallResponse(waterfallId) {
		override val type = AdEventListener2.REWARDED
	}

	@t_2(
		generateAdapter = true
	)
	class Interstitial(
		waterfallId: String,
		@o_2(name = "waterfall")
		override val waterfall: List<RawAdNetworkAdConfig.Interstitial>
	) : WaterfallResponse(waterfallId) {
		override val type = AdEventListener2.INTERSTITIAL
	}

	@t_2(
		generateAdapter = true
	)
	class Banner(
		waterfallId: String,
		@o_2(name = "waterfall")
		override val waterfall: List<RawAdNetworkAdConfig.Banner>
	) : WaterfallResponse(waterfallId) {
		override val type = AdEventListener2.BANNER
	}

	@t_2(
		generateAdapter = true
	)
	class Native(
		waterfallId: String,
		@o_2(name = "waterfall")
		override val waterfall: List<RawAdNetworkAdConfig.Native>
	) : WaterfallResponse(waterfallId) {
		override val type = AdEventListener2.NATIVE
	}

	@t_2(
		generateAdapter = true
	)
	class PreRoll(
		waterfallId: String,
		@o_2(name = "waterfall")
		override val waterfall: List<RawAdNetworkAdConfig.PreRoll>
	) : WaterfallResponse(waterfallId) {
		override val type = AdEventListener2.PRE_ROLL
	}

	/**
	 * These let callers read type and waterfall without knowing the subtype. waterfall is List<*>,
	 * so its elements need a cast.
	 */
	abstract val type: AdEventListener2
	abstract val waterfall: List<*>
}
