// Stand-in for AppExecutors of the android-architecture-components GitHub sample: not the real
// library; only the members this project calls.
package com.android.example.github

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Executors shared by the app: one background thread for database writes, and the main thread.
 */
object AppExecutors {
    private val diskIO: Executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "disk-io").apply { isDaemon = true }
    }

    private val mainThread = Executor { command -> Handler(Looper.getMainLooper()).post(command) }

    fun diskIO(): Executor = diskIO

    fun mainThread(): Executor = mainThread
}
