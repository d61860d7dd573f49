/*
 * Pairs a zone id with an ad id as a value-equal data type.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation

data class FullScreenAdInfo(
	val zoneId: String,
	val adId: String
)
