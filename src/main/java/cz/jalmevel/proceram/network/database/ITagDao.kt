/*
 * Tags are only listed as observable LiveData or wiped in bulk; writes come from the base DAO.
 */
package cz.jalmevel.proceram.network.database

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import cz.jalmevel.proceram.network.model.Tag

@Dao
interface ITagDao : IBaseDao<Tag> {

    @Query( "SELECT * FROM $T_TAG" )
    fun loadAll( ): LiveData<List <Tag>>

    @Query( "DELETE FROM $T_TAG" )
    fun deleteAll()
}
