/*
 * Keeps the local zone table in step with the server: loadAllZones serves stored zones and,
 * through NetworkBoundResource, replaces them with the server's list when a fetch is due. A
 * per-owner 60-minute rate limiter decides when a fetch is due, and a failed fetch clears it.
 */
package cz.jalmevel.proceram.network.repository

import android.arch.lifecycle.LiveData
import com.android.example.github.api.ApiResponse
import com.android.example.github.util.RateLimiter
import cz.jalmevel.et_kutils.network.repository.NetworkBoundResource
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.proceram.appContext
import cz.jalmevel.proceram.network.IClientRest
import cz.jalmevel.proceram.network.RefreshableLiveData
import cz.jalmevel.proceram.network.database.ProceramDatabase
import cz.jalmevel.proceram.network.model.Zone
import java.util.concurrent.TimeUnit

object ZonesRepository {
    private val repoListRateLimit = RateLimiter<String>(60, TimeUnit.MINUTES)

    /**
     * Loads all zones from the host.
     * The repository always displays content from the database when is empty,
     * or has expired.
     */
    fun loadAllZones(owner: String = "all"): RefreshableLiveData<Resource<List<Zone>>> {
        return object : NetworkBoundResource<List<Zone>, List<Zone>>(){
            override fun saveCallResult(item: List<Zone>) {
                // The table is cleared before the new list is inserted, so zones the server no
                // longer returns disappear; an empty list from the server leaves no zones stored.
                ProceramDatabase.getDatabase(appContext)?.let { database ->
                    database.zoneDao().deleteAll()
                    database.zoneDao().insert(*item.toTypedArray())
                }
            }

            /**
             * E.g. if an "all" load fetched at 10:00, a load at 10:30 shows the stored zones only.
             */
            override fun shouldFetch(data: List<Zone>?): Boolean = data == null || repoListRateLimit.shouldFetch(owner)

            override fun loadFromDb(): LiveData<List<Zone>> = ProceramDatabase.getDatabase(appContext)?.zoneDao()?.loadAll()?: AbsentLiveData.create()

            override fun onFetchFailed() { repoListRateLimit.reset(owner) }

            override fun createCall(): LiveData<ApiResponse<List<Zone>>> = IClientRest.instance.allZones()

        }.asRefreshableLiveData()
    }
}
