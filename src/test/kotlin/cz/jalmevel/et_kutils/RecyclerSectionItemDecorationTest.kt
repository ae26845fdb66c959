/*
 * Lays out a 400 by 1000 RecyclerView of six names whose first letters form sections A, B and C,
 * with a RecyclerSectionItemDecoration attached. callback decides where sections start and records
 * each position whose header view it is asked to fill. The tests check the item offsets and which
 * header views get filled when the list is drawn.
 */
package cz.jalmevel.et_kutils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cz.jalmevel.et_kutils.widgetBase.decorators.RecyclerSectionItemDecoration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * L9: section headers take room above the first item of each section and are drawn for it.
 */
@RunWith(RobolectricTestRunner::class)
class RecyclerSectionItemDecorationTest {

    /**
     * Sections start at positions 0, 2 and 5, where the first letter changes.
     */
    private val names = listOf("Akvarel", "Alabastr", "Beton", "Bazalt", "Bronz", "Cihla")

    /**
     * JUnit creates a new test object for each test, so headersSet starts empty in each one.
     */
    private val callback = object : RecyclerSectionItemDecoration.SectionCallback {
        val headersSet = mutableListOf<Int>()
        override fun isSection(position: Int) = position == 0 || names[position][0] != names[position - 1][0]
        override fun getSectionHeader(position: Int): CharSequence = names[position].take(1)
        override fun setHeaderView(headerView: View, position: Int) {
            headersSet.add(position)
        }
    }

    private fun list(decoration: RecyclerSectionItemDecoration): RecyclerView {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = names.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                    object : RecyclerView.ViewHolder(TextView(context).apply {
                        // Fixed 50 px rows keep the expected tops simple to compute.
                        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50)
                    }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = names[position]
            }
        }
        list.addItemDecoration(decoration)
        // Measuring and laying out by hand creates and places the rows without attaching the list
        // to a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 1000)
        return list
    }

    @Test
    fun headersOffsetTheFirstItemOfASection() {
        val list = list(RecyclerSectionItemDecoration(30, true, callback))
        val tops = (0 until list.childCount).map { list.getChildAt(it).top }
        // Each section start gains 30 px above it. For example, row 0 starts at 30, row 1 at
        // 30+50=80, and row 2 at 130+30=160. Rows 3 and 4 follow at 210 and 260, and row 5 starts
        // at 310+30=340.
        assertEquals(listOf(30, 80, 160, 210, 260, 340), tops)
        // the default header layout draws without a callback to fill it
        list.draw(Canvas(Bitmap.createBitmap(400, 1000, Bitmap.Config.ARGB_8888)))
        // The decoration built with true and no layout id never calls setHeaderView.
        assertEquals(emptyList<Int>(), callback.headersSet)
    }

    @Test
    fun customHeaderIsFilledByTheCallbackForEachSection() {
        val list = list(RecyclerSectionItemDecoration(30, false, callback, R.layout.recycler_section_header))
        list.draw(Canvas(Bitmap.createBitmap(400, 1000, Bitmap.Config.ARGB_8888)))
        // One call per section start: positions 0, 2 and 5.
        assertEquals(listOf(0, 2, 5), callback.headersSet)
    }
}
