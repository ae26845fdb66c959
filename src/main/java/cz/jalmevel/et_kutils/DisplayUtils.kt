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

/**
 * Extension for Intend to pixel convertion
 */
val Int.dp: Int
    get() = DisplayUtils.dpToPx(this)

/**
 * Extension for Intend to pixel convertion
 */
val Float.dp: Float
    get() = DisplayUtils.dpToPx(this)

/**
 * Extension for Intend to pixel convertion
 */
val Double.dp: Double
    get() = DisplayUtils.dpToPx(this)

/**
 * Extension method to convert dp to pixels
 */
val Int.dpToPx: Int
    get() = DisplayUtils.dpToPx(this)

/**
 * Extension method to convert dp to pixels
 */
val Float.dpToPx: Float
    get() = DisplayUtils.dpToPx(this)

/**
 * Extension method to convert dp to pixels
 */
val Double.dpToPx: Double
    get() = DisplayUtils.dpToPx(this)


/**
 * Extension method to convert pixel to dp
 */
val Int.pxToDp: Int
    get() = DisplayUtils.pxToDp(this)

/**
 * Extension method to convert pixel to dp
 */
val Float.pxToDp: Float
    get() = DisplayUtils.pxToDp(this)

/**
 * Extension method to convert pixel to dp
 */
val Double.pxToDp: Double
    get() = DisplayUtils.pxToDp(this)

/**
 * Extension method to convert sp to pixels
 */
val Int.spToPx: Int
    get() = DisplayUtils.spToPx(this)


/**
 * Extension method to convert sp to pixels
 */
val Float.spToPx: Float
    get() = DisplayUtils.spToPx(this)


/**
 * Extension method to convert sp to pixels
 */
val Double.spToPx: Double
    get() = DisplayUtils.spToPx(this)

/*
 * Display Utils
 */

/**
 * Get device displayWidth in pixels
 */
val Activity.displayWidthPx: Int
    get() = DisplayUtils.getDisplayWidthPx(this)

/**
 * Get device displayHeight in pixels
 *
 */
val Activity.displayHeightPx: Int
    get() = DisplayUtils.getDisplayHeightPx(this)


/**
 * Hides system softKeyboard
 */
fun Activity.hideSoftKeyboard() {
    // Forwards to DisplayUtils with this activity. The dp, sp and display-size extensions above
    // also forward to DisplayUtils, so their results come from that object. The px extensions do
    // no conversion: they return their receiver unchanged.
    DisplayUtils.hideSoftKeyboard(this)
}

/**
 * Value already in pixels, returned unchanged
 */
val Double.px: Double
    get() = this

/**
 * Value already in pixels, returned unchanged
 */
val Float.px: Float
    get() = this

/**
 * Value already in pixels, returned unchanged
 */
val Int.px: Int
    get() = this
