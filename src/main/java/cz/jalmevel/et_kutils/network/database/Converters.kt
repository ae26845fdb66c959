/*
 * Room converters that store a string list as one delimiter-joined string.
 */
package cz.jalmevel.et_kutils.network.database

import android.arch.persistence.room.TypeConverter
import com.squareup.moshi.Moshi

class Converters {

    var moshi: Moshi = Moshi.Builder().build()

    val DELIMITER = "¡"

    /**
     * Null or blank text gives an empty list, so a list holding one blank string reads back as
     * empty.
     */
    @TypeConverter
    fun stringToStringList(data: String?) =
        if (data?.isBlank() != false) emptyList<String>() else data!!.split(DELIMITER).toList()

    @TypeConverter
    fun stringListToString(list: List<String>?) =
        if (list != null) list.joinToString(DELIMITER) else ""
}
