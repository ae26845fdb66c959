// Stand-in for RateLimiter of the android-architecture-components GitHub sample: not the real
// library; only the members this project calls.
package com.android.example.github.util

import android.os.SystemClock
import java.util.concurrent.TimeUnit

/**
 * Tells per key whether data should be fetched again: yes on the first ask and once timeout has
 * passed since the last yes.
 */
class RateLimiter<in KEY>(timeout: Int, timeUnit: TimeUnit) {
    private val timestamps = HashMap<KEY, Long>()
    private val timeout = timeUnit.toMillis(timeout.toLong())

    @Synchronized
    fun shouldFetch(key: KEY): Boolean {
        val lastFetched = timestamps[key]
        val now = SystemClock.uptimeMillis()
        if (lastFetched == null || now - lastFetched > timeout) {
            timestamps[key] = now
            return true
        }
        return false
    }

    /**
     * Forgets the key, so the next shouldFetch says yes.
     */
    @Synchronized
    fun reset(key: KEY) {
        timestamps.remove(key)
    }
}
