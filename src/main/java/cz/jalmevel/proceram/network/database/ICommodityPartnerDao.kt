/*
 * Access to the commodity-partner link table: reading the links of one commodity, resolving one
 * partner through a join, and removing links.
 */
package cz.jalmevel.proceram.network.database

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import cz.jalmevel.proceram.network.model.CommodityPartner
import cz.jalmevel.proceram.network.model.Partner

@Dao
interface ICommodityPartnerDao : IBaseDao<CommodityPartner> {

    /**
     * Synchronous read of every link row that points at this commodity.
     */
    @Query( "SELECT * FROM $T_COMMODITY_PARTNER WHERE commodity_id = :commodity_id" )
    fun loadAllPartnerWhereCommodity( commodity_id: Int): List<CommodityPartner>?

    //Partner, podle przstřední tabulky CommodityPartner
    @Query( "SELECT * FROM $T_PARTNER " +
        "INNER JOIN $T_COMMODITY_PARTNER ON $T_PARTNER.partner_id=$T_COMMODITY_PARTNER.partner_id " +
        "WHERE commodity_id = :commodity_id LIMIT 1" )
    /**
     * With no ORDER BY, which of several linked partners is returned is not defined; the LiveData
     * holds null while none matches.
     */
    fun loadFirstPartnerWhereCommodity( commodity_id: Int): LiveData<Partner>

    @Query( "DELETE FROM $T_COMMODITY_PARTNER" )
    fun deleteAll()

    /**
     * Removes link rows only; the Partner table is not queried here.
     */
    @Query( "DELETE FROM $T_COMMODITY_PARTNER WHERE commodity_id = :commodity_id" )
    fun deleteAllPartnersWhereCommodity( commodity_id: Int)
}
