/*
 * Room database with eight entity tables, one generated DAO per table and a shared instance handed
 * out by the synchronized getDatabase. Because migration falls back to destructive, any change of
 * DATABASE_VERSION without migrations drops and rebuilds all tables. deleteAll clears every table
 * through the DAOs.
 */
package cz.jalmevel.proceram.network.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.content.Context

import cz.jalmevel.et_kutils.network.database.Converters
import cz.jalmevel.proceram.network.model.Box
import cz.jalmevel.proceram.network.model.Commodity
import cz.jalmevel.proceram.network.model.CommodityPartner
import cz.jalmevel.proceram.network.model.Curiosity
import cz.jalmevel.proceram.network.model.Partner
import cz.jalmevel.proceram.network.model.ProceramMap
import cz.jalmevel.proceram.network.model.Tag
import cz.jalmevel.proceram.network.model.Zone

@Database(
    entities = [
        CommodityPartner::class,
        Commodity::class, Curiosity::class,
        Partner::class, Tag::class,
        Box::class,
        Zone::class,
        ProceramMap::class
    ],
    version = DATABASE_VERSION
)
/**
 * Room looks up field converters in both listed classes.
 */
@TypeConverters(ProceramConverters::class, Converters::class)
abstract class ProceramDatabase : RoomDatabase() {

    abstract fun commodityDao(): ICommodityDao
    abstract fun partnerDao(): IPartnerDao
    abstract fun commodityPartnerDao(): ICommodityPartnerDao
    abstract fun curiosityDao(): ICuriosityDao

    abstract fun boxDao(): IBoxDao

    abstract fun tagDao(): ITagDao

    abstract fun zoneDao(): IZoneDao
    abstract fun proceramMapDao(): IProceramMapDao

    //remove all
    fun deleteAll() {
        // Each delete runs as its own statement rather than in one transaction, so a failure
        // midway leaves some tables emptied; the call blocks.
        commodityDao().deleteAll()
        partnerDao().deleteAll()
        curiosityDao().deleteAll()
        boxDao().deleteAll()
        tagDao().deleteAll()
        zoneDao().deleteAll()
        commodityPartnerDao().deleteAll()
        proceramMapDao().deleteAll()
    }

    companion object {
        val DB_NAME = "proceram.db"
        /**
         * Public and mutable: it holds the shared instance, but code outside can also replace it.
         */
        var dbInstance: ProceramDatabase? = null

        @JvmStatic
        @Synchronized
        fun getDatabase(context: Context): ProceramDatabase? {
            if (dbInstance == null) {
                dbInstance = Room.databaseBuilder(
                    context.applicationContext,
                    ProceramDatabase::class.java, DB_NAME
                )
                    .fallbackToDestructiveMigration() //pri zmene verze vse znicit a znovu vytvorit
                    .build()
            }
            // Room's build never returns null, so after the first call this value is non-null
            // despite the declared type.
            return dbInstance
        }
    }
}

//verze Room databaze
const val DATABASE_VERSION = 9
