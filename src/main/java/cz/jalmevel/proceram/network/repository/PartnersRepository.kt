/*
 * Reads partner records straight from the database with no network step, and each call falls back
 * to AbsentLiveData when the database is unavailable.
 */
package cz.jalmevel.proceram.network.repository

import android.arch.lifecycle.LiveData
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.proceram.appContext
import cz.jalmevel.proceram.network.database.ProceramDatabase
import cz.jalmevel.proceram.network.model.Partner

/**
 * Repository to specific data
 */
object PartnersRepository {

    /**
     * Load the partner records from the commodity.
     */
    fun loadPartnerFromCommodityId(commodityId: Int): LiveData<Partner> {
        // Looks the partner up through the commodity link rather than by partner id.
        return ProceramDatabase.getDatabase(appContext)?.commodityPartnerDao()?.loadFirstPartnerWhereCommodity(commodityId) ?: AbsentLiveData.create()
    }

    fun loadPartner(partnerId: Int): LiveData<Partner> {
        return ProceramDatabase.getDatabase(appContext)?.partnerDao()?.load(partnerId) ?: AbsentLiveData.create()
    }
}
