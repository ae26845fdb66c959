/*
 * Curiosity queries by id, by commodity or for a zone, with priority order where lists are
 * observed. The zone query picks a random curiosity not shown since the cutoff. Deletes clear the
 * whole table or one commodity's rows.
 */
package cz.jalmevel.proceram.network.database

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import cz.jalmevel.proceram.network.model.Curiosity

import java.util.Date

@Dao
interface ICuriosityDao : IBaseDao<Curiosity> {

    @Query( "SELECT * FROM $T_CURIOSITY ORDER BY priority DESC" )
    fun loadAll( ): LiveData<List <Curiosity>>

    /**
     * Unlike loadAll, this has no ORDER BY, so rows come back in whatever order SQLite returns
     * them.
     */
    @Query( "SELECT * FROM $T_CURIOSITY")
    fun loadAllWithoutLiveData( ): List <Curiosity>

    @Query( "SELECT * FROM $T_CURIOSITY WHERE commodity_id = :commodity_id ORDER BY priority DESC" )
    fun loadList( commodity_id: Int): LiveData<List <Curiosity>>

    @Query( "SELECT * FROM $T_CURIOSITY WHERE curiosity_id = :curiosity_id LIMIT 1" )
    fun load( curiosity_id: Int): LiveData <Curiosity>

    /**
     * Returns null when the id is absent; it must run off the main thread, because Room rejects
     * main-thread queries unless they are allowed.
     */
    @Query( "SELECT * FROM $T_CURIOSITY WHERE curiosity_id = :curiosity_id LIMIT 1" )
    fun loadWithoutLiveData( curiosity_id: Int): Curiosity?

    //vychozi hodnota: pred 24 hodinami
    @Query( "SELECT * FROM $T_CURIOSITY WHERE zone_id = :zone_id AND (showed_date < :yesterdayLong OR showed_date is null)  ORDER BY RANDOM() LIMIT 1" )
    fun loadUnshowedRandomCuriosityInZone( zone_id: Int, yesterdayLong: Long = Date().time - 86_400_000L ): Curiosity?

    @Query( "DELETE FROM $T_CURIOSITY" )
    fun deleteAll()

    @Query( "DELETE FROM $T_CURIOSITY " +
    " WHERE " +
    " commodity_id = :commodity_id" )
    fun deleteAllWhereCommodity( commodity_id: Int)
}
