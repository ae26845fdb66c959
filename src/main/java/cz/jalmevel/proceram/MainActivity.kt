/*
 * Hosts the app's main screen, which waits for three data sets to load and then opens the first
 * screen, starts the scanning service and handles intents that ask for a detail screen or a
 * message. The curiosity, box and zone view models feed one combined observer registered in
 * prepare. That observer toggles the progress overlay, shows a retry button when loading ends
 * without complete data, and on the first full load navigates and reads the launching intent. The
 * firstRun flag is kept in the saved state, so a recreated activity does not navigate again.
 */
package cz.jalmevel.proceram

import android.app.ActivityManager
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatButton
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.proceram.network.BoxViewModel
import cz.jalmevel.proceram.network.CuriosityViewModel
import cz.jalmevel.proceram.network.ZonesViewModel
import cz.jalmevel.proceram.network.model.BOX_ID
import cz.jalmevel.proceram.network.model.Box
import cz.jalmevel.proceram.network.model.CURIOSITY_ID
import cz.jalmevel.proceram.network.model.Curiosity
import cz.jalmevel.proceram.network.model.TITLE
import cz.jalmevel.proceram.network.model.Zone
import cz.jalmevel.proceram.service.ScanningService

import de.komoot.rother_touren.utils.Tupple3
import de.komoot.rother_touren.utils.zip

import org.jetbrains.anko.alert
import org.jetbrains.anko.okButton

class MainActivity : BaseActivity() {

    /**
     * Each dialog is built on its first show and reused after that; showing one dismisses the
     * other.
     */
    var alertDialogInside: AlertDialog? = null
    var alertDialogOutside: AlertDialog? = null

    /**
     * Set to false after the first complete load. It is written to the saved state and read back
     * in onCreate.
     */
    var firstRun: Boolean = true

    /**
     * Not saved in the bundle, so a recreated activity relies on isMyServiceRunning to avoid
     * starting the service twice.
     */
    var wasServiceStarted = false

    var zones: List<Zone>? = null
    /**
     * ViewModelProviders.of(this) scopes these view models to the activity, so the same instances
     * and their data survive configuration changes.
     */
    val curiositiesViewModel: CuriosityViewModel by lazy {
        ViewModelProviders.of(this).get(CuriosityViewModel::class.java)
    }

    val boxesViewModel: BoxViewModel by lazy {
        ViewModelProviders.of(this).get(BoxViewModel::class.java)
    }

    val zonesViewModel: ZonesViewModel by lazy {
        ViewModelProviders.of(this).get(ZonesViewModel::class.java)
    }


