/*
 * A foreground service that tracks indoor position, matches each high-accuracy fix to a zone
 * polygon and, after that zone's delay, shows a notification for a box or curiosity in it. A start
 * without the stop action posts an ongoing notification and waits until both zone and box data
 * have left LOADING. It then stores the lists and starts the positioning engine once. Zone changes
 * restart a one-second tick on refreshHandler, which counts seconds in the zone and runs the
 * lookup at postpone_second. The stop action, positioning errors and destruction all clear the
 * tick.
 */
package cz.jalmevel.proceram.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.arch.lifecycle.LifecycleService
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.philips.indoorpositioning.library.IndoorPositioning

import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.proceram.EventBus
import cz.jalmevel.proceram.Notifications
import cz.jalmevel.proceram.R
import cz.jalmevel.proceram.events.IndoorLocationUpdateEvent
import cz.jalmevel.proceram.network.RefreshableLiveData
import cz.jalmevel.proceram.network.model.Box
import cz.jalmevel.proceram.network.model.Curiosity
import cz.jalmevel.proceram.network.model.Location
import cz.jalmevel.proceram.network.model.Zone
import cz.jalmevel.proceram.network.repository.BoxesRepository
import cz.jalmevel.proceram.network.repository.CuriositiesRepository
import cz.jalmevel.proceram.network.repository.ZonesRepository

import de.komoot.rother_touren.utils.Tupple2
import de.komoot.rother_touren.utils.zip

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

import org.jetbrains.anko.coroutines.experimental.POOL

/**
 * Used by both startForeground calls, so a refresh replaces the same notification rather than
 * adding one.
 */
const val SCANNING_SERVICE_NOTIFICATION_ID = 101
/**
 * Action set on the notification's cancel button intent; onStartCommand checks it to stop instead
 * of scan.
 */
const val SCANNING_SERVICE_STOP = "cancel"

class ScanningService : LifecycleService() {


