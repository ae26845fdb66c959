/*
 * Partner reads observed as LiveData, and deletes of the whole table or of one partner by id.
 */
package cz.jalmevel.proceram.network.database

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import cz.jalmevel.proceram.network.model.Partner

@Dao
interface IPartnerDao : IBaseDao<Partner> {

    @Query( "SELECT * FROM $T_PARTNER" )
    fun loadAll( ): LiveData<List <Partner>>

    @Query( "SELECT * FROM $T_PARTNER WHERE partner_id = :partner_id LIMIT 1" )
    fun load( partner_id: Int): LiveData <Partner>

    @Query( "DELETE FROM $T_PARTNER" )
    fun deleteAll()

    /**
     * Deleting an absent id changes nothing and raises no error.
     */
    @Query( "DELETE FROM $T_PARTNER WHERE partner_id = :partner_id" )
    fun deletePartner( partner_id: Int)
}
