package cz.jalmevel.et_kutils.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import cz.jalmevel.et_kutils.StringUtils
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter

/**
 * RecyclerView of the widget lists. Once [setAlphabetScroller] has been called it draws an index of
 * initial letters along its right edge, one for each letter that starts a widget's searchText, and a
 * touch on a letter scrolls to the first widget starting with it.
 */
class IndexFastScrollRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                            defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {

    private var alphabetScroller = false

    private val indexWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics)

    private val indexPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }

    /**
     * Shows the index of initial letters and lets it scroll the list
     */
    fun setAlphabetScroller() {
        alphabetScroller = true
        invalidate()
    }

    /**
     * Initial letters of the widgets, in list order, each with the position of its first widget
     */
    private fun sections(): List<Pair<String, Int>> {
        val adapter = adapter as? MyDynamicWidgetRecyclerAdapter ?: return emptyList()
        val result = mutableListOf<Pair<String, Int>>()
        adapter.model.forEachIndexed { position, widget ->
            val letter = StringUtils.normalize(widget.searchText.trim()).take(1).toUpperCase()
            if (letter.isNotEmpty() && result.none { it.first == letter }) {
                result.add(letter to position)
            }
        }
        return result
    }

    override fun draw(c: Canvas) {
        super.draw(c)
        if (!alphabetScroller) return
        val sections = sections()
        if (sections.isEmpty()) return
        val rowHeight = height.toFloat() / sections.size
        val x = width - indexWidthPx / 2
        sections.forEachIndexed { i, section ->
            c.drawText(section.first, x, rowHeight * i + (rowHeight + indexPaint.textSize) / 2, indexPaint)
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (isInIndex(e)) return true
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (isInIndex(e)) {
            val sections = sections()
            val i = (e.y / (height.toFloat() / sections.size)).toInt().coerceIn(0, sections.size - 1)
            val position = sections[i].second
            (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0) ?: scrollToPosition(position)
            return true
        }
        return super.onTouchEvent(e)
    }

    private fun isInIndex(e: MotionEvent): Boolean {
        return alphabetScroller && e.x >= width - indexWidthPx && sections().isNotEmpty()
    }
}
