/*
 * Checks the dp, sp and px conversion extensions and the display-size helpers at density 2, then
 * checks that hideSoftKeyboard closes an open soft keyboard.
 */
package cz.jalmevel.et_kutils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * L5: dp / sp / px conversions on an xhdpi display (density 2), display size, hiding the keyboard.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DisplayUtilsTest {

    @Test
    fun unitsAndSizes() {
        // At density 2 every dp value doubles, for example 16 dp gives 32 px and 16.5 dp gives 33
        // px.
        assertEquals(32, 16.dp)
        assertEquals(33f, 16.5f.dp, 0f)
        assertEquals(3.0, 1.5.dpToPx, 0.0)
        // The conversion back halves the value: 32 px gives 16 dp.
        assertEquals(16, 32.pxToDp)
        assertEquals(1.5f, 3f.pxToDp, 0f)
        // With the default font scale of 1, sp converts like dp: 14 sp gives 28 px.
        assertEquals(28, 14.spToPx)
        assertEquals(17, 17.px)
        assertEquals(DisplayUtils.dpToPx(20f), 40f, 0f)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // 360 dp wide times density 2 gives 720 px; 640 dp high gives 1280 px.
        assertEquals(720, activity.displayWidthPx)
        assertEquals(1280, DisplayUtils.getDisplayHeightPx(activity))

        val input = EditText(activity)
        activity.setContentView(input)
        input.requestFocus()
        val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        keyboard.showSoftInput(input, 0)
        // The shadow input manager records visibility, so the check does not depend on a real
        // keyboard.
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
        activity.hideSoftKeyboard()
        assertFalse(shadowOf(keyboard).isSoftInputVisible)
    }
}
