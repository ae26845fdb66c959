/*
 * Drives the app's screens under Robolectric against the Showroom server. Each test builds
 * SplashActivity or MainActivity, then acts on it by tapping shown texts, selecting options-menu
 * items or delivering notification intents. It polls with waitUntil until the asynchronous loads
 * reach the views. The controller field holds the MainActivity controller that tearDown winds
 * down, so a test that builds its own activity stores it there. The helpers build on one another:
 * start() waits for the loaded commodity list, openPartner() taps one of its rows, and tap() and
 * select() idle the main looper so posted fragment transactions and dialogs take effect before the
 * next assertion.
 */
package cz.jalmevel.proceram

import android.app.AlertDialog
import android.content.Intent
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.TextInputLayout
import android.support.v4.app.Fragment
import android.support.v7.app.ActionBar
import android.support.v7.widget.ActionBarContainer
import android.support.v7.widget.AppCompatButton
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import cz.jalmevel.et_kutils.DebugModeUtils
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.proceram.events.IndoorLocationUpdateEvent
import cz.jalmevel.proceram.fragments.BoxDetailFragment
import cz.jalmevel.proceram.fragments.CommodityListFragment
import cz.jalmevel.proceram.fragments.CuriosityDetailFragment
import cz.jalmevel.proceram.fragments.MapFragment
import cz.jalmevel.proceram.fragments.PartnerDetailFragment
import cz.jalmevel.proceram.service.ScanningService
import cz.jalmevel.proceram.testing.Showroom
import cz.jalmevel.proceram.testing.resetLocalData
import cz.jalmevel.proceram.testing.waitUntil
import cz.jalmevel.proceram.views.PinView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import android.support.v7.app.AlertDialog as SupportAlertDialog

