package engine

import ir.tapsell.core.TapsellApi
import ir.tapsell.core.network.model.DeviceInfoModel

/**
 * The SDK server's API, the app id it knows this app by, and the device details sent to it.
 */
class NetworkCourier(
    val api: TapsellApi,
    val appId: String,
    private val deviceInfoSource: () -> DeviceInfoModel,
) {
    fun deviceInfo(): DeviceInfoModel = deviceInfoSource()
}
