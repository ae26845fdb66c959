/*
 * Caches commodities, their curiosities and their partners from the REST client, using
 * NetworkBoundResource so callers see stored rows first and refreshed ones after saving. The list
 * loader replaces commodity rows, while the single-commodity loader also rebuilds that commodity's
 * curiosities and partner links. Both loaders share one rate limiter, separate from the boxes one,
 * keyed by owner name or commodity id. A failed fetch clears the key so the next load retries.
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
import cz.jalmevel.proceram.network.database.ProceramDatabase
import cz.jalmevel.proceram.network.database.T_COMMODITY_PARTNER
import cz.jalmevel.proceram.network.model.Commodity
import cz.jalmevel.proceram.network.model.CommodityPartner
import java.util.concurrent.TimeUnit

object CommoditiesRepository {
    private val repoListRateLimit = RateLimiter<String>(60, TimeUnit.MINUTES)

    fun loadCommodities(owner: String = "all"): LiveData<Resource<List<Commodity>>> {
        return object : NetworkBoundResource<List<Commodity>, List<Commodity>>() {
            /**
             * Collects the fetched ids and passes them to deleteAllNotUpdated before inserting, so
             * the delete works on the old rows and the insert then writes every fetched commodity.
             */
            override fun saveCallResult(item: List<Commodity>) {
                var commodityIds = arrayListOf<Int>()
                item.forEach { commodity ->
                    commodityIds.add(commodity.commodity_id)
                }

                ProceramDatabase.getDatabase(getAppContext())?.commodityDao()?.deleteAllNotUpdated(commodityIds)
                ProceramDatabase.getDatabase(getAppContext())?.commodityDao()?.insert(*item.toTypedArray())
            }

            /**
             * Missing or empty data always fetches; otherwise only the first call per owner key
             * within the hour does.
             */
            override fun shouldFetch(data: List<Commodity>?): Boolean {
                return data == null || data.isEmpty() || repoListRateLimit.shouldFetch(owner)
            }

            override fun loadFromDb(): LiveData<List<Commodity>> {
                return ProceramDatabase.getDatabase(getAppContext())?.commodityDao()?.loadAll() ?: AbsentLiveData.create()
            }

            override fun onFetchFailed() {
                repoListRateLimit.reset(owner)
            }

            override fun createCall(): LiveData<ApiResponse<List<Commodity>>> = IClientRest.instance.allCommodities()
        }.asLiveData()
    }

    fun loadCommodity(commodityId: Int): LiveData<Resource<Commodity>> {
        return object : NetworkBoundResource<Commodity, Commodity>() {
            /**
             * Writes the commodity first, then replaces its curiosities, then rebuilds its partner
             * links. Nothing is written if no database is returned.
             */
            override fun saveCallResult(item: Commodity) {
                val database = ProceramDatabase.getDatabase(getAppContext()) ?: return

                database.commodityDao()?.insert(item)

                // Clearing first removes curiosities the server no longer sends; null curiosities
                // leave this commodity with none.
                database.curiosityDao().deleteAllWhereCommodity(item.commodity_id)
                item.curiosities?.forEach {
                    database.curiosityDao()?.insert(it)
                }

                // Removes the link for every partner linked to this commodity, and the partner row
                // itself unless another commodity still links it; both are re-created below.
                database.commodityPartnerDao().loadAllPartnerWhereCommodity(item.commodity_id)?.forEach {
                    database.commodityPartnerDao().delete(it)
                    // Runs after this link is deleted, so it counts only links from other
                    // commodities. Example: partner 3 is linked to commodities 1 and 2; loading
                    // commodity 1 removes link (1,3), finds (2,3) and keeps partner 3. The cursor
                    // is closed by use.
                    if (database.query("SELECT 1 FROM $T_COMMODITY_PARTNER WHERE partner_id = ?", arrayOf(it.partner_id)).use { c -> c.count == 0 })
                        database.partnerDao().deletePartner(it.partner_id)
                }

                // Each partner in the response gets its link row and its own row written again.
                item.partners?.forEach {
                    database.commodityPartnerDao()?.insert(CommodityPartner(item.commodity_id, it.partner_id))

                    database.partnerDao()?.insert(it)
                }
            }

            /**
             * Commodity ids are keyed as strings (id 1 uses "1") in the same limiter as owner
             * keys.
             */
            override fun shouldFetch(data: Commodity?): Boolean {
                return data == null || repoListRateLimit.shouldFetch(commodityId.toString())
            }

            override fun loadFromDb(): LiveData<Commodity> {
                return ProceramDatabase.getDatabase(getAppContext())?.commodityDao()?.load(commodityId) ?: AbsentLiveData.create()
            }

            override fun onFetchFailed() {
                repoListRateLimit.reset(commodityId.toString())
            }

            override fun createCall(): LiveData<ApiResponse<Commodity>> = IClientRest.instance.loadCommodity(commodityId)
        }.asLiveData()
    }
}
