/*
 * Serves curiosity records from the local database and refreshes them from the REST client through
 * NetworkBoundResource, which reads the DAO, asks shouldFetch whether to call the server, then
 * stores the response in saveCallResult. Both network loads share one 60-minute rate limiter: the
 * list is keyed by owner and single records by id. Saving keeps the showed_date already stored
 * locally, which updateShowedDateOfCuriosity sets. Offline and zone lookups read only the
 * database.
 */
package cz.jalmevel.proceram.network.repository

import android.arch.lifecycle.LiveData
import com.android.example.github.util.RateLimiter
import cz.jalmevel.et_kutils.network.repository.NetworkBoundResource
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.proceram.appContext
import cz.jalmevel.proceram.network.IClientRest
import cz.jalmevel.proceram.network.RefreshableLiveData
import cz.jalmevel.proceram.network.database.ProceramDatabase
import cz.jalmevel.proceram.network.model.Curiosity
import com.android.example.github.api.ApiResponse
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Repository to specific data
 */
object CuriositiesRepository {
    private val repoListRateLimit = RateLimiter<String>(60, TimeUnit.MINUTES)

    /**
     * Load offline curiosities in specific commodity.
     * If id is null, load curiosities without a binding to commodity id.
     */
    @Suppress("UNNECESSARY_SAFE_CALL")
    fun loadOfflineCuriosities(commodityId: Int? = null): LiveData<List<Curiosity>> {
        // A null id reads every stored curiosity, and any other id reads only that commodity's
        // list. AbsentLiveData stands in when the database is unavailable.
        return if (commodityId == null) {
            ProceramDatabase.getDatabase(appContext)?.curiosityDao()?.loadAll()?: AbsentLiveData.create()
        } else {
            ProceramDatabase.getDatabase(appContext)?.curiosityDao()?.loadList(commodityId) ?: AbsentLiveData.create()
        }
    }

    /**
     * Loads all curiosities from the host.
     * The repository always displays content from the database when is empty,
     * or has expired.
     */
    fun loadAllCuriosities(owner: String = "all"): RefreshableLiveData<Resource<List<Curiosity>>> {
        return object : NetworkBoundResource<List<Curiosity>, List<Curiosity>>(){
            override fun saveCallResult(item: List<Curiosity>) {
                ProceramDatabase.getDatabase(appContext)?.let {db ->
                    val otherData = db.curiosityDao().loadAllWithoutLiveData().mapIndexed { _, curiosity ->  curiosity.curiosity_id to curiosity }.toMap()
                    // Rows missing from the fetched list are dropped, along with any showed_date
                    // they had.
                    db.curiosityDao().deleteAll()
                    item.map { curiosity ->
                        otherData[curiosity.curiosity_id]?.let {
                            curiosity.showed_date = it.showed_date
                        }
                        db.curiosityDao().insert(curiosity)
                    }
                }
            }

            /**
             * Fetches when nothing is cached or the owner key's hour has passed; a second "all"
             * load within the hour shows the cached list only.
             */
            override fun shouldFetch(data: List<Curiosity>?): Boolean = data == null || repoListRateLimit.shouldFetch(owner)

            override fun loadFromDb(): LiveData<List<Curiosity>> = ProceramDatabase.getDatabase(appContext)?.curiosityDao()?.loadAll()?: AbsentLiveData.create()

            /**
             * Clearing the key lets the next load retry at once instead of waiting out the hour.
             */
            override fun onFetchFailed() { repoListRateLimit.reset(owner) }

            override fun createCall(): LiveData<ApiResponse<List<Curiosity>>> = IClientRest.instance.allCuriosities()

        }.asRefreshableLiveData()
    }

    /**
     * Updates the date of the zobrazení to the curiosity in the database.
     */
    fun updateShowedDateOfCuriosity(curiosity: Curiosity) {
        // Only a stored row gets the current time; if the id isn't in the database nothing
        // happens, and the passed object is never changed.
        var curiosityDB = ProceramDatabase.getDatabase(appContext)?.curiosityDao()?.loadWithoutLiveData(curiosity.curiosity_id)
        curiosityDB?.let {
            it.showed_date = Date()
            ProceramDatabase.getDatabase(appContext)?.curiosityDao()?.update(it)
        }
    }

    fun loadCuriosity(curiosityId: Int): LiveData<Resource<Curiosity>> {
        return object : NetworkBoundResource<Curiosity, Curiosity>(){
            override fun saveCallResult(item: Curiosity) {
                ProceramDatabase.getDatabase(appContext)?.let {db ->
                    db.curiosityDao().loadWithoutLiveData(item.curiosity_id)?.let {
                        item.showed_date = it.showed_date
                    }
                    db.curiosityDao().insert(item)
                }
            }

            /**
             * Keyed by the id as text, e.g. 7 becomes "7", so each curiosity has its own hour
             * apart from the list's key.
             */
            override fun shouldFetch(data: Curiosity?): Boolean = data == null || repoListRateLimit.shouldFetch(curiosityId.toString())

            override fun loadFromDb(): LiveData<Curiosity> = ProceramDatabase.getDatabase(appContext)?.curiosityDao()?.load(curiosityId)?: AbsentLiveData.create()

            override fun onFetchFailed() { repoListRateLimit.reset(curiosityId.toString()) }

            override fun createCall(): LiveData<ApiResponse<Curiosity>> = IClientRest.instance.loadCuriosity(curiosityId)

        }.asLiveData()
    }

    /**
     * Loads a curiosity that has not yet shown around, to display the next at
     * new zobrazení walkthrough. The basic condition is that it is in the correct area.
     *
     * @return data se zmožním null
     *
     */
    fun loadUnshowedRandomCuriosityInZone(zoneId: Int): Curiosity? {
        // Returns directly rather than as LiveData, giving null when the database is unavailable
        // or the DAO finds no match.
        return ProceramDatabase.getDatabase(appContext)?.curiosityDao()?.loadUnshowedRandomCuriosityInZone(zoneId)
    }
}
