@file:JvmName("ProceramDatabaseKt")

package cz.jalmevel.proceram.network.database

//verze Room databaze
const val DATABASE_VERSION = 9
