/*
 * Reads and clears the single map row.
 */
package cz.jalmevel.proceram.network.database

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import cz.jalmevel.proceram.network.model.ProceramMap

@Dao
interface IProceramMapDao : IBaseDao<ProceramMap> {

    /**
     * LIMIT 1 with no filter returns whichever row comes first; the LiveData holds null while the
     * table is empty.
     */
    @Query( "SELECT * FROM $T_PROCERAM_MAP LIMIT 1" )
    fun load(): LiveData <ProceramMap>

    @Query( "DELETE FROM $T_PROCERAM_MAP" )
    fun deleteAll()
}
