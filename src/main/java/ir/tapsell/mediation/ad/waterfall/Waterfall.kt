package ir.tapsell.mediation.ad.waterfall

import adtypes.AdEventListener2

import com.squareup.moshi.JsonClass

import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig

/**
 * Represents the waterfall configuration for a specific ad zone.
 * This class is JSON serializable.
 *
 * @param waterfall The ad network configurations of this waterfall.
 * @param type The type of ad for this waterfall.
 * @param id The identifier of this waterfall.
 * @param zoneId The ad zone ID this waterfall applies to.
 */
@JsonClass(generateAdapter = true)
class Waterfall(
    val waterfall: List<AdNetworkAdConfig>,
    val type: AdEventListener2,
    val id: String,
    val zoneId: String,
) {
    /**
     * Combines the same four fields that equals compares, so equal waterfalls always hash alike;
     * the list contributes by element order and content.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + zoneId.hashCode()
        result = result * 31 + type.hashCode()
        return result * 31 + waterfall.hashCode()
    }

    override fun toString(): String =
        "Waterfall(id=$id, zoneId=$zoneId, type=$type, waterfall=$waterfall)"

    /**
     * Two waterfalls are equal only when id, zoneId, type and every network config in the same
     * order match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Waterfall) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (zoneId != other.zoneId) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (waterfall != other.waterfall) {
            return false
        }
        return true
    }
}
