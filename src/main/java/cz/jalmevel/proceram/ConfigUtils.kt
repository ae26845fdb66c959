/*
 * Stores the user's email in private shared preferences, reading it fresh on each get; an unset
 * value reads as an empty string.
 */
package cz.jalmevel.proceram

import android.content.Context

object ConfigUtils {

    val PREFS_FILENAME = "cz.jalmevel.proceram"+".PREFERENCES"
    val EMAIL = "email"

    var email : String
        get() {
            val prefs = getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            return prefs.getString(EMAIL, "")
        }
        set(value) {
            val prefs = getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            prefs.edit().putString(EMAIL, value).apply()
        }
}
