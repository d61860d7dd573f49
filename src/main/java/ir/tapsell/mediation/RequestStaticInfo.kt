/*
 * Request details fixed when the request is registered: ids, zone, ad type, waterfall, connection
 * type and config id. RequestResult carries them as staticInfo.
 */
package ir.tapsell.mediation

import adtypes.AdEventListener2

data class RequestStaticInfo(
    val id: String,
    val zoneId: String,
    val type: AdEventListener2,
    val waterfallId: String,
    val connectionType: ConnectionType,
    val sdkConfigId: String
) {
    override fun toString(): String {
        return "RequestStaticInfo(id=$id, zoneId=$zoneId, type=$type, waterfallId=$waterfallId, connectionType=$connectionType, sdkConfigId=$sdkConfigId)"
    }
}
