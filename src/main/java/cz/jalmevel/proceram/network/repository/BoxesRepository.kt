/*
 * Serves boxes and their tags to callers from the local database and refreshes them from the REST
 * client through NetworkBoundResource. Each network-backed loader consults the shared rate limiter
 * in shouldFetch and writes responses through saveBox. When a fetch fails, onFetchFailed clears
 * the limiter key so the next load retries. Offline loaders only read the database and return
 * AbsentLiveData when no database is available. saveBox keeps the locally recorded showed_date of
 * boxes that are already stored.
 */
package cz.jalmevel.proceram.network.repository

import android.arch.lifecycle.LiveData
import com.android.example.github.api.ApiResponse
import com.android.example.github.util.RateLimiter
import cz.jalmevel.et_kutils.network.repository.NetworkBoundResource
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.proceram.getAppContext
import cz.jalmevel.proceram.network.IClientRest
import cz.jalmevel.proceram.network.RefreshableLiveData
import cz.jalmevel.proceram.network.database.ProceramDatabase
import cz.jalmevel.proceram.network.model.Box
import cz.jalmevel.proceram.network.model.Tag
import java.util.Date
import java.util.concurrent.TimeUnit

object BoxesRepository {
    /**
     * loadBox and loadBoxes share this limiter. Box ids are keyed as strings (box 5 uses "5") and
     * owners by name ("all" by default). A key passes at most once per 60 minutes until it is
     * reset.
     */
    private val repoListRateLimit = RateLimiter<String>(60, TimeUnit.MINUTES)

    /**
     * A null partnerId returns every stored box; otherwise only that partner's list is returned.
     * No network call is made.
     */
    fun loadOfflineBoxes(partnerId: Int? = null): LiveData<List<Box>> {
        return if (partnerId == null) {
            ProceramDatabase.getDatabase(getAppContext())?.boxDao()?.loadAll() ?: AbsentLiveData.create()
        } else {
            ProceramDatabase.getDatabase(getAppContext())?.boxDao()?.loadList(partnerId) ?: AbsentLiveData.create()
        }
    }

    fun loadFirstBoxForPartner(partnerId: Int): LiveData<Box> {
        return ProceramDatabase.getDatabase(getAppContext())?.boxDao()?.loadFirstBoxForPartner(partnerId) ?: AbsentLiveData.create()
    }

    fun loadBox(boxId: Int): LiveData<Resource<Box>> {
        return object : NetworkBoundResource<Box, Box>() {
            /**
             * Reads the stored copy before writing, so saveBox can carry its showed_date over.
             */
            override fun saveCallResult(item: Box) {
                val database = ProceramDatabase.getDatabase(getAppContext()) ?: return
                val currentBox = database.boxDao().loadWithoutLiveData(item.box_id)

                database.tagDao().deleteAll()
                saveBox(item, currentBox)
            }

            /**
             * Fetches when the box is not stored yet, or when this box's key has not passed the
             * limiter within the hour.
             */
            override fun shouldFetch(data: Box?): Boolean {
                return data == null || repoListRateLimit.shouldFetch(boxId.toString())
            }

            override fun loadFromDb(): LiveData<Box> {
                return ProceramDatabase.getDatabase(getAppContext())?.boxDao()?.load(boxId) ?: AbsentLiveData.create()
            }

            /**
             * Clearing the key makes the next loadBox for this id fetch again instead of waiting
             * out the hour.
             */
            override fun onFetchFailed() {
                repoListRateLimit.reset(boxId.toString())
            }

            override fun createCall(): LiveData<ApiResponse<Box>> = IClientRest.instance.loadBox(boxId)
        }.asLiveData()
    }

    /**
     * Updates the stored row rather than the passed object, stamping it with the current time. It
     * does nothing if the box is not stored.
     */
    fun updateShowedDateOfBox(box: Box) {
        val currentBox = ProceramDatabase.getDatabase(getAppContext())?.boxDao()?.loadWithoutLiveData(box.box_id)
        if (currentBox != null) {
            currentBox.showed_date = Date()
            ProceramDatabase.getDatabase(getAppContext())?.boxDao()?.update(currentBox)
        }
    }


    /**
     * With shouldFetch set to false, the result only mirrors the database and never calls the
     * server.
     */
    fun loadBoxes(owner: String = "all", shouldFetch: Boolean = true): RefreshableLiveData<Resource<List<Box>>> {
        return object : NetworkBoundResource<List<Box>, List<Box>>() {
            /**
             * The response replaces the whole table: old rows are indexed by box_id, then boxes
             * and tags are wiped and each new box is saved with its old counterpart. Example:
             * stored box 7 comes back in the response and keeps its showed_date, while a stored
             * box missing from the response is dropped.
             */
            override fun saveCallResult(items: List<Box>) {
                val database = ProceramDatabase.getDatabase(getAppContext()) ?: return

                val oldBoxesMap = HashMap<Int, Box>()
                database.boxDao().loadAllWithoutLiveData().forEach {
                    oldBoxesMap[it.box_id] = it
                }

                database.boxDao().deleteAll()
                database.tagDao().deleteAll()

                items.forEach {
                    val oldBox = oldBoxesMap[it.box_id]
                    saveBox(it, oldBox)
                }
            }

            /**
             * Missing or empty data forces a fetch. Otherwise the owner key decides; for example,
             * a second call with "all" within the hour reads only the database.
             */
            override fun shouldFetch(data: List<Box>?): Boolean {
                return shouldFetch && (data == null || data.isEmpty() || repoListRateLimit.shouldFetch(owner))
            }

            override fun loadFromDb(): LiveData<List<Box>> {
                return ProceramDatabase.getDatabase(getAppContext())?.boxDao()?.loadAll() ?: AbsentLiveData.create()
            }

            override fun onFetchFailed() {
                repoListRateLimit.reset(owner)
            }

            override fun createCall(): LiveData<ApiResponse<List<Box>>> = IClientRest.instance.allBoxes()
        }.asRefreshableLiveData()
    }

    /**
     * oldBox should be the stored row with the same box_id; passing null keeps the server's
     * showed_date.
     */
    fun saveBox(item: Box, oldBox: Box?) {
        val database = ProceramDatabase.getDatabase(getAppContext()) ?: return

        // Keep the showed date of the previously stored box
        if (oldBox != null) {
            item.showed_date = oldBox.showed_date
        }

        database.boxDao().insert(item)
        // Tags are inserted after their box; a null tag list inserts none.
        item.tags?.let {
            database.tagDao()?.insert(*it.toTypedArray())
        }
    }

    /**
     * Reads synchronously and returns null when there is no database or no matching box.
     */
    fun loadUnshowedBoxInZone(zoneId: Int): Box? {
        return ProceramDatabase.getDatabase(getAppContext())?.boxDao()?.loadUnshowedBoxInZone(zoneId)
    }

    fun loadOfflineTags(): LiveData<List<Tag>> {
        return ProceramDatabase.getDatabase(getAppContext())?.tagDao()?.loadAll() ?: AbsentLiveData.create()
    }
}
