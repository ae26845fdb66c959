/*
 * Sets a TextView's compound drawables from vector resources, each tinted with a colour resource,
 * using four-element arrays in left, top, right, bottom order. The single-side helpers and the
 * four-array overload all pass deleteOriginals = true, so sides given as 0 are cleared. All
 * drawables are built before the TextView is touched, so a failure returns false and leaves it
 * unchanged.
 */
package cz.jalmevel.et_kutils

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.widget.TextView

object VectorUtils {

    /**
     * The tint is repeated in every slot but is read only where the drawable id is non-zero, here
     * the top.
     */
    fun setCompoundDrawablesWithIntrinsicBoundsTop(ctx: Context, tv: TextView, top: Int, tintTop: Int):Boolean {
        return setCompoundDrawablesWithIntrinsicBounds(ctx, tv, intArrayOf(0,top,0,0),intArrayOf(tintTop,tintTop,tintTop,tintTop),true);
    }

    fun setCompoundDrawablesWithIntrinsicBoundsRight(ctx: Context, tv: TextView, right: Int, tintRight: Int):Boolean{
        return setCompoundDrawablesWithIntrinsicBounds(ctx, tv, intArrayOf(0,0,right,0),intArrayOf(0,0,tintRight,0),true);
    }


    fun setCompoundDrawablesWithIntrinsicBoundsLeft(ctx: Context, tv: TextView, left: Int, tintLeft: Int):Boolean{
        return setCompoundDrawablesWithIntrinsicBounds(ctx, tv, intArrayOf(left,0,0,0),intArrayOf(tintLeft,0,0,0),true)
    }

    fun setCompoundDrawablesWithIntrinsicBounds(ctx: Context, tv: TextView, drawableRes: IntArray, colorTints: IntArray ):Boolean {
        return setCompoundDrawablesWithIntrinsicBounds(ctx,tv,drawableRes, colorTints,true);
    }


    /**
     * Arrays of a size other than 4 throw. Later errors, such as an id that does not resolve or a
     * tint given as an ARGB value instead of a colour resource id, are caught and return false.
     */
    fun setCompoundDrawablesWithIntrinsicBounds(ctx: Context, tv: TextView, drawableRes: IntArray, colorTints: IntArray, deleteOriginals:Boolean ):Boolean {

        if ((drawableRes.size != 4) || (colorTints.size != 4)) throw RuntimeException("Invalid size of arrays drawableRes and colorTints. lenght != 4")
        try {

            val wrappedDrawables = arrayOfNulls<Drawable>(4);
            val compDrawables=tv.compoundDrawables;

            for (pos in 0..3) {

                // With deleteOriginals false, [0, top, 0, 0] keeps the current left, right and
                // bottom drawables and replaces only the top.
                if (drawableRes[pos] == 0)
                {
                    if (deleteOriginals) wrappedDrawables[pos] = null;
                    else wrappedDrawables[pos]=compDrawables[pos];
                }
                else {

                    val vectordrawable = VectorDrawableCompat.create(tv.resources, drawableRes[pos], tv.context.theme)
                    // Wrapping lets the tint apply on platform versions without native drawable
                    // tinting; SRC_IN paints the tint colour over the icon's opaque pixels while
                    // keeping its alpha.
                    wrappedDrawables[pos] = DrawableCompat.wrap(vectordrawable!!)

                    DrawableCompat.setTintMode(wrappedDrawables[pos]!!, PorterDuff.Mode.SRC_IN)
                    DrawableCompat.setTint(wrappedDrawables[pos]!!, ContextCompat.getColor(ctx, colorTints[pos]))
                }
            }

            tv.setCompoundDrawablesWithIntrinsicBounds(wrappedDrawables[0], wrappedDrawables[1], wrappedDrawables[2],wrappedDrawables[3]);
            return true
        } catch (e2:Exception) {
            return false
        }


    }


}
