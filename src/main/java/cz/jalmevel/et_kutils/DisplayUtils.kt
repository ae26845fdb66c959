package cz.jalmevel.et_kutils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager

/**
 * Conversions between dp, sp and pixels and the sizes of the device display. The conversions use the
 * display metrics of the system resources, so they need no context and can run at construction.
 */
object DisplayUtils {

    private val metrics: DisplayMetrics
        get() = Resources.getSystem().displayMetrics

    /**
     * Converts dp to pixels, rounded to the nearest pixel
     */
    fun dpToPx(dp: Int): Int = Math.round(dp * metrics.density)

    fun dpToPx(dp: Float): Float = dp * metrics.density

    fun dpToPx(dp: Double): Double = dp * metrics.density

    /**
     * Converts pixels to dp, rounded to the nearest dp
     */
    fun pxToDp(px: Int): Int = Math.round(px / metrics.density)

    fun pxToDp(px: Float): Float = px / metrics.density

    fun pxToDp(px: Double): Double = px / metrics.density

    /**
     * Converts sp to pixels with the user's font scale, rounded to the nearest pixel
     */
    fun spToPx(sp: Int): Int = Math.round(sp * metrics.scaledDensity)

    fun spToPx(sp: Float): Float = sp * metrics.scaledDensity

    fun spToPx(sp: Double): Double = sp * metrics.scaledDensity

    /**
     * Width of the activity's display in pixels
     */
    fun getDisplayWidthPx(activity: Activity): Int {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * Height of the activity's display in pixels
     */
    fun getDisplayHeightPx(activity: Activity): Int {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     * Height of the system status bar in pixels, 0 when the system defines none
     */
    fun getStatusBarHeight(activity: Activity): Int {
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) activity.resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * Height of the action bar (toolbar) of the activity's theme in pixels, 0 when the theme has none
     */
    fun getToolbarHeight(activity: Activity): Int {
        val typedValue = TypedValue()
        return if (activity.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            TypedValue.complexToDimensionPixelSize(typedValue.data, activity.resources.displayMetrics)
        } else {
            0
        }
    }

    /**
     * Hides the soft keyboard shown for the activity's window
     */
    fun hideSoftKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
