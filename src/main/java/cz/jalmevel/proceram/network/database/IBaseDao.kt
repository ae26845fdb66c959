/*
 * Generic write operations inherited by every entity DAO below; each accepts any number of rows
 * per call.
 */
package cz.jalmevel.proceram.network.database

import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Update

interface IBaseDao<T> {
    /**
     * REPLACE makes inserting an existing primary key overwrite that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg obj: T)

    @Delete
    fun delete(vararg obj: T)

    @Update
    fun update(vararg obj: T)

}
