/*
 * Loads through the view models and BaseRepository with the Showroom server up or stopped, then
 * checks the emitted Resource values, the rows Room keeps and when a load goes back to the server.
 * load() observes a LiveData forever and collects every emission until a finished one arrives.
 * fetched() tells a server fetch from a cache hit, and onDisk() runs Room work off the main
 * thread. Before each test the server is started and local data reset; ShadowSystemClock moves
 * time forward where a cache must go stale.
 */
package cz.jalmevel.proceram.network

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.proceram.network.database.ProceramDatabase
import cz.jalmevel.proceram.network.model.CommodityPartner
import cz.jalmevel.proceram.network.model.Curiosity
import cz.jalmevel.proceram.network.model.Email
import cz.jalmevel.proceram.network.model.EmailResp
import cz.jalmevel.proceram.network.model.Partner
import cz.jalmevel.proceram.network.repository.BaseRepository
import cz.jalmevel.proceram.testing.Showroom
import cz.jalmevel.proceram.testing.resetLocalData
import cz.jalmevel.proceram.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * Loading through the view models and repositories against the stand-in showroom server.
 */
@RunWith(RobolectricTestRunner::class)
class DataLoadingTest {

    @Before
    fun setUp() {
        // Each test starts with the server up and local data reset, so no cache from an earlier
        // test answers its loads.
        Showroom.start()
        resetLocalData()
    }

    /** Observes live until it holds a finished (not LOADING) resource; returns every value seen. */
    private fun <T> load(live: LiveData<Resource<T>>): List<Resource<T>?> {
        val seen = mutableListOf<Resource<T>?>()
        // The observer is never removed, so the caller's list keeps growing with later emissions,
        // which a2 relies on after refresh().
        live.observeForever { seen.add(it) }
        // A null value or LOADING keeps waiting; any other status ends the wait.
        waitUntil { seen.lastOrNull()?.status.let { it != null && it != Status.LOADING } }
        return seen
    }

    /** True when the load went to the server: only a fetch emits LOADING with the cached data. */
    private fun fetched(seen: List<Resource<*>?>) = seen.any { it?.status == Status.LOADING && it.data != null }

    private fun onDisk(block: (ProceramDatabase) -> Unit) {
        val db = ProceramDatabase.getDatabase(RuntimeEnvironment.getApplication())!!
        // Room refuses queries on the main thread, so the block runs on its own thread; join()
        // makes the call finish before the test reads results.
        Thread { block(db) }.apply { start(); join() }
    }

    @Test
    fun a13_listIsStoredInRoomAndServedFromThereWithinTheHour() {
        val first = load(CuriosityViewModel().curiosities)
        assertEquals(Status.SUCCESS, first.last()!!.status)
        // Highest priority first, no priority last.
        assertEquals(listOf(20, 22, 21, 23), first.last()!!.data!!.map { it.curiosity_id })

        // The second load has no server, so its success can only come from Room.
        Showroom.stop()
        val second = load(CuriosityViewModel().curiosities)
        assertEquals(Status.SUCCESS, second.last()!!.status)
        assertEquals(first.last()!!.data, second.last()!!.data)
        // No LOADING emission carried cached data, so this load did not go to the server.
        assertFalse(fetched(second))
    }

    @Test
    fun a13_failedFetchCarriesTheCachedDataAndTheNextLoadRetries() {
        val first = load(ZonesViewModel().zones).last()!!
        assertEquals(Status.SUCCESS, first.status)
        assertEquals(listOf(100, 101, 102), first.data!!.map { it.zone_id }.sorted())
        // The polygon went through Room and back with its points usable for the zone check.
        assertEquals(4, first.data!!.first { it.zone_id == 100 }.location_polygon!!.mapNotNull { it.latLng }.size)

        // 61 minutes is past the hour, so the cached zones count as stale and the next load
        // fetches.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61))
        Showroom.stop()
        val failed = load(ZonesViewModel().zones).last()!!
        assertEquals(Status.ERROR_CONNECTION, failed.status)
        // The failed fetch still carries the cached zones.
        assertEquals(first.data, failed.data)

        Showroom.start()
        val retried = load(ZonesViewModel().zones)
        // Once the server is back, the next load fetches again rather than serving the cache.
        assertTrue(fetched(retried))
        assertEquals(Status.SUCCESS, retried.last()!!.status)
    }

