/*
 * Lets Room store lists of locations, commodities, partners and curiosities as JSON text columns,
 * and store Dates as millisecond Long columns. Each list converter builds a parameterized List
 * type, gets an adapter from the shared Moshi instance, and parses or writes text with it. The
 * Date adapter registered on that instance also governs any Date fields nested inside the JSON.
 */
package cz.jalmevel.proceram.network.database

import android.arch.persistence.room.TypeConverter

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter

import cz.jalmevel.proceram.network.model.Commodity
import cz.jalmevel.proceram.network.model.Curiosity
import cz.jalmevel.proceram.network.model.Location
import cz.jalmevel.proceram.network.model.Partner

import java.io.IOException
import java.util.Date

/**
 * Room prevodniky: seznamy do/z JSON (Moshi) a Date do/z timestamp.
 */
class ProceramConverters {
    var moshi: Moshi

    init {
        // Nested Date values are written and read as RFC 3339 strings, not as timestamps.
        moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter()).build()
    }

    @TypeConverter
    fun locationListFromJson(listInString: String): List<Location> {
        // The List type is built at runtime because type arguments are erased, and List::class
        // alone could not tell Moshi the element type.
        val type = Types.newParameterizedType(List::class.java, Location::class.java)
        val adapter = moshi.adapter<List<Location>>(type)
        // A JSON literal null parses to null and becomes an empty list here, unlike the partner
        // and curiosity readers.
        return adapter?.fromJson(listInString) ?: emptyList()
    }

    @TypeConverter
    fun locationListToJson(list: List<Location>): String {
        val type = Types.newParameterizedType(List::class.java, Location::class.java)
        val adapter = moshi.adapter<List<Location>>(type)
        return adapter?.toJson(list) ?: ""
    }

    @TypeConverter
    @Throws(IOException::class)
    fun commodityListFromJson(listInString: String): List<Commodity> {
        val type = Types.newParameterizedType(List::class.java, Commodity::class.java)
        val adapter = moshi.adapter<List<Commodity>>(type)
        // Malformed text makes Moshi throw an IOException subtype, which the annotation declares
        // for Java callers.
        return adapter?.fromJson(listInString) ?: emptyList()
    }

    @TypeConverter
    fun commodityListToJson(list: List<Commodity>): String {
        val type = Types.newParameterizedType(List::class.java, Commodity::class.java)
        val adapter = moshi.adapter<List<Commodity>>(type)
        return adapter?.toJson(list) ?: ""
    }

    @TypeConverter
    @Throws(IOException::class)
    fun partnerListFromJson(listInString: String): List<Partner>? {
        val type = Types.newParameterizedType(List::class.java, Partner::class.java)
        val adapter = moshi.adapter<List<Partner>>(type)
        // Null passes through, so a stored JSON null gives a null list.
        return adapter?.fromJson(listInString)
    }

    @TypeConverter
    fun partnerListToJson(list: List<Partner>?): String {
        val type = Types.newParameterizedType(List::class.java, Partner::class.java)
        val adapter = moshi.adapter<List<Partner>?>(type)
        return adapter?.toJson(list) ?: ""
    }

    @TypeConverter
    @Throws(IOException::class)
    fun curiosityListFromJson(listInString: String): List<Curiosity>? {
        val type = Types.newParameterizedType(List::class.java, Curiosity::class.java)
        val adapter = moshi.adapter<List<Curiosity>>(type)
        return adapter?.fromJson(listInString)
    }

    @TypeConverter
    fun curiosityListToJson(list: List<Curiosity>?): String {
        val type = Types.newParameterizedType(List::class.java, Curiosity::class.java)
        val adapter = moshi.adapter<List<Curiosity>?>(type)
        return adapter?.toJson(list) ?: ""
    }

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        // The Long is milliseconds since the epoch; a null column stays null.
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
