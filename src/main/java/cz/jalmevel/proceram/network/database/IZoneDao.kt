/*
 * Zones are listed as observable LiveData or wiped in bulk; inserts and updates come from the base
 * DAO.
 */
package cz.jalmevel.proceram.network.database

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import cz.jalmevel.proceram.network.model.Zone

@Dao
interface IZoneDao : IBaseDao<Zone> {

    @Query( "SELECT * FROM $T_ZONE" )
    fun loadAll( ): LiveData<List <Zone>>

    @Query( "DELETE FROM $T_ZONE" )
    fun deleteAll()
}
