/*
 * Drives the app inside Robolectric for a fixed wall-clock time and prints a text picture of
 * whatever is on screen. run() launches the splash activity, then loops: it advances the main
 * looper's clock, sleeps briefly so background threads can progress, starts at most one pending
 * activity and one pending service, and prints the current screen and any new notifications.
 * printScreen and collect flatten the view tree of the current activity and of the latest showing
 * dialog into lines. lastScreen and notificationsSeen keep what was already printed, so repeats
 * stay silent.
 */
package cz.jalmevel.proceram.run

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cz.jalmevel.proceram.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/**
 * Runs the app with Robolectric playing the Android host (not a test; see the README): starts
 * SplashActivity as the launcher would, lets the main looper and the clock run, starts the
 * activities and services the app asks for, and prints what each screen shows.
 * System properties: proceram.server (the showroom server), proceram.track (the indoor-positioning
 * track), proceram.run.seconds (how long to run, 20 by default).
 */
@RunWith(RobolectricTestRunner::class)
class AppRunner {

    /**
     * Read from RuntimeEnvironment on every access rather than stored once.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Last printed screen text; a screen is printed again only when its text differs.
     */
    private var lastScreen = ""
    /**
     * Keys are "title / text", so a notification posted twice with the same words prints once.
     */
    private val notificationsSeen = mutableSetOf<String>()

    @Test
    fun run() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, SplashActivity::class.java)
        // setup() takes the activity through create, start, resume and making it visible, as a
        // real launch would.
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        // The property is read in seconds; for example, "20" gives an end 20000 ms after now. A
        // non-numeric value makes toLong throw before the loop starts.
        val end = System.currentTimeMillis() + 1000L * (System.getProperty("proceram.run.seconds") ?: "20").toLong()
        while (System.currentTimeMillis() < end) {
            // Each pass moves looper time 100 ms but real time only 50 ms plus the work done, so
            // looper time runs up to about twice as fast as the wall clock.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
            // Each pass takes at most one started activity; any further ones wait for later
            // passes. The previous activity is not finished, only no longer printed.
            shadowOf(app).nextStartedActivity?.let { intent ->
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(cls, intent).setup().get()
            }
            shadowOf(app).nextStartedService?.let { intent ->
                println("== service started: ${intent.component?.shortClassName}")
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<android.app.Service>
                // Every service gets a fresh instance, no start flags and start id 1.
                Robolectric.buildService(cls, intent).create().startCommand(0, 1)
            }
            printScreen(activity)
            printNotifications()
        }
    }

    private fun printScreen(activity: Activity) {
        val lines = mutableListOf("== ${activity.javaClass.simpleName}: " +
                ((activity as? AppCompatActivity)?.supportActionBar?.title ?: activity.title))
        collect(activity.window.decorView, lines)
        // Only the most recent dialog is looked at, and only while it is showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            lines.add("  [dialog]")
            dialog.window?.decorView?.let { collect(it, lines) }
        }
        val screen = lines.joinToString("\n")
        if (screen != lastScreen) {
            println(screen)
            lastScreen = screen
        }
    }

    private fun collect(view: View, lines: MutableList<String>) {
        // INVISIBLE and GONE both stop the walk, so nothing inside a hidden group is listed.
        if (view.visibility != View.VISIBLE) return
        // Buttons and edit fields are TextView subclasses, so their text is listed as well.
        if (view is TextView && view.text.isNotBlank()) {
            lines.add("  ${view.javaClass.simpleName}: ${view.text}")
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) collect(view.getChildAt(i), lines)
        }
    }

    private fun printNotifications() {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(manager).allNotifications.forEach {
            val text = "${it.extras.getCharSequence("android.title")} / ${it.extras.getCharSequence("android.text")}"
            if (notificationsSeen.add(text)) println("== notification: $text")
        }
    }
}
