package cz.jalmevel.et_kutils

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat

/**
 * Colour of the resource [id], resolved with the theme of [cont]
 */
fun getETColor(cont: Context, @ColorRes id: Int): Int = ContextCompat.getColor(cont, id)

/**
 * Drawable of the resource [id]; a colour resource gives a drawable filled with that colour
 */
fun getETDrawable(cont: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(cont, id)

/**
 * Extension form of [getETColor] for this context.
 */
@JvmName("getETColorOf")
fun Context.getETColor(@ColorRes id: Int): Int = getETColor(this, id)

/**
 * Extension form of [getETDrawable] for this context.
 */
@JvmName("getETDrawableOf")
fun Context.getETDrawable(@DrawableRes id: Int): Drawable? = getETDrawable(this, id)
