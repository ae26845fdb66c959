/*
 * Keeps the application object in a static instance for context lookups elsewhere, and initializes
 * Stetho with defaults at startup.
 */
package cz.jalmevel.proceram

import android.app.Application
import android.content.Context
import com.facebook.stetho.Stetho

class App: Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        Stetho.initializeWithDefaults(this)
    }

    companion object {
        lateinit var instance: Application
            private set
    }
}
