package cz.jalmevel.proceram

import android.content.Context

/**
 * Works from any receiver, but only after App.attachBaseContext has set App.instance.
 */
fun Any.getAppContext() : Context{
    return App.instance.applicationContext
}

/**
 * Property form of getAppContext(), as the repositories and the map read it; its JVM name keeps it
 * apart from the function.
 */
@get:JvmName("appContextProperty")
val Any.appContext: Context get() = getAppContext()
