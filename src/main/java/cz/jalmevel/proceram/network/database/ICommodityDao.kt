/*
 * Commodity reads, plus bulk deletes that include a prune keeping only the listed ids.
 */
package cz.jalmevel.proceram.network.database

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import cz.jalmevel.proceram.network.model.Commodity

@Dao
interface ICommodityDao : IBaseDao<Commodity> {

    /**
     * Only id and title are selected, so other Commodity fields keep their defaults; titles sort Z
     * to A.
     */
    @Query( "SELECT commodity_id, title FROM $T_COMMODITY ORDER BY title DESC" )
    fun loadAll( ): LiveData<List <Commodity>>

    @Query( "SELECT * FROM $T_COMMODITY WHERE commodity_id = :commodity_id LIMIT 1" )
    fun load( commodity_id: Int): LiveData <Commodity>

    @Query( "DELETE FROM $T_COMMODITY" )
    fun deleteAll()

    /**
     * With an empty list SQLite treats NOT IN () as true, so every commodity row is deleted.
     */
    @Query( "DELETE FROM $T_COMMODITY WHERE commodity_id NOT IN (:commodity_ids)" )
    fun deleteAllNotUpdated( commodity_ids: List<Int>)
}
