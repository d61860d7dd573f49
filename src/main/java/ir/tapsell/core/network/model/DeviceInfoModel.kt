/*
 * JSON model describing the device and app: OS, app version and package, hardware, screen and
 * locale details, and several advertising and attribution identifiers.
 */
package ir.tapsell.core.network.model

import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter; deviceOs, deviceOsVersion and developmentPlatform are non-null and
 * so must be present when parsing, while every other field may be null.
 */
@JsonClass(generateAdapter = true)
data class DeviceInfoModel(
        val deviceOs: String,
        val deviceOsVersion: Int,
        val developmentPlatform: String,
        val androidId: String?,
        val appSetId: String?,
        val appSetScope: Int?,
        val appVersionCode: Long?,
        val appVersionName: String?,
        val packageName: String?,
        val deviceBrand: String?,
        val deviceModel: String?,
        val deviceLanguage: String?,
        val advertisingId: String?,
        val limitAdTrackingEnabled: Boolean?,
        val deviceManufacturer: String?,
        val deviceBoard: String?,
        val deviceProduct: String?,
        val deviceDesignName: String?,
        val deviceDisplayName: String?,
        val screenLayoutSize: Int?,
        val screenWidth: Int?,
        val screenHeight: Int?,
        val screenDensity: Int?,
        val faceBookAttributionId: String?,
        val amazonFireAdvertisingId: String?,
        val amazonFireLimitAdTracking: Int?,
        val bootloaderVersion: String?,
        val cpuAbi: String?,
        val imei: String?,
        val adjustId: String?,
        val gmsVersion: Long?
)