    @Test
    fun a2_retryRefreshAfterALoadWithoutDataEndsInSuccess() {
        Showroom.stop()
        val zones = ZonesViewModel().zones
        val seen = load(zones)
        // With no cache and no server, the error carries an empty list as its data.
        assertEquals(Resource.errorConnection<Any>(seen.last()!!.message, emptyList<Any>()), seen.last())

        Showroom.start()
        // Remembers where the failed load's emissions end, so only the refresh's are checked.
        val failedLoad = seen.size
        zones.refresh()
        waitUntil { seen.last()?.status == Status.SUCCESS }
        // Let the database settle: no source of the failed load may report its error again.
        Thread.sleep(200)
        waitUntil { true }
        // The refresh emits two LOADING values, then SUCCESS, and no late error from the failed
        // load.
        assertEquals(listOf(Status.LOADING, Status.LOADING, Status.SUCCESS), seen.drop(failedLoad).map { it?.status })
        assertEquals(3, seen.last()!!.data!!.size)

        // A refresh lets go of the earlier load: its source no longer answers a database change.
        Showroom.stop()
        zones.refresh()
        waitUntil { seen.last()?.status == Status.ERROR_CONNECTION }
        // Deleting zones changes the database after the failed refresh; the status must stay the
        // error.
        onDisk { it.zoneDao().deleteAll() }
        Thread.sleep(200)
        waitUntil { true }
        assertEquals(Status.ERROR_CONNECTION, seen.last()!!.status)
    }

    @Test
    fun a5_commodityLoadReplacesItsPartnersAndCuriosities() {
        onDisk { db ->
            db.curiosityDao().insert(Curiosity(99, 98, 1, null, "Stará zajímavost", null, null, 1))
            db.partnerDao().insert(Partner(98, null, "Starý partner", null))
            db.commodityPartnerDao().insert(CommodityPartner(1, 98))
            // Also a partner of commodity 2, so its row stays.
            db.partnerDao().insert(Partner(97, null, "Sdílený partner", null))
            db.commodityPartnerDao().insert(CommodityPartner(1, 97))
            db.commodityPartnerDao().insert(CommodityPartner(2, 97))
        }
        val viewModel = CommoditiesViewModel()
        val seen = mutableListOf<Resource<*>?>()
        viewModel.commodity.observeForever { seen.add(it) }
        // Setting the id is what starts the commodity load.
        viewModel.commodityId.value = 1
        waitUntil { seen.lastOrNull()?.status == Status.SUCCESS }
        assertEquals("Obklady a dlažby", (seen.last()!!.data as cz.jalmevel.proceram.network.model.Commodity).title)

        var links = emptyList<Int>()
        var curiosities = emptyList<Int>()
        val partners = mutableListOf<Int>()
        onDisk { db ->
            links = db.commodityPartnerDao().loadAllPartnerWhereCommodity(1)!!.map { it.partner_id }.sorted()
            curiosities = db.curiosityDao().loadAllWithoutLiveData().filter { it.commodity_id == 1 }.map { it.curiosity_id }.sorted()
            // Reads every partner row, not only those linked to commodity 1; use closes the
            // cursor.
            db.query("SELECT partner_id FROM Partner ORDER BY partner_id", null).use { while (it.moveToNext()) partners.add(it.getInt(0)) }
        }
        // Only the server's links for commodity 1 remain.
        assertEquals(listOf(10, 11), links)
        // The stale curiosity 99 is gone; only the server's curiosities for commodity 1 remain.
        assertEquals(listOf(20, 21), curiosities)
        // Partner 98 lost its only link and its row; 97, still linked to commodity 2, stays.
        assertEquals(listOf(10, 11, 97), partners)
    }

    private fun send(email: Email): Resource<EmailResp> {
        var result: Resource<EmailResp>? = null
        // The observer sees only the finished result; the poll below still skips any LOADING
        // value.
        BaseRepository.sendEmail(email).observeOnceWhenFinished(Observer { result = it })
        waitUntil { result.let { it != null && it.status != Status.LOADING } }
        return result!!
    }

    @Test
    fun a8_sendEmailIsAcceptedRefusedOrFailsOnConnection() {
        val before = Showroom.sentEmails().size
        val accepted = send(Email(31, null, listOf(42), "jan.novak@example.cz", null))
        assertEquals(Resource.success(EmailResp(true)), accepted)
        val recorded = Showroom.sentEmails().drop(before)
        assertEquals(1, recorded.size)
        // Recorded JSON numbers read as doubles, so box 31 is 31.0 and tag 42 is 42.0.
        assertEquals(31.0, recorded[0]["box_id"])
        assertEquals(listOf(42.0), recorded[0]["tags"])

        // No curiosity 77 on the server: it answers, but does not send.
        assertEquals(Resource.success(EmailResp(false)), send(Email(null, 77, null, "jan.novak@example.cz", null)))

        Showroom.stop()
        // With the server stopped, the send fails with ERROR_CONNECTION and nothing is recorded.
        assertEquals(Status.ERROR_CONNECTION, send(Email(null, 20, null, "jan.novak@example.cz", null)).status)
        // Of the three sends, only the accepted one was recorded.
        assertEquals(before + 1, Showroom.sentEmails().size)
    }
}
