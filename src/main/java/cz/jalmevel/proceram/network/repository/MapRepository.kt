/*
 * Provides the stored map as refreshable LiveData and refreshes it from the server through
 * NetworkBoundResource when allowed. The caller can switch off network fetching and read only the
 * database.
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
import cz.jalmevel.proceram.network.model.ProceramMap
import java.util.concurrent.TimeUnit

/**
 * Repository map
 */
object MapRepository {
    private val repoListRateLimit = RateLimiter<String>(60, TimeUnit.MINUTES)

    fun loadMap(owner: String = "all", shouldFetch: Boolean = true): RefreshableLiveData<Resource<ProceramMap>> {
        return object : NetworkBoundResource<ProceramMap, ProceramMap>(){
            override fun saveCallResult(item: ProceramMap) {
                ProceramDatabase.getDatabase(appContext)?.proceramMapDao()?.insert(item)
            }

            /**
             * Both conditions must hold: shouldFetch = false never calls the server, even with no
             * cached map; with true, it fetches when nothing is stored or once the owner's
             * 60-minute window has passed.
             */
            override fun shouldFetch(data: ProceramMap?): Boolean = (shouldFetch && (data == null || repoListRateLimit.shouldFetch(owner)))

            override fun loadFromDb(): LiveData<ProceramMap> = ProceramDatabase.getDatabase(appContext)?.proceramMapDao()?.load()?: AbsentLiveData.create()

            /**
             * A failed call clears the key, so the next load tries the server again.
             */
            override fun onFetchFailed() { repoListRateLimit.reset(owner) }

            override fun createCall(): LiveData<ApiResponse<ProceramMap>> = IClientRest.instance.loadMap()
        }.asRefreshableLiveData()
    }
}
