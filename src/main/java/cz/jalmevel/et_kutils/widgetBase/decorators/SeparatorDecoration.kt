/*
 * Reserves and paints a horizontal line under list items: getItemOffsets adds the line's height as
 * bottom space below each qualifying child, and onDraw fills that space before the children are
 * drawn. Both ask hasSeparator, so the gap and the painted line cover the same items.
 */
package cz.jalmevel.et_kutils.widgetBase.decorators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.annotation.ColorInt
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View

/**
 * Draws a line of [color] and [heightDp] under the items of a vertical list, leaving room for it
 * below each item. With [separatorAfterLast] false the last item gets no line.
 */
class SeparatorDecoration(context: Context,
                          @ColorInt color: Int,
                          heightDp: Float,
                          private val separatorAfterLast: Boolean) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        this.color = color
        style = Paint.Style.FILL
    }

    /**
     * Rounded once to whole pixels so the gap and the line match; 0.5dp at density 3 gives 1.5,
     * which rounds to 2.
     */
    private val heightPx: Int = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
            context.resources.displayMetrics))

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (hasSeparator(position, parent)) {
            outRect.set(0, 0, 0, heightPx)
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasSeparator(parent.getChildAdapterPosition(child), parent)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Starts under the child's bottom margin and follows its translation, so the line
            // moves with an animated item.
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(),
                    (top + heightPx).toFloat(), paint)
        }
    }

    private fun hasSeparator(position: Int, parent: RecyclerView): Boolean {
        // Views no longer tied to an adapter item report NO_POSITION and get no line.
        if (position == RecyclerView.NO_POSITION) return false
        val count = parent.adapter?.itemCount ?: 0
        // With five items and separatorAfterLast false, positions 0 to 3 get a line and 4 does
        // not.
        return separatorAfterLast || position < count - 1
    }
}
