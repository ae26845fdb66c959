/*
 * Draws section headers over a RecyclerView and reserves room above the items that start a
 * section. getItemOffsets gives each item the callback marks as a section a top gap of
 * headerOffset. On the first draw, onDrawOver inflates one header view, then measures and lays it
 * out against the parent. On every draw it rebinds that same view for each visible child that
 * needs a header and paints it just above the child. Because one view is shared, it must be
 * rebound right before each drawHeader call.
 */
package cz.jalmevel.et_kutils.widgetBase.decorators

import android.graphics.Canvas
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cz.jalmevel.et_kutils.R

class RecyclerSectionItemDecoration(private val headerOffset: Int,
                                    private val sticky: Boolean,
                                    private val sectionCallback: SectionCallback,
                                    private val customLayoutId: Int? = null) : RecyclerView.ItemDecoration() {

    private var headerView: View? = null
    private var header: TextView? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val pos = parent.getChildAdapterPosition(view)
        // The adapter position can be RecyclerView.NO_POSITION (-1) for a view being removed, so
        // the callback must accept that value.
        if (sectionCallback.isSection(pos)) {
            outRect.top = headerOffset
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // The header is measured only here, on the first draw, so a later change of the parent's
        // width does not resize it.
        if (headerView == null) {
            headerView = inflateHeaderView(parent)
            // The text view is used only by the default-layout branch below.
            header = headerView!!.findViewById(R.id.list_item_section_text)
            fixLayoutSize(headerView!!, parent)
        }

        // Starting empty means the first visible child draws a header unless its title is empty
        // and it is not a section. This keeps the current section's header at the top while
        // scrolling.
        var previousHeader: CharSequence = ""
        // With a custom layout, the callback fills the header view itself, and only for children
        // whose header will be drawn.
        if(customLayoutId != null) {
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)

                val childPos = parent.getChildAdapterPosition(child)

                val title = sectionCallback.getSectionHeader(childPos)

                if (sectionCallback.isSection(childPos) || previousHeader != title) {
                    sectionCallback.setHeaderView(headerView!!, childPos)

                    previousHeader = title
                    drawHeader(c, child, headerView!!)
                }
            }
        }
        else{
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)

                val childPos = parent.getChildAdapterPosition(child)

                val title = sectionCallback.getSectionHeader(childPos)
                // The default layout writes the title before the check, so the text always matches
                // the child just tested.
                header!!.text = title

                if (previousHeader != title || sectionCallback.isSection(childPos)) {
                    drawHeader(c, child, headerView!!)

                    previousHeader = title
                }
            }
        }
    }

    private fun inflateHeaderView(parent: RecyclerView): View {
        return if(customLayoutId != null){
            LayoutInflater.from(parent.context)
                    .inflate(customLayoutId, parent, false)
        } else {
            LayoutInflater.from(parent.context)
                    .inflate(R.layout.recycler_section_header, parent, false)
        }

    }

    interface SectionCallback {

        fun isSection(position: Int): Boolean

        fun getSectionHeader(position: Int): CharSequence

        fun setHeaderView(headerView: View, position: Int)
    }

    /**
     * For example, with child.top = 30 and a header height of 50, the header is drawn at y = -20,
     * partly off screen. When sticky, it is clamped to y = 0 and stays fully visible at the top.
     * save and restore keep this translation from affecting later drawing.
     */
    private fun drawHeader(c: Canvas, child: View, headerView: View) {
        c.save()
        if (sticky) {
            c.translate(0f, Math.max(0f, child.top.toFloat() - headerView.height))
        } else {
            c.translate(0f, child.top.toFloat() - headerView.height)
        }
        headerView.draw(c)
        c.restore()
    }

    /**
     * The header is never attached to the hierarchy, so no layout pass sizes it. This gives it the
     * parent's width minus horizontal padding, or its own fixed width, and an unspecified height
     * so it wraps its content.
     */
    private fun fixLayoutSize(view: View, parent: ViewGroup) {

        // Specs for parent (RecyclerView)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        // Specs for children (headers)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.getLayoutParams().width)
        val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.getLayoutParams().height)

        view.measure(childWidthSpec, childHeightSpec)

        // It is laid out at the origin because drawHeader positions it by translating the canvas.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
