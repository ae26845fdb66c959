package cz.jalmevel.et_kutils

import android.app.Activity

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
