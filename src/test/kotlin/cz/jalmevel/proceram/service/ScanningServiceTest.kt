/*
 * Robolectric tests that run ScanningService against a track file, which the positioning library
 * replays one line per main-looper second, and then check notifications, database marks and how
 * the service stops. setUp starts the showroom server, clears local data and registers the test on
 * the EventBus, so every IndoorLocationUpdateEvent lands in fixes. The tests read fixes.size to
 * know how far the track has played. Each test writes its track, which sets proceram.track, before
 * the service starts, because the positioning library reads that property in start(). tearDown
 * unregisters the test, destroys the service and clears the property.
 */
package cz.jalmevel.proceram.service

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.squareup.otto.Subscribe
import cz.jalmevel.proceram.EventBus
import cz.jalmevel.proceram.MainActivity
import cz.jalmevel.proceram.events.IndoorLocationUpdateEvent
import cz.jalmevel.proceram.network.database.ProceramDatabase
import cz.jalmevel.proceram.testing.Showroom
import cz.jalmevel.proceram.testing.resetLocalData
import cz.jalmevel.proceram.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors

/**
 * ScanningService as MainActivity starts it, on zones and boxes from the stand-in showroom
 * server and a recorded track replayed by the indoor positioning stand-in (one fix a second).
 * Zone 100 (postpone_second 5) holds box 30 and curiosity 20.
 */