    /**
     * prepare registers the observer before firstRun is restored. LiveData delivers only once the
     * activity is started, so the restored value is in place before the first callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prepare(savedInstanceState)
        savedInstanceState?.let {
            if (it.containsKey("firstRun")) {
                firstRun = it.getBoolean("firstRun")
                println("XXXX firstRun ${firstRun}")
            }
        }
    }


    fun prepare(savedInstanceState: Bundle?) {
        // The background is blurred twice in a row, each pass working on the previous result.
        var bitmap = BitmapFactory.decodeResource(resources, R.drawable.nlc_bratislava3)
        bitmap = BlurBuilder.blur(this, bitmap)
        bitmap = BlurBuilder.blur(this, bitmap)
        findViewById<ImageView>(R.id.backgroundImage).setImageBitmap(bitmap)

        // The observer gets a tuple of the curiosity, box and zone resources, and it runs again
        // whenever any of them changes.
        curiositiesViewModel.curiosities.zip(boxesViewModel.boxes, zonesViewModel.zones).observe(this, object : Observer<Tupple3<out Resource<List<Curiosity>>, out Resource<List<Box>>, out Resource<List<Zone>>>> {
            override fun onChanged(tupple: Tupple3<out Resource<List<Curiosity>>, out Resource<List<Box>>, out Resource<List<Zone>>>?) {
                // The overlay stays visible while any of the three is LOADING.
                if (tupple?.first?.status != Status.LOADING && tupple?.second?.status != Status.LOADING && tupple?.third?.status != Status.LOADING) {
                    hideLoading()
                } else {
                    showLoading()
                }
                // Nothing more to do while all three sources are still loading
                if (tupple?.first?.status != Status.LOADING || tupple?.second?.status != Status.LOADING || tupple?.third?.status != Status.LOADING) {
                    // Succeeds only when every list is non-empty and none is loading. For example,
                    // three curiosities, an empty box list and five zones, all finished, fail here
                    // and fall through to the retry branch.
                    if (tupple?.first?.data?.isNotEmpty() == true && tupple?.first?.status != Status.LOADING && tupple?.second?.data?.isNotEmpty() == true && tupple?.second?.status != Status.LOADING && tupple?.third?.data?.isNotEmpty() == true && tupple?.third?.status != Status.LOADING) {
                        findViewById<AppCompatButton>(R.id.refreshButton).visibility = View.GONE
                        if (firstRun) {
                            firstRun = false
                            navigationController.navigateToCommodityListFragment()
                            // Extras of the launching intent open their screen on top of the list.
                            // Later intents arrive through onNewIntent.
                            processIntent(intent)
                        }


                        println("XXXX isMyServiceRunning: ${isMyServiceRunning(ScanningService::class.java)}")
                        // The service is started only when the system does not list it as running
                        // and this instance has not started it yet.
                        if (!isMyServiceRunning(ScanningService::class.java)) {
                            if (tupple?.third?.data != null) {
                                if (!wasServiceStarted) {
                                    val intent = Intent(this@MainActivity, ScanningService::class.java)
                                    stopService(intent)
                                    startService(intent)
                                    wasServiceStarted = true
                                }
                            }
                        }
                        // The return keeps the retry button hidden after a complete load.
                        return
                    }
                }
                // Loading finished without complete data: offer a retry
                if (tupple?.first?.status != Status.LOADING && tupple?.second?.status != Status.LOADING && tupple?.third?.status != Status.LOADING) {
                    findViewById<AppCompatButton>(R.id.refreshButton).visibility = View.VISIBLE
                    findViewById<AppCompatButton>(R.id.refreshButton).setOnClickListener {
                        curiositiesViewModel.curiosities.refresh()
                        boxesViewModel.boxes.refresh()
                        zonesViewModel.zones.refresh()
                    }
                    findViewById<AppCompatButton>(R.id.refreshButton).text = getString(R.string.unable_to_load_data)
                }


            }

        })
    }

    fun showLoading() {
        findViewById<FrameLayout>(R.id.progressbar).visibility = View.VISIBLE
    }

    fun hideLoading() {
        findViewById<FrameLayout>(R.id.progressbar).visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Keeps the navigation done by the first complete load from repeating after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putBoolean("firstRun", firstRun)
    }


    /**
     * The builder is made on each call, but only the first call creates the dialog, so later calls
     * show that same dialog.
     */
    fun showAlertDialogInside() {
        alertDialogOutside?.let {
            if (it.isShowing)
                it.dismiss()
        }
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Inside")
        builder.setCancelable(true)
        if (alertDialogInside == null)
            alertDialogInside = builder.create()
        alertDialogInside?.let {
            if (!it.isShowing)
                it.show()
        }
    }

    fun showAlertDialogOutside() {
        alertDialogInside?.let {
            if (it.isShowing)
                it.dismiss()
        }
        val builder = AlertDialog.Builder(this)
        builder.setMessage("outside")
        builder.setCancelable(true)
        if (alertDialogOutside == null)
            alertDialogOutside = builder.create()
        alertDialogOutside?.let {
            if (!it.isShowing)
                it.show()
        }
    }


    /**
     * Intents delivered to a running activity go through the same handling as the launching one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        processIntent(intent)
    }


    /**
     * Each key is checked separately. An intent carrying both BOX_ID and CURIOSITY_ID opens the
     * box detail and then the curiosity detail. A missing TITLE or MESSAGE becomes an empty
     * string.
     */
    fun processIntent(intent: Intent?) {
        intent?.extras?.let {
            it.run {

                if (containsKey(BOX_ID)) {
                    navigationController.navigateToBoxDetailFragment(getInt(BOX_ID), getString(TITLE) ?: "")
                }

                if (containsKey(CURIOSITY_ID)) {
                    navigationController.navigateToCuriosityDetailFragment(getInt(CURIOSITY_ID))
                }

                if (containsKey(SHOW_DIALOG)) {
                    alert(getString(MESSAGE) ?: "", getString(TITLE) ?: "") {
                        okButton {}
                    }.show()
                }


            }
        }
    }


    /**
     * Compares the class name against each entry in ActivityManager's list of running services and
     * returns true on the first match.
     */
    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }
}
