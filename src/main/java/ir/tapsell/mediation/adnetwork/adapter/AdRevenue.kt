/*
 * Holds an ad's revenue amount, its currency code and a precision type, which defaults to PRECISE
 * when the JSON leaves it out.
 */
package ir.tapsell.mediation.adnetwork.adapter

import adapters.RevenuePrecisionType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdRevenue(
    val amount: Double,
    val precisionType: RevenuePrecisionType = RevenuePrecisionType.PRECISE,
    val currencyCode: String
)