    override fun onBind(intent: Intent?): IBinder? {
        super.onBind(intent)
        return null
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(): String {
        val channelId = "scanning_service"
        val channelName = "scanning service"
        val chan = NotificationChannel(
                channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH)
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        service.createNotificationChannel(chan)
        return channelId
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // The stop action arrives through the PendingIntent built in getServiceNotification, which
        // targets this same service.
        if (intent.action == SCANNING_SERVICE_STOP) {
            println("Stop service")
            stopAll()
        } else {
            startForeground(SCANNING_SERVICE_NOTIFICATION_ID, getServiceNotification())
            this.zonesLiveData.zip(this.boxesLiveData).observe(this, Observer { tupple: Tupple2<Resource<List<Zone>>, Resource<List<Box>>>? ->
                if (tupple?.first?.status == Status.LOADING) {
                    return@Observer
                }
                if (tupple?.second?.status == Status.LOADING) {
                    return@Observer
                }
                // A resource with null data keeps the previous list; zones and boxes are only ever
                // assigned here, before prepareScan.
                tupple?.first?.let {
                    it.data?.let { data -> this.zones = data }
                }
                tupple?.second?.let { it.data?.let { data -> this.boxes = data } }
                // Runs on every qualifying emission, but prepareIndoorPositioning returns early
                // once ip is set, so the engine starts only once.
                this.prepareScan()

            })

        }
        // If the process is killed the system does not recreate the service until it is started
        // again.
        return Service.START_NOT_STICKY
    }

    /**
     * Removes the notification, stops the service and cancels any pending tick, so no countdown
     * survives.
     */
    private fun stopAll() {
        stopForeground(true)
        stopSelf()
        stopTick()
    }

    private fun updateServiceNotification() {
        startForeground(SCANNING_SERVICE_NOTIFICATION_ID, getServiceNotification())
    }

    fun getServiceNotification(): Notification {
        // Channels exist only from API 26; below that the builder's channel ID is unused, so an
        // empty string is passed.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createNotificationChannel() else ""

        val serviceIntent = Intent(this, ScanningService::class.java).apply {
            action = SCANNING_SERVICE_STOP
        }
        val servicePendingIntent = PendingIntent.getService(this, 0, serviceIntent, 0)

        val notification = NotificationCompat.Builder(this, channelId)
                .setContentTitle("Hledaní zajímavostí na základě Vaší polohy.")
                .setSmallIcon(R.drawable.nlc_notif_icon)
                .setOngoing(true)
                .addAction(R.drawable.close_circle, "Zrušit", servicePendingIntent)
                .build()
        return notification
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    /**
     * Clears the tick and stops and unregisters the positioning engine if one was created.
     */
    override fun onDestroy() {
        super.onDestroy()
        println("XXXX onDestroi Service")
        // However the service ends, the zone countdown ends with it.
        stopTick()
        this.ip?.let {
            if (it.isRunning()) {
                it.stop()
            }
            it.unregister()
        }
    }

    /**
     * MARK: PROPERTIES
     */
    private val SECOND = 1000L

    /**
     * Drives refreshRunnable; removeCallbacks on it is how the one-second loop is stopped.
     */
    val refreshHandler = Handler()

    /**
     * Null until prepareIndoorPositioning; a non-null value is the guard against building a second
     * engine.
     */
    private var ip: IndoorPositioning? = null

    /**
     * Created on first access, which happens in onStartCommand when the two sources are zipped.
     */
    val boxesLiveData: RefreshableLiveData<Resource<List<Box>>> by lazy { BoxesRepository.loadBoxes() }
    val zonesLiveData: RefreshableLiveData<Resource<List<Zone>>> by lazy { ZonesRepository.loadAllZones() }

    /**
     * Passed to register with the positioning listener.
     */
    private val ipHandler = Handler()

    /**
     * Reading these before the first non-loading emission throws; getZoneOfPolygon reads boxes and
     * location updates read zones.
     */
    lateinit var boxes: List<Box>
    lateinit var zones: List<Zone>
    lateinit var curiosities: List<Curiosity>

    private val indoorPositioningListener = object : IndoorPositioning.Listener {
        override fun didFailWithError(error: IndoorPositioning.Listener.Error) {
            when (error) {
                // Unsupported hardware gets a user-visible error notification before the service
                // stops.
                IndoorPositioning.Listener.Error.CAMERA_NOT_SUPPORTED, IndoorPositioning.Listener.Error.DEVICE_NOT_SUPPORTED -> {
                    Notifications.showNotification(getString(R.string.error),
                            getString(R.string.your_device_is_not_supported), null, null, true)
                    stopAll()

                }

                // Location problems stop the service without notifying the user.
                IndoorPositioning.Listener.Error.LOCATION_DISABLED, IndoorPositioning.Listener.Error.LOCATION_ACCESS_ERROR, IndoorPositioning.Listener.Error.LOCATION_TIMEOUT -> {
                    stopAll()
                }
            }

        }

        override fun didUpdateHeading(heading: Map<String, Any>) {
        }

        override fun didUpdateLocation(location: Map<String, Any>) {
            // These casts throw if a key is missing or holds another type.
            var lat = location.get("kIPLocationLatitude") as Double
            var lon = location.get("kIPLocationLongitude") as Double


            var accuracyLevel = location.get("kIPLocationExpectedAccuracyLevel") as Int
            // Only HIGH fixes post the location event or change the zone; other levels are
            // ignored.
            when (IndoorPositioning.Listener.ExpectedAccuracyLevel.fromInteger(accuracyLevel)) {
                IndoorPositioning.Listener.ExpectedAccuracyLevel.HIGH -> {
                    EventBus.instance.post(IndoorLocationUpdateEvent(lat, lon))

                    val loc = LatLng(lat, lon)
                    val zone = getZoneOfPolygon(loc, zones)

                    println("XXXX zode_ID : ${zone?.zone_id}")

                    // Leaving every zone clears lastZone, so re-entering the same zone later
                    // counts as new and restarts the tick.
                    if (zone == null) {
                        stopTick()
                    } else {
                        // Staying in the same zone keeps counting; a different zone_id resets
                        // seconds to zero.
                        if (lastZone?.zone_id != zone.zone_id) {
                            lastZone = zone
                            startTick()
                        }
                    }
                }
            }

            accuracyLevel = location.get("kIPLocationExpectedAccuracyLevel") as Int
            when (IndoorPositioning.Listener.ExpectedAccuracyLevel.fromInteger(accuracyLevel)) {
                IndoorPositioning.Listener.ExpectedAccuracyLevel.HIGH -> {
                }
            }
        }
    }

    fun prepareScan() {
        prepareIndoorPositioning()
    }


    fun prepareIndoorPositioning() {
        if (this.ip != null) return
        println("XXXXX prepareIndoorPositioning")
        this.ip = IndoorPositioning(this.applicationContext)

        this.ip?.let {

            it.setConfiguration(getString(R.string.app_configuration_my))
            it.setHeadingOrientation(
                    IndoorPositioning.IndoorPositioningHeadingOrientation.PORTRAIT)
            it.register(this.indoorPositioningListener, this.ipHandler)
            it.start()
        }

    }


    /**
     * MARK: Refresh functions
     */
    var lastZone: Zone? = null
    /**
     * Seconds spent in lastZone; reset by startTick, stopTick and each time a notification is
     * triggered.
     */
    var seconds: Int = 0

    var refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            val postponeSecond = lastZone?.postpone_second
            // A zone without postpone_second keeps the loop running but never counts or triggers.
            if (lastZone == null || postponeSecond == null) {
                seconds = 0
            } else {
                seconds = seconds + 1
                // With postpone_second 3, startTick runs this at once (1), then after 1 s (2) and
                // 2 s (3), firing and resetting; later firings come every 3 s.
                if (seconds >= postponeSecond) {
                    seconds = 0
                    findBoxOrCuriosityAndShowNotification()
                }
            }
            println("XXXX seconds in zone: ${seconds}")
            // Reschedules itself indefinitely; only removeCallbacks in startTick or stopTick
            // breaks the chain.
            refreshHandler.postDelayed(this, SECOND)
        }
    }

