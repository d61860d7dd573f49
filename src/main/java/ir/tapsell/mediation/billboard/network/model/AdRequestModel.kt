/*
 * Bundles an ad request with the app id and device info into one object, serialized to JSON by a
 * generated Moshi adapter.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonClass

import ir.tapsell.core.network.model.DeviceInfoModel

import ir.tapsell.mediation.billboard.ad.load.AdRequest

@JsonClass(generateAdapter = true)
internal data class AdRequestModel(
    val request: AdRequest,
    val appId: String,
    val deviceInfo: DeviceInfoModel
)