/**
 * The app's screens as MainActivity joins them, against the stand-in showroom server. A tall
 * screen keeps every widget of a screen laid out, so the tests read and tap real views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class ScreensTest {

    /**
     * Null until a test builds MainActivity; start() and the tests that build their own activity
     * assign it, and tearDown only winds down an activity when it is set.
     */
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        // The server goes up first, then local data is reset, so every test begins from the same
        // server and storage state whatever the previous test left.
        Showroom.start()
        resetLocalData()
    }

    @After
    fun tearDown() {
        // Unregisters the map from the shared EventBus, in the debug mode it registered in.
        controller?.pause()?.stop()?.destroy()
        // Several tests stop the server; starting it again here leaves it running after each test.
        Showroom.start()
    }

    // region helpers

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Only shown, non-blank TextViews count, so hidden rows and empty labels never match an
     * expected text. The order is the depth-first walk of views, parent before children, which the
     * order assertions rely on.
     */
    private fun texts(root: View): List<String> =
        views(root).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }.map { it.text.toString() }

    /**
     * Reads only the activity's window; a dialog has a window of its own, so its texts are read
     * with texts(dialog.window!!.decorView).
     */
    private fun MainActivity.texts() = texts(window.decorView)

    /**
     * The fragment currently in the container, or null while no screen has been added, as when the
     * first load fails.
     */
    private val MainActivity.screen: Fragment? get() = supportFragmentManager.findFragmentById(R.id.container)

    /** Taps the shown text the way a finger does: the nearest view that takes clicks gets it. */
    private fun tap(root: View, text: String) {
        // Throws, failing the test, when no shown TextView carries exactly this text.
        var view: View = views(root).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }
        // Climbs from the label to the first ancestor with a click listener, as a list row or
        // button wrapping the label would receive the touch.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        // Runs the work the click posted, such as fragment transactions and dialogs, before the
        // caller asserts.
        idle()
    }

    /**
     * Runs only tasks already due on the main looper; delayed work needs idleFor with a duration,
     * as the splash and map tests use.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(): MainActivity {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        // Returns only once the commodity list is the screen and a row loaded from the server is
        // shown.
        waitUntil { activity.screen is CommodityListFragment && "Obklady a dlažby" in activity.texts() }
        return activity
    }

    private fun menuItem(activity: MainActivity, title: String): MenuItem? {
        // A fresh menu each call, so items reflect the screen shown at the moment of the call.
        val menu = RoboMenu(activity)
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        // Null when no item has this title; callers use !!, so a missing item fails the test
        // there.
        return (0 until menu.size()).map { menu.getItem(it) }.firstOrNull { it.title == title }
    }

    private fun select(activity: MainActivity, item: MenuItem) {
        // Goes through the same entry point as a real options-menu click, so the activity and its
        // fragments get to handle it.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
        idle()
    }

    private fun upShown(activity: MainActivity) =
        activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0

    private fun openPartner(activity: MainActivity, commodity: String) {
        tap(activity.window.decorView, commodity)
        // Waits for the partner screen and its curiosity section header, so its lists have loaded
        // before the caller reads them.
        waitUntil { activity.screen is PartnerDetailFragment && "ZAJÍMAVOSTI" in activity.texts() }
    }

    private fun notificationIntent(vararg extras: Pair<String, Any>) =
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).apply {
            // Int and Boolean values stay typed extras; any other value, a Long for instance,
            // arrives as its toString() text.
            extras.forEach { (key, value) ->
                when (value) {
                    is Int -> putExtra(key, value)
                    is Boolean -> putExtra(key, value)
                    else -> putExtra(key, value.toString())
                }
            }
        }

    private fun openEmailDialog(activity: MainActivity): SupportAlertDialog {
        // The first shown floating action button opens the email dialog on both box and curiosity
        // detail.
        views(activity.window.decorView).first { it is FloatingActionButton && it.isShown }.performClick()
        idle()
        // The cast fails the test if the latest dialog is not a support AlertDialog.
        return ShadowDialog.getLatestDialog() as SupportAlertDialog
    }

    /** The colour BaseActivity gave the action bar (its container wraps it in a drawable of its own). */
    private fun actionBarColour(activity: MainActivity): Int {
        val container = activity.findViewById<ActionBarContainer>(android.support.v7.appcompat.R.id.action_bar_container)
        // The field is private, so it is opened by reflection.
        val background = ActionBarContainer::class.java.getDeclaredField("mBackground").apply { isAccessible = true }
        // The cast fails the test if the stored background is not a plain colour drawable.
        return (background.get(container) as ColorDrawable).color
    }

    /**
     * Resolves a colour resource to the ARGB int that actionBarColour returns, so the two compare
     * directly.
     */
    private fun colour(id: Int) = RuntimeEnvironment.getApplication().resources.getColor(id)

    // endregion

    @Test
    fun splashShowsItsSubtitleThenOpensTheMainScreenAndFinishes() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val subtitle = splash.findViewById<TextView>(R.id.subtitleTextView).text.toString()
        // The subtitle must start with the word and contain no angle bracket, so markup in it was
        // rendered rather than shown as text.
        assertTrue(subtitle, subtitle.startsWith("Showroom") && "<" !in subtitle)
        // After 900 ms no activity has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertNull(shadowOf(splash).nextStartedActivity)

        // The next 100 ms bring the total to 1000 ms, by which the splash has started
        // MainActivity; its delay therefore lies above 900 ms and at most at 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun mainScreenShowsTheSortedCommodityListAndStartsScanning() {
        val activity = start()
        // A bitmap drawable shows the background image has been set.
        assertTrue(activity.findViewById<ImageView>(R.id.backgroundImage).drawable is BitmapDrawable)
        // Once the list is shown, neither the progress bar nor the retry button stays visible.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressbar).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.refreshButton).visibility)
        assertEquals("Sortiment", activity.supportActionBar!!.title)
        assertFalse(upShown(activity))
        val shown = activity.texts()
        val rows = listOf("Kuchyňské linky", "Obklady a dlažby", "Sanitární keramika")
        // Filtering keeps the shown order, so this checks both that all three rows are present and
        // that they come in this order.
        assertEquals(rows, shown.filter { it in rows })
        // The version label sits below the last row of the list.
        assertTrue(shown.toString(), shown.indexOfFirst { it.contains("1.0.6") } > shown.indexOf("Sanitární keramika"))
        // The main screen starts the scanning service on its own.
        assertEquals(ScanningService::class.java.name, shadowOf(activity).nextStartedService.component!!.className)

        // The list's menu item opens the map.
        select(activity, menuItem(activity, "Mapa")!!)
        // The menu item switches the screen at once; the map's picture loads later, as
        // mapLoadsItsPicture shows.
        assertTrue(activity.screen is MapFragment)
    }

    @Test
    fun serverDownShowsRetryWhichLoadsTheDataOnceTheServerIsUp() {
        // The server is down before the activity's first load, so that load fails.
        Showroom.stop()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        val retry = activity.findViewById<AppCompatButton>(R.id.refreshButton)
        waitUntil { retry.visibility == View.VISIBLE }
        assertEquals("Data nelze načíst, zkusit znovu", retry.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressbar).visibility)
        // No screen is added while the data is missing.
        assertNull(activity.screen)

        Showroom.start()
        // The button retries in the same activity, without a restart.
        retry.performClick()
        waitUntil { activity.screen is CommodityListFragment && "Obklady a dlažby" in activity.texts() }
        // The retry button hides again once the data has arrived.
        assertEquals(View.GONE, retry.visibility)
    }

    @Test
    fun commodityOpensItsPartnerWithLogoShowroomAndThePartnersCuriosities() {
        val activity = start()
        openPartner(activity, "Obklady a dlažby")
        assertEquals("Obklady a dlažby", activity.supportActionBar!!.title)
        // Unlike the root list, the partner screen shows the up arrow.
        assertTrue(upShown(activity))
        val shown = activity.texts()
        // This partner has boxes, so the Showroom button is shown.
        assertTrue(shown.toString(), "Showroom" in shown)
        // Commodity 1 has partners 10 and 11; the screen shows the first and only its curiosity.
        assertTrue(shown.toString(), "Jak vzniká glazura" in shown)
        assertFalse(shown.toString(), "Velkoformátové dlaždice" in shown)
        // partner.png is 200 x 100; the placeholder is square.
        val logo = views(activity.window.decorView).filterIsInstance<ImageView>().first { it.isShown && it.id == R.id.photo }
        // Polls because the logo loads asynchronously; the 2:1 check tells the loaded logo from
        // the square placeholder.
        waitUntil { (logo.drawable as? BitmapDrawable)?.bitmap?.let { it.width == 2 * it.height } == true }

        tap(activity.window.decorView, "Jak vzniká glazura")
        // Tapping a curiosity row opens its detail.
        waitUntil { activity.screen is CuriosityDetailFragment }
    }

    @Test
    fun partnerWithoutBoxesHasNoShowroomButton() {
        val activity = start()
        openPartner(activity, "Kuchyňské linky")
        val shown = activity.texts()
        assertTrue(shown.toString(), "Pracovní desky z kamene" in shown)
        // Without boxes, the Showroom button is not shown at all.
        assertFalse(shown.toString(), "Showroom" in shown)
    }

    @Test
    fun showroomDialogListsThePartnersBoxesAndOpensOne() {
        val activity = start()
        openPartner(activity, "Obklady a dlažby")
        tap(activity.window.decorView, "Showroom")
        // Tapping the Showroom button opens a dialog; its box list fills in later, so the test
        // polls for it.
        val dialog = ShadowDialog.getLatestDialog()
        waitUntil { "Koupelna Laufen Pro" in texts(dialog.window!!.decorView) }
        val shown = texts(dialog.window!!.decorView)
        assertTrue(shown.toString(), "Showroom" in shown)
        // Only this partner's boxes are listed; this other box title must not appear.
        assertFalse(shown.toString(), "Dlažba Rako Extra" in shown)

        tap(dialog.window!!.decorView, "Koupelna Laufen Pro")
        // Choosing a box closes the dialog before its detail opens.
        assertFalse(dialog.isShowing)
        waitUntil { activity.screen is BoxDetailFragment }
        // The box screen's title is the box title after the word "Box".
        assertEquals("Box Koupelna Laufen Pro", activity.supportActionBar!!.title)
    }

    @Test
    fun boxDetailShowsOneCheckboxPerTagAndSendsTheCheckedTagIds() {
        val activity = start()
        // newIntent delivers the notification to the running activity, which opens box 30 on top
        // of the list.
        controller!!.newIntent(notificationIntent("box_id" to 30, "title" to "Koupelna Laufen Pro"))
        waitUntil { views(activity.window.decorView).any { it is CheckBox && it.isShown } }
        val boxes = views(activity.window.decorView).filterIsInstance<CheckBox>()
        // One checkbox per tag, in this order; boxes[1] below is therefore "Katalog".
        assertEquals(listOf("Cenová nabídka", "Katalog"), boxes.map { it.text.toString() })
        assertTrue("MÁM ZÁJEM O" in activity.texts())
        boxes[1].isChecked = true

        // Counting before sending makes the check below independent of emails recorded by earlier
        // tests.
        val sentBefore = Showroom.sentEmails().size
        val dialog = openEmailDialog(activity)
        dialog.findViewById<EditText>(R.id.emailEditText)!!.setText("jan@example.cz")
        dialog.getButton(SupportAlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "E-mail byl odeslán" }
        val sent = Showroom.sentEmails()
        assertEquals(sentBefore + 1, sent.size)
        // The server's record holds JSON numbers as doubles, so box 30 reads as 30.0.
        assertEquals(30.0, sent.last()["box_id"])
        // Only the checked tag's id is sent; the unchecked one is left out.
        assertEquals(listOf(40.0), sent.last()["tags"])
        assertEquals("jan@example.cz", sent.last()["email"])
        // The next dialog starts with the stored address.
        assertEquals("jan@example.cz", ConfigUtils.email)
        val next = openEmailDialog(activity)
        assertEquals("jan@example.cz", next.findViewById<EditText>(R.id.emailEditText)!!.text.toString())
        // A prefilled valid address enables the send button at once.
        assertTrue(next.getButton(SupportAlertDialog.BUTTON_POSITIVE).isEnabled)
    }

    @Test
    fun wrongAddressShowsAnErrorAndDisablesSend() {
        val activity = start()
        controller!!.newIntent(notificationIntent("box_id" to 30, "title" to "Koupelna Laufen Pro"))
        waitUntil { views(activity.window.decorView).any { it is CheckBox && it.isShown } }
        // This box detail comes from a notification intent, as in the previous test.
        val dialog = openEmailDialog(activity)
        val send = dialog.getButton(SupportAlertDialog.BUTTON_POSITIVE)
        // Empty: disabled, without an error yet.
        assertFalse(send.isEnabled)
        val layout = dialog.findViewById<TextInputLayout>(R.id.emailTextInputLayout)!!
        assertNull(layout.error)

        val field = dialog.findViewById<EditText>(R.id.emailEditText)!!
        // An address without a domain suffix disables send and shows the error text.
        field.setText("jan@example")
        assertFalse(send.isEnabled)
        assertEquals("Špatný e-mail", layout.error.toString())
        field.setText("jan@example.cz")
        // A valid address enables send again.
        assertTrue(send.isEnabled)
    }

    @Test
    fun curiosityDetailShowsItsPictureAndReportsAFailedConnectionWhenSending() {
        val activity = start()
        // The curiosity opens from its notification intent alone, with no title extra.
        controller!!.newIntent(notificationIntent("curiosity_id" to 22))
        waitUntil { activity.screen is CuriosityDetailFragment && views(activity.window.decorView).any { it.id == R.id.photo } }
        assertEquals("Zajímavost", activity.supportActionBar!!.title)
        val photo = views(activity.window.decorView).filterIsInstance<ImageView>().first { it.id == R.id.photo }
        // curiosity.png is 600 x 800; the placeholder shown on a failed load is square.
        waitUntil { (photo.drawable as? BitmapDrawable)?.bitmap?.let { it.width * 4 == it.height * 3 } == true }
        // The photo's progress bar hides once the picture is shown.
        assertEquals(View.GONE, views(activity.window.decorView).first { it.id == R.id.photoProgressBar }.visibility)

        // The detail has loaded; only the send below meets the stopped server.
        Showroom.stop()
        val dialog = openEmailDialog(activity)
        dialog.findViewById<EditText>(R.id.emailEditText)!!.setText("jan@example.cz")
        dialog.getButton(SupportAlertDialog.BUTTON_POSITIVE).performClick()
        // The connection error appears as a platform AlertDialog, which is what
        // getLatestAlertDialog tracks, not the support email dialog.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("Chyba připojení", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
    }

    @Test
    fun mapLoadsItsPicture() {
        val activity = start()
        // Left before its delayed load, then before its picture arrives: neither load touches the
        // screen that is gone.
        select(activity, menuItem(activity, "Mapa")!!)
        activity.onBackPressed()
        // 500 ms lets the map's delayed load come due after the screen has been left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        select(activity, menuItem(activity, "Mapa")!!)
        // This time the load starts, and the screen is left before its picture arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        activity.onBackPressed()
        idle()

        select(activity, menuItem(activity, "Mapa")!!)
        val pin = activity.findViewById<PinView>(R.id.mapImageView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The loaded map picture's size; the failure test below sees the placeholder's width
        // instead.
        waitUntil { pin.sWidth == 1400 && pin.sHeight == 1000 }
        // The map's progress bar hides once the picture is in.
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.mapProgressbar).visibility)
        assertEquals("Mapa", activity.supportActionBar!!.title)
    }

    @Test
    fun mapShowsThePlaceholderWhenItsLoadFails() {
        val activity = start()
        // Stopped after the list has loaded, so only the map's picture load fails.
        Showroom.stop()
        select(activity, menuItem(activity, "Mapa")!!)
        val pin = activity.findViewById<PinView>(R.id.mapImageView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // 64 is the placeholder's width, distinct from the loaded map's 1400.
        waitUntil { pin.sWidth == 64 }
    }

    @Test
    fun mapInDebugModeShowsTheZoneMapAndMovesThePinOnEachIndoorFix() {
        // Debug mode is set before the activity starts, so the activity takes on the debug colour
        // from its first frame.
        DebugModeUtils.setDebugMode(true, RuntimeEnvironment.getApplication())
        val activity = start()
        assertEquals(colour(R.color.colorDebug), actionBarColour(activity))
        select(activity, menuItem(activity, "Mapa")!!)
        val pin = activity.findViewById<PinView>(R.id.mapImageView)
        // In debug mode the map shows a different picture, 1500 wide.
        waitUntil { pin.sWidth == 1500 }
        // No pin is drawn before the first indoor fix.
        assertNull(pin.pin)

        // The two anchors of MapFragment's converter: each fix lands on its anchor's pixel.
        EventBus.instance.post(IndoorLocationUpdateEvent(48.167660715522, 17.157409549189))
        // Each fix moves the pin at once: posting on the EventBus reaches the map before this
        // line.
        assertPin(PointF(1213f, 818f), pin.pin!!)
        EventBus.instance.post(IndoorLocationUpdateEvent(48.1679631803224, 17.1567367802296))
        assertPin(PointF(259f, 821f), pin.pin!!)
    }

    private fun assertPin(expectedDp: PointF, actual: PointF) {
        // Expected points are in dp and converted to pixels; half a pixel covers rounding.
        assertEquals(DisplayUtils.dpToPx(expectedDp.x), actual.x, 0.5f)
        assertEquals(DisplayUtils.dpToPx(expectedDp.y), actual.y, 0.5f)
    }

    @Test
    fun versionDialogTogglesDebugModeOnTheSixthNeutralPress() {
        val activity = start()
        assertEquals(colour(R.color.colorPrimary), actionBarColour(activity))
        // The version label is found by its version text, then tapped like any other label.
        tap(activity.window.decorView, activity.texts().first { it.contains("1.0.6") })
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val message = shadowOf(dialog).message.toString()
        // The dialog's message carries the version and two further numbers.
        assertTrue(message, listOf("1.0.6", "7", "9").all { it in message })
        val neutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
        // Five presses leave debug mode off; the count of presses decides, not their timing.
        repeat(5) { neutral.performClick() }
        assertFalse(DebugModeUtils.getDebugMode(activity))

        // The sixth press toggles debug mode on, shows a toast, recolours the action bar and keeps
        // the dialog open.
        neutral.performClick()
        assertTrue(DebugModeUtils.getDebugMode(activity))
        assertEquals("Ladicí režim zapnut", ShadowToast.getTextOfLatestToast())
        assertEquals(colour(R.color.colorDebug), actionBarColour(activity))
        assertTrue(dialog.isShowing)

        // Six further presses toggle it back. Presses 7 to 11 change nothing and press 12 switches
        // debug mode off, so each toggle needs six presses of its own.
        repeat(6) { neutral.performClick() }
        assertFalse(DebugModeUtils.getDebugMode(activity))
        assertEquals("Ladicí režim vypnut", ShadowToast.getTextOfLatestToast())
        assertEquals(colour(R.color.colorPrimary), actionBarColour(activity))
    }

    @Test
    fun notificationIntentsOpenWhatTheyName() {
        // A cold start opens the box on top of the commodity list once the data has loaded.
        controller = Robolectric.buildActivity(MainActivity::class.java, notificationIntent("box_id" to 30, "title" to "Koupelna")).setup()
        val activity = controller!!.get()
        // The box opens only once the first data load has finished, on top of the commodity list.
        waitUntil { !activity.firstRun }
        idle()
        assertEquals(30, (activity.screen as BoxDetailFragment).boxId)
        // Back from the box returns to the commodity list beneath it.
        activity.onBackPressed()
        waitUntil { activity.screen is CommodityListFragment && "Obklady a dlažby" in activity.texts() }

        // On a running activity a curiosity intent opens that curiosity's detail.
        controller!!.newIntent(notificationIntent("curiosity_id" to 23))
        waitUntil { activity.screen is CuriosityDetailFragment }
        assertEquals(23, (activity.screen as CuriosityDetailFragment).curiosityId)

        // show_dialog opens an alert with the intent's title and message.
        controller!!.newIntent(notificationIntent("show_dialog" to true, "title" to "Vítejte", "message" to "Jste u boxu"))
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(alert.isShowing)
        assertEquals("Vítejte", shadowOf(alert).title.toString())
        assertEquals("Jste u boxu", shadowOf(alert).message.toString())
    }

    @Test
    fun upArrowGoesBackThroughTheScreensInOrder() {
        val activity = start()
        // Path: list, partner, map, back to partner, then curiosity; back removes the map, so up
        // must not return to it.
        openPartner(activity, "Obklady a dlažby")
        select(activity, menuItem(activity, "Mapa")!!)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Waits for the map's picture to load before leaving, so the map is left fully loaded.
        waitUntil { activity.screen is MapFragment && activity.findViewById<PinView>(R.id.mapImageView).sWidth == 1400 }
        activity.onBackPressed()
        waitUntil { activity.screen is PartnerDetailFragment }
        tap(activity.window.decorView, "Jak vzniká glazura")
        waitUntil { activity.screen is CuriosityDetailFragment }

        // The home item is the up arrow; each press goes back one screen.
        select(activity, RoboMenuItem(android.R.id.home))
        waitUntil { activity.screen is PartnerDetailFragment }
        assertEquals("Obklady a dlažby", activity.supportActionBar!!.title)

        select(activity, RoboMenuItem(android.R.id.home))
        waitUntil { activity.screen is CommodityListFragment }
        assertEquals("Sortiment", activity.supportActionBar!!.title)
        // Back on the root list, the up arrow is hidden again.
        assertFalse(upShown(activity))
    }
}
