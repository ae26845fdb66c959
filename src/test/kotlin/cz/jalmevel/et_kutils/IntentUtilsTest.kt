/*
 * Builds dial, browse, mail, navigation, map and chooser intents with IntentUtils and compares
 * their action, data, extras and target package with fixed values. It also checks that malformed
 * coordinates give null, and that startSafe shows a toast instead of starting when nothing
 * resolves the intent.
 */
package cz.jalmevel.et_kutils

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * L3: the intents IntentUtils builds, and startSafe when nothing can take them.
 */
@RunWith(RobolectricTestRunner::class)
class IntentUtilsTest {

    @Test
    fun intentsCarryTheRightDataAndExtras() {
        val dial = IntentUtils.callPhoneNumber(" +420 777 #1\n")
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The leading space and trailing newline are expected to be trimmed, and '#' must stay
        // part of the number rather than being read as a URI fragment.
        assertEquals("+420 777 #1", dial.data!!.schemeSpecificPart)

        assertEquals("http://www.proceram.cz", IntentUtils.browseURL("www.proceram.cz", true).data.toString())
        assertEquals("geo:48.1486,17.1077", IntentUtils.browseURL("geo:48.1486,17.1077").data.toString())
        assertEquals("https://x.cz/a", IntentUtils.browseURL("https://x.cz/a").data.toString())

        val mail = IntentUtils.sendEmail("info@proceram.cz", "Dotaz", "Dobrý den")
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertEquals("info@proceram.cz", mail.data!!.schemeSpecificPart)
        assertEquals("Dotaz", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Dobrý den", mail.getStringExtra(Intent.EXTRA_TEXT))
        // With only an empty subject, the mailto URI has an empty recipient and no subject extra
        // is added at all.
        val bare = IntentUtils.sendEmail(subject = "")
        assertEquals("", bare.data!!.schemeSpecificPart)
        assertEquals(false, bare.hasExtra(Intent.EXTRA_SUBJECT))

        val navigate = IntentUtils.navigateFromHeretoB("48.1486,17.1077", "Showroom")!!
        // The coordinates come back with six decimals (48.1486 becomes 48.148600), and the label
        // is added in parentheses after them.
        assertEquals("http://maps.google.com/maps?daddr=48.148600,17.107700 (Showroom)", navigate.data.toString())
        assertEquals("com.google.android.apps.maps", navigate.component!!.packageName)

        // The delimiter argument lets ';' split the pair; in the URL the values are joined with a
        // comma.
        val map = IntentUtils.showOnMap("48.1486;17.1077", delimiter = ';')!!
        assertEquals("https://www.google.com/maps/search/?api=1&query=48.1486,17.1077", map.data.toString())

        val chooser = IntentUtils.createChooser("Poslat", mail)
        assertEquals(mail, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))
    }

    @Test
    fun badCoordinatesGiveNoIntent() {
        // The four cases are: no string, one value only, non-numeric values, and a ';' pair while
        // the default delimiter is in force.
        assertNull(IntentUtils.navigateFromHeretoB(null))
        assertNull(IntentUtils.navigateFromHeretoB("48.1486"))
        assertNull(IntentUtils.navigateFromHeretoB("sever,jih"))
        assertNull(IntentUtils.navigateFromHeretoB("48.1486;17.1077"))
        assertNull(IntentUtils.showOnMap("48.1486"))
    }

    @Test
    fun startSafeTellsWhenNoAppTakesTheIntent() {
        val context = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With activity checking on, starting an intent that no installed activity resolves fails
        // instead of being recorded.
        shadowOf(context.application).checkActivities(true)
        IntentUtils.startSafe(context, null)
        assertNull(shadowOf(context).nextStartedActivity)

        // No Maps app is registered, so startSafe is expected to show the no-target text instead
        // of starting anything.
        IntentUtils.startSafe(context, IntentUtils.navigateFromHeretoB(48.1486, 17.1077, "Showroom"))
        assertEquals(context.getString(R.string.intent_no_target), ShadowToast.getTextOfLatestToast())

        // From a context that is no activity, a viewer of the link still opens in a task of its own.
        val navigate = IntentUtils.navigateFromHeretoB(48.1486, 17.1077, "Showroom")
        // Registers a viewer only for a plain VIEW intent carrying the same URI, with no package
        // set.
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, navigate.data),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "cz.prohlizec"; name = "Prohlizec" } })
        IntentUtils.startSafe(context.application, navigate)
        // Only the data of the started intent is compared.
        assertEquals(navigate.data, shadowOf(context.application).nextStartedActivity.data)
    }
}
