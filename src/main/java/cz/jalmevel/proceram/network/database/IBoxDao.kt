/*
 * Box queries: observable lists of all boxes or one partner's boxes, single boxes by id, and a
 * search for a box in a zone whose showed_date is missing or older than the cutoff. LiveData
 * variants are refreshed by Room whenever the table changes. The plain variants run synchronously
 * and return a one-off snapshot.
 */
package cz.jalmevel.proceram.network.database

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import cz.jalmevel.proceram.network.model.Box

import java.util.Date

@Dao
interface IBoxDao : IBaseDao<Box> {

    @Query( "SELECT * FROM $T_BOX" )
    fun loadAll( ): LiveData<List <Box>>

    @Query( "SELECT * FROM $T_BOX" )
    fun loadAllWithoutLiveData( ): List <Box>

    @Query( "SELECT * FROM $T_BOX WHERE  partner_id = :partner_id" )
    fun loadList( partner_id: Int): LiveData<List <Box>>

    @Query( "SELECT * FROM $T_BOX WHERE box_id = :box_id LIMIT 1" )
    fun load( box_id: Int): LiveData <Box>

    /**
     * Synchronous lookup that yields null when no box has this id.
     */
    @Query( "SELECT * FROM $T_BOX WHERE box_id = :box_id LIMIT 1" )
    fun loadWithoutLiveData( box_id: Int): Box?

    @Query( "SELECT * FROM $T_BOX WHERE partner_id = :partner_id LIMIT 1" )
    fun loadFirstBoxForPartner( partner_id: Int): LiveData<Box>

    //vychozi hodnota: pred 24 hodinami
    @Query( "SELECT * FROM $T_BOX WHERE zone_id = :zone_id AND (showed_date < :yesterdayLong OR showed_date is null) LIMIT 1")
    fun loadUnshowedBoxInZone( zone_id: Int, yesterdayLong: Long = Date().time - 86_400_000L ): Box?

    @Query( "DELETE FROM $T_BOX" )
    fun deleteAll()
}
