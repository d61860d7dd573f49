/*
 * Models the waterfall reply as a sealed hierarchy with one subclass per ad type. Each subclass
 * pairs the shared waterfallId with a list of that type's RawAdNetworkAdConfig entries and a fixed
 * AdEventListener2 tag, and has its own generated JSON adapter.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import adtypes.AdEventListener2

internal sealed class WaterfallResponse(
	@Json(name = "waterfallId")
	val waterfallId: String
) {
	@JsonClass(
		generateAdapter = true
	)
	class Rewarded(
		waterfallId: String,
		@Json(name = "waterfall")
		override val waterfall: List<RawAdNetworkAdConfig.Rewarded>
	) : WaterfallResponse(waterfallId) {
		/**
		 * type is a body property, not a constructor parameter, so the generated adapters neither
		 * read nor write it; each subclass supplies its own constant.
		 */
		override val type = AdEventListener2.REWARDED
	}

	@JsonClass(
		generateAdapter = true
	)
	class Interstitial(
		waterfallId: String,
		@Json(name = "waterfall")
		override val waterfall: List<RawAdNetworkAdConfig.Interstitial>
	) : WaterfallResponse(waterfallId) {
		override val type = AdEventListener2.INTERSTITIAL
	}

	@JsonClass(
		generateAdapter = true
	)
	class Banner(
		waterfallId: String,
		@Json(name = "waterfall")
		override val waterfall: List<RawAdNetworkAdConfig.Banner>
	) : WaterfallResponse(waterfallId) {
		override val type = AdEventListener2.BANNER
	}

	@JsonClass(
		generateAdapter = true
	)
	class Native(
		waterfallId: String,
		@Json(name = "waterfall")
		override val waterfall: List<RawAdNetworkAdConfig.Native>
	) : WaterfallResponse(waterfallId) {
		override val type = AdEventListener2.NATIVE
	}

	@JsonClass(
		generateAdapter = true
	)
	class PreRoll(
		waterfallId: String,
		@Json(name = "waterfall")
		override val waterfall: List<RawAdNetworkAdConfig.PreRoll>
	) : WaterfallResponse(waterfallId) {
		override val type = AdEventListener2.PRE_ROLL
	}

	abstract val type: AdEventListener2
	/**
	 * List<*> lets code holding only the base type read the list, while each subclass narrows it
	 * to its own config type.
	 */
	abstract val waterfall: List<*>
}
