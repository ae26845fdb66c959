/*
 * Publishes a ConnectionInfo for connectivity broadcasts, but only while the LiveData has active
 * observers. onActive registers the receiver and onInactive unregisters it, so these calls must
 * stay paired. Each broadcast reads the active network and builds a ConnectionInfo. It then
 * compares that info with lastValue under the chosen strategy. The first value is always posted,
 * and later ones only when the strategy reports a change.
 */
package cz.jalmevel.et_kutils.livedata

import android.arch.lifecycle.LiveData
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.support.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 *
 * @property context context of application
 * @property strategy prepared strategies of publishing network changes
 *          to facilitate API
 */
class NetworkLiveData(
    private val context: Context,
    private val strategy: Int = STRATEGY_ALL
) : LiveData<ConnectionInfo>() {

    companion object {

        /**
         * All changes in network are published
         */
        const val STRATEGY_ALL = 0

        /**
         * Publish changes only if [ConnectionInfo.isConnected] changed
         */
        const val STRATEGY_IS_CONNECTED_CHANGED = 1

        /**
         * Publish changes only if [ConnectionInfo.type] changed
         */
        const val STRATEGY_TYPE_CHANGED = 2

        @IntDef(value = [STRATEGY_ALL, STRATEGY_IS_CONNECTED_CHANGED, STRATEGY_TYPE_CHANGED])
        @Retention(AnnotationRetention.SOURCE)
        annotation class NetworkLiveDataChangedStrategy
    }

    /**
     * Holds the last posted info. It is not reset in onInactive, so after observers return, a
     * broadcast that is unchanged under the strategy is not posted again.
     */
    var lastValue: ConnectionInfo? = null

    val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.extras == null)
                return

            val activeNetwork = connectivityManager.activeNetworkInfo
            val networkState = ConnectionInfo.create(activeNetwork)
            with(lastValue) {
                // hasChanged runs as an extension on lastValue. For example, with
                // STRATEGY_IS_CONNECTED_CHANGED, a switch from Wi-Fi to mobile keeps isConnected
                // true, so nothing is posted; losing the network flips it and posts.
                if (this == null || hasChanged(networkState, strategy)) {
                    postValue(networkState)
                    // lastValue updates at once, before the posted value reaches observers.
                    lastValue = networkState
                }
            }
        }
    }

    override fun onActive() {
        super.onActive()
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(networkReceiver, filter)
    }

    override fun onInactive() {
        super.onInactive()
        context.unregisterReceiver(networkReceiver)
    }

    /**
     * Compares this info with [newValue] according to the given [strategy].
     */
    fun ConnectionInfo.hasChanged(
        newValue: ConnectionInfo,
        strategy: Int
    ): Boolean = when (strategy) {
        // Any other strategy, STRATEGY_ALL included, reaches else and treats every broadcast as a
        // change.
        STRATEGY_IS_CONNECTED_CHANGED -> isConnected != newValue.isConnected
        STRATEGY_TYPE_CHANGED -> type != newValue.type
        else -> true
    }
}