@RunWith(RobolectricTestRunner::class)
class ScanningServiceTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Content notifications are checked under id 1 of this manager.
     */
    private val notifications get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Stays null until startService runs, which is why tearDown destroys it only when set.
     */
    private var service: ServiceController<ScanningService>? = null
    /**
     * Fixes from every service started within one test pile up here, so counts are cumulative.
     */
    private val fixes = mutableListOf<IndoorLocationUpdateEvent>()
    private val outside = "48.1670 17.1560"
    private val inZone100 = "48.16768 17.1571"

    @Subscribe
    fun onFix(event: IndoorLocationUpdateEvent) {
        fixes.add(event)
    }

    @Before
    fun setUp() {
        // The server must run before the app's first request, because IClientRest reads its URL
        // only once.
        Showroom.start()
        resetLocalData()
        EventBus.instance.register(this)
    }

    @After
    fun tearDown() {
        EventBus.instance.unregister(this)
        service?.destroy()
        // With the property unset, a later positioning start reports nothing.
        System.clearProperty("proceram.track")
    }

    @Test
    fun stayInZoneShowsItsUnshownBoxThenItsCuriosityAndMarksThemShown() {
        // A LOW-accuracy fix outside every zone must neither count nor restart the countdown.
        track(outside, inZone100, inZone100, "$outside 0", inZone100)
        // Five track lines but four expected events: the assertion below counts on the
        // LOW-accuracy line publishing no IndoorLocationUpdateEvent.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        val app = shadowOf(context as Application)
        // Robolectric only records the Intent that MainActivity passes to startService, so the
        // test builds the service itself from that Intent.
        waitUntil { app.peekNextStartedService() != null }
        val started = app.nextStartedService
        assertEquals(ScanningService::class.java.name, started.component?.className)
        startService(started)
        waitUntil { fixes.size == 1 }

        // Four seconds after the first fix, still inside zone 100's five-second window: no
        // notification yet, and one more second brings the box. This shows that the LOW fix did
        // not restart the countdown.
        seconds(4)
        assertEquals(4, fixes.size)
        assertNull(shadowOf(notifications).getNotification(1))
        seconds(1)
        val box = waitForContent()
        assertEquals("Box Koupelna Laufen Pro", box.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Klikněte a zobrazte obsah", box.extras.getString(Notification.EXTRA_TEXT))
        val boxIntent = shadowOf(box.contentIntent).savedIntent
        assertEquals(30, boxIntent.getIntExtra("box_id", -1))
        assertEquals(MainActivity::class.java.name, boxIntent.component?.className)
        assertShownRecently(onDisk { it.boxDao().loadWithoutLiveData(30)?.showed_date?.time })

        // The zone's only box was shown now, so the next round names its curiosity.
        notifications.cancelAll()
        // The track has ended, so the device stays in zone 100 for another postpone window.
        seconds(5)
        val curiosity = waitForContent()
        assertEquals("Jak vzniká glazura", curiosity.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(20, shadowOf(curiosity.contentIntent).savedIntent.getIntExtra("curiosity_id", -1))
        assertShownRecently(onDisk { it.curiosityDao().loadWithoutLiveData(20)?.showed_date?.time })
        activity.pause().stop().destroy()
    }

    @Test
    fun trackOutsideEveryZoneShowsNothingAndCancelActionStopsTheService() {
        // After the first fix the clock moves 20 s, but only two lines remain, so the count stops
        // at 3.
        track(outside, outside, "48.16790 17.1575")
        startService(Intent(context, ScanningService::class.java))
        waitUntil { fixes.size == 1 }
        seconds(20)
        assertEquals(3, fixes.size)
        assertNull(shadowOf(notifications).getNotification(1))

        val shadow = shadowOf(service!!.get())
        val foreground = shadow.lastForegroundNotification
        assertEquals(SCANNING_SERVICE_NOTIFICATION_ID, shadow.lastForegroundNotificationId)
        // The first action of the foreground notification carries the cancel Intent, which is
        // replayed with startId 2 because 1 was used at start.
        val cancel = shadowOf(foreground.actions[0].actionIntent).savedIntent
        service!!.withIntent(cancel).startCommand(0, 2)
        assertTrue(shadow.isStoppedBySelf)
        assertTrue(shadow.isForegroundStopped)
    }

    @Test
    fun deviceErrorsStopTheServiceAndUnsupportedDeviceSaysSo() {
        track(inZone100, "error DEVICE_NOT_SUPPORTED")
        startService(Intent(context, ScanningService::class.java))
        waitUntil { fixes.size == 1 }
        // This second delivers the error line.
        seconds(1)
        val shadow = shadowOf(service!!.get())
        assertTrue(shadow.isStoppedBySelf)
        val error = shadowOf(notifications).getNotification(1)
        assertEquals("Chyba", error.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Vaše zařízení není podporováno", error.extras.getString(Notification.EXTRA_TEXT))
        assertTrue(shadowOf(error.contentIntent).savedIntent.getBooleanExtra("show_dialog", false))
        // Stopped in the zone: its countdown ends, no box notification follows.
        notifications.cancelAll()
        // Six seconds is longer than zone 100's five, so a live countdown would have posted by
        // now.
        seconds(6)
        assertNull(shadowOf(notifications).getNotification(1))

        service!!.destroy()
        track(inZone100, "error LOCATION_TIMEOUT")
        // A new service builds a new positioning run, which reads the track just written.
        startService(Intent(context, ScanningService::class.java))
        // The count is cumulative: this service's first fix makes 2.
        waitUntil { fixes.size == 2 }
        seconds(1)
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
        seconds(6)
        assertNull(shadowOf(notifications).getNotification(1))

        // Destroyed from outside while in the zone: its countdown ends too.
        service!!.destroy()
        track(inZone100)
        startService(Intent(context, ScanningService::class.java))
        waitUntil { fixes.size == 3 }
        // Destroyed right after its only fix, while inside the zone.
        service!!.destroy()
        seconds(6)
        // seconds() only moves the main looper's clock, so this waits in real time for other
        // threads.
        Thread.sleep(300)
        assertNull(shadowOf(notifications).getNotification(1))
    }

    private fun track(vararg lines: String) {
        val file = File.createTempFile("track", ".txt").apply { deleteOnExit() }
        file.writeText(lines.joinToString("\n"))
        System.setProperty("proceram.track", file.path)
    }

    private fun startService(intent: Intent) {
        // Flags 0, startId 1.
        service = Robolectric.buildService(ScanningService::class.java, intent).create().startCommand(0, 1)
    }

    /** Moves the clock on second by second, so the service's handlers run as on a device. */
    private fun seconds(count: Int) {
        // Each idleFor runs the tasks that fall due within that second, so the track's one-second
        // step fires once per call.
        repeat(count) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
    }

    private fun waitForContent(): Notification {
        // waitUntil idles without moving the clock, so only work already due or running on other
        // threads can post this.
        waitUntil { shadowOf(notifications).getNotification(1) != null }
        return shadowOf(notifications).getNotification(1)
    }

    /** Room refuses queries on the main (test) thread. */
    private fun <T> onDisk(query: (ProceramDatabase) -> T): T =
        Executors.newSingleThreadExecutor().run {
            // A fresh executor per call, shut down in finally even when the query throws; get()
            // rethrows a failure wrapped in ExecutionException.
            try { submit<T> { query(ProceramDatabase.getDatabase(context)!!) }.get() } finally { shutdown() }
        }

    private fun assertShownRecently(time: Long?) {
        assertNotNull(time)
        // Written within the last minute, which means during this test.
        assertTrue(System.currentTimeMillis() - time!! < 60_000)
    }
}
