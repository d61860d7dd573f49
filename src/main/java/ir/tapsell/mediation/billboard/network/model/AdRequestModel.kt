package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonClass

import ir.tapsell.core.network.model.DeviceInfoModel

import api.SentryApi

/**
 * All three properties lack defaults, so the generated adapter treats each as required.
 */
@JsonClass(generateAdapter = true)
internal data class AdRequestModel(
    val request: SentryApi,
    val appId: String,
    val deviceInfo: DeviceInfoModel
)
