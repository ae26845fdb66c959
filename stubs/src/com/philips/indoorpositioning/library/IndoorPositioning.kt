// Stand-in for the Philips indoor positioning device SDK: not the real library; only the members
// this project calls. It needs no camera, lights or licence key: it replays a recorded track.
package com.philips.indoorpositioning.library

import android.content.Context
import android.os.Handler
import java.io.File

/**
 * Replays the track file named by the JVM system property `proceram.track`, one line a second,
 * on the handler given to [register]. Track lines (blank lines and `#` comments are skipped):
 * - `lat lon` or `lat lon accuracy`: a fix; accuracy is an [Listener.ExpectedAccuracyLevel]
 *   value (0 LOW, 1 MEDIUM, 2 HIGH), HIGH when left out;
 * - `error NAME`: [Listener.didFailWithError] with the [Listener.Error] of that name.
 * Numbers may also be separated by commas. After the last line nothing more is reported (the
 * device stays where it was). With the property unset nothing is ever reported, as on a device
 * that never gets a fix; a set property naming a file that can't be read reports
 * LOCATION_ACCESS_ERROR once at start.
 */
class IndoorPositioning(context: Context) {

    enum class IndoorPositioningHeadingOrientation { PORTRAIT, LANDSCAPE }

    interface Listener {
        enum class Error {
            CAMERA_NOT_SUPPORTED, DEVICE_NOT_SUPPORTED, LOCATION_DISABLED, LOCATION_ACCESS_ERROR,
            LOCATION_TIMEOUT
        }

        /**
         * A plain class with constants rather than an enum: the service's `when` on it names HIGH
         * only.
         */
        class ExpectedAccuracyLevel private constructor(val value: Int) {
            companion object {
                val LOW = ExpectedAccuracyLevel(0)
                val MEDIUM = ExpectedAccuracyLevel(1)
                val HIGH = ExpectedAccuracyLevel(2)

                fun fromInteger(value: Int): ExpectedAccuracyLevel? = listOf(LOW, MEDIUM, HIGH).firstOrNull { it.value == value }
            }
        }

        fun didUpdateLocation(location: Map<String, Any>)
        fun didUpdateHeading(heading: Map<String, Any>)
        fun didFailWithError(error: Error)
    }

    private var configuration: String? = null
    private var headingOrientation = IndoorPositioningHeadingOrientation.PORTRAIT

    private var listener: Listener? = null
    private var handler: Handler? = null
    private var running = false
    private var track: List<String> = emptyList()
    private var next = 0

    private val step = object : Runnable {
        override fun run() {
            if (!running || next >= track.size) return
            report(track[next++].trim().split(Regex("[\\s,]+")))
            handler?.postDelayed(this, 1000L)
        }
    }

    fun setConfiguration(configuration: String) {
        this.configuration = configuration
    }

    fun setHeadingOrientation(orientation: IndoorPositioningHeadingOrientation) {
        headingOrientation = orientation
    }

    fun register(listener: Listener, handler: Handler) {
        this.listener = listener
        this.handler = handler
    }

    fun unregister() {
        stop()
        listener = null
        handler = null
    }

    fun start() {
        if (running) return
        running = true
        val path = System.getProperty("proceram.track") ?: return
        val file = File(path)
        if (!file.canRead()) {
            handler?.post { listener?.didFailWithError(Listener.Error.LOCATION_ACCESS_ERROR) }
            return
        }
        track = file.readLines().filter { it.isNotBlank() && !it.trimStart().startsWith("#") }
        next = 0
        handler?.post(step)
    }

    fun stop() {
        running = false
        handler?.removeCallbacks(step)
    }

    fun isRunning(): Boolean = running

    private fun report(fields: List<String>) {
        val listener = listener ?: return
        if (fields[0] == "error") {
            listener.didFailWithError(Listener.Error.valueOf(fields[1]))
            return
        }
        listener.didUpdateLocation(mapOf(
                "kIPLocationLatitude" to fields[0].toDouble(),
                "kIPLocationLongitude" to fields[1].toDouble(),
                "kIPLocationExpectedAccuracyLevel" to (fields.getOrNull(2)?.toInt() ?: Listener.ExpectedAccuracyLevel.HIGH.value)))
    }
}