    fun startTick() {
        // Removing first keeps a single chain running, so repeated zone changes never double the
        // tick rate.
        refreshHandler.removeCallbacks(this.refreshRunnable)
        this.seconds = 0
        refreshHandler.postDelayed(this.refreshRunnable, 0)
    }

    fun stopTick() {
        refreshHandler.removeCallbacks(this.refreshRunnable)
        // Clearing lastZone makes the next zone found count as a change in didUpdateLocation.
        lastZone = null
        seconds = 0
    }

    fun findBoxOrCuriosityAndShowNotification() {
        lastZone?.let {
            // Runs off the main thread: an unshown box in the zone is preferred, a random unshown
            // curiosity is the fallback, and the chosen item's showed date is updated before
            // notifying.
            GlobalScope.async(POOL) {
                val box = BoxesRepository.loadUnshowedBoxInZone(it.zone_id)
                box?.let {
                    BoxesRepository.updateShowedDateOfBox(it)
                    Notifications.showNotification(
                            "${getString(R.string.box_title)} ${it.title}", getString(R.string.click_and_show_content),
                            it.box_id)
                } ?: run {
                    val curiosity = CuriositiesRepository.loadUnshowedRandomCuriosityInZone(it.zone_id)
                    curiosity?.let {
                        CuriositiesRepository.updateShowedDateOfCuriosity(it)
                        Notifications.showNotification(
                                it.title ?: "", getString(R.string.click_and_show_content),
                                curiosityId = it.curiosity_id)
                    }
                }
            }
        }

    }

    /**
     * MARK: Helpers
     */
    // Prefers a containing zone that has a box; otherwise the last containing zone.
    fun getZoneOfPolygon(myLoc: LatLng, zones: List<Zone>): Zone? {
        // E.g. if zones A and B both contain the point and only B has a box, B is returned; if
        // neither has one, the later in list order wins. Zones with a null polygon are skipped.
        var result: Zone? = null
        for (zone in zones) {
            val polygon = zone.location_polygon
            polygon?.let {
                val inPolygon = isLocInPolygon(myLoc, it)
                if (inPolygon) {
                    for (box in this.boxes) {
                        if (zone.zone_id == box.zone_id) {
                            return zone
                        }
                    }
                    result = zone
                }
            }
        }
        return result
    }

    fun isLocInPolygon(myLoc: LatLng, polygon: List<Location>): Boolean {
        // Points without latLng are dropped, and edges are tested as straight non-geodesic
        // segments.
        val latLngs = polygon.mapNotNull { it.latLng }
        return PolyUtil.containsLocation(myLoc, latLngs, false)
    }


}
