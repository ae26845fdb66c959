package cz.jalmevel.proceram.network

import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.proceram.network.model.Zone
import cz.jalmevel.proceram.testing.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScratchRefreshTest {
    @Test
    fun retry() {
        Showroom.start(); resetLocalData(); Showroom.stop()
        val live = ZonesViewModel().zones
        val seen = mutableListOf<Resource<List<Zone>>?>()
        live.observeForever { seen.add(it) }
        waitUntil { seen.lastOrNull()?.status.let { it != null && it != Status.LOADING } }
        println("FIRST " + seen.map { it?.status to it?.data?.size })
        Showroom.start()
        seen.clear()
        live.refresh()
        waitUntil { seen.lastOrNull()?.status.let { it != null && it != Status.LOADING } }
        Thread.sleep(500); waitUntil { true }
        println("AFTER " + seen.map { it?.status to it?.data?.size })
    }
}
