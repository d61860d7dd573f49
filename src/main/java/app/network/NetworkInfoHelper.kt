/*
 * Reads the active network's capabilities through ConnectivityManager and names them as a
 * ConnectionType, giving NotConnected when there is no manager or active network, and Unknown when
 * reading is refused.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import ir.tapsell.mediation.ConnectionType

/**
 * The device's current connection, as waterfall requests and reports name it.
 */
class NetworkInfoHelper(private val context: Context) {
    fun getConnectionType(): ConnectionType {
        return try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork)
                ?: return ConnectionType.NotConnected
            // Checks run in this order, so a network with several transports gets the first match:
            // a VPN is named VPN even while it also runs over Wi-Fi or cellular, and a network
            // with none of these four transports gives Unknown.
            when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> ConnectionType.VPN
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.Wifi
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.Mobile
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.Ethernet
                else -> ConnectionType.Unknown
            }
        } catch (e: SecurityException) {
            // Without the network-state permission the connection can't be read.
            ConnectionType.Unknown
        }
    }
}
