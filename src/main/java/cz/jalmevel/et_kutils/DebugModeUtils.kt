package cz.jalmevel.et_kutils

import android.content.Context
import android.preference.PreferenceManager

/**
 * Debug mode switch, kept in the app's default shared preferences so it survives restarts.
 */
object DebugModeUtils {

    private const val DEBUG_MODE = "debug_mode"

    fun getDebugMode(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DEBUG_MODE, false)
    }

    fun setDebugMode(debugMode: Boolean, context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(DEBUG_MODE, debugMode).apply()
    }
}
