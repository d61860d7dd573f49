/*
 * Zone and ad id pair, stored per id in NativeAdapter.nativeAds.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

data class NativeAdInfo(val zoneId: String, val adId: String)
