/*
 * Wraps a ConnectivityManager network type, where -1 means no connection; create maps a null or
 * not-connecting NetworkInfo to that value.
 */
package cz.jalmevel.et_kutils.livedata

import android.net.ConnectivityManager
import android.net.NetworkInfo

data class ConnectionInfo(val type: Int) {
    val isConnected: Boolean
        get() = type != TYPE_NO_INTERNET
    val isMobileData: Boolean
        get() = type == ConnectivityManager.TYPE_MOBILE

    companion object {
        const val TYPE_NO_INTERNET = -1

        fun create(activeNetwork: NetworkInfo?): ConnectionInfo {
            // A network that is still connecting counts as connected here, so isConnected is true
            // for it too.
            val type = if (activeNetwork != null && activeNetwork.isConnectedOrConnecting) {
                activeNetwork.type
            } else {
                TYPE_NO_INTERNET
            }
            return ConnectionInfo(type)
        }
    }
}
