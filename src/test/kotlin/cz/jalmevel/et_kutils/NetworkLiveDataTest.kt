/*
 * Checks that NetworkLiveData turns connectivity broadcasts into ConnectionInfo values according
 * to the chosen strategy. network() sets the active network on the shadow ConnectivityManager,
 * sends the broadcast and drains the main looper, so each change is handled before the next one.
 * published() attaches an observer, replays a sequence of networks, and then sends two more
 * broadcasts that the expected lists leave out.
 */
package cz.jalmevel.et_kutils

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import cz.jalmevel.et_kutils.livedata.ConnectionInfo
import cz.jalmevel.et_kutils.livedata.NetworkLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * L8: NetworkLiveData publishes connectivity broadcasts by its strategy while it is observed.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkLiveDataTest {

    private val context = RuntimeEnvironment.getApplication()
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** Makes [type] the active network (null: none) and broadcasts the change */
    private fun network(type: Int?, extras: Boolean = true) {
        // A null type sets no active network, which the live data reports as TYPE_NO_INTERNET.
        shadowOf(connectivity).setActiveNetworkInfo(type?.let {
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED)
        })
        val intent = Intent(ConnectivityManager.CONNECTIVITY_ACTION)
        if (extras) intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, type == null)
        context.sendBroadcast(intent)
        // Broadcasts are delivered on the main looper, so idling it here hands each one over
        // before the next network is set.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types published while the broadcasts of [types] arrive, one after another */
    private fun published(strategy: Int, vararg types: Int?): List<Int> {
        val liveData = NetworkLiveData(context, strategy)
        val seen = mutableListOf<Int>()
        // Observers of this LiveData version take a nullable value; each published value is
        // expected to be present.
        val observer = Observer<ConnectionInfo> { seen.add(it!!.type) }
        liveData.observeForever(observer)
        types.forEach { network(it) }
        // This broadcast has no extras and repeats a connected network; none of the expected lists
        // contains it.
        network(ConnectivityManager.TYPE_WIFI, extras = false)
        liveData.removeObserver(observer)
        // Sent after the observer is removed, so this value must not reach the list.
        network(ConnectivityManager.TYPE_ETHERNET)
        return seen
    }

    @Test
    fun publishesByItsStrategy() {
        val wifi = ConnectivityManager.TYPE_WIFI
        val mobile = ConnectivityManager.TYPE_MOBILE
        val none = ConnectionInfo.TYPE_NO_INTERNET
        // STRATEGY_ALL publishes every broadcast, repeats included: four broadcasts give four
        // values.
        assertEquals(listOf(wifi, wifi, mobile, none),
                published(NetworkLiveData.STRATEGY_ALL, wifi, wifi, mobile, null))
        // Only changes between connected and not connected pass. The second mobile and the
        // repeated null are dropped, as is the final wifi, which follows mobile while still
        // connected.
        assertEquals(listOf(wifi, none, mobile),
                published(NetworkLiveData.STRATEGY_IS_CONNECTED_CHANGED, wifi, mobile, null, null, mobile, wifi))
        // Only a change of type passes, so the second wifi and the second null are dropped.
        assertEquals(listOf(wifi, mobile, none, wifi),
                published(NetworkLiveData.STRATEGY_TYPE_CHANGED, wifi, wifi, mobile, null, null, wifi))
    }
}
