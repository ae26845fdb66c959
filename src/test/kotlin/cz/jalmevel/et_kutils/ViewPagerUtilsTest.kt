/*
 * Checks the next() and previous() pager extensions and ViewPagerUtils.next on a ViewPager with no
 * adapter and then with three pages. Each step must move by one page and go no further than page 0
 * or page 2.
 */
package cz.jalmevel.et_kutils

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * L7: pager steps stop at the first and the last page.
 */
@RunWith(RobolectricTestRunner::class)
class ViewPagerUtilsTest {

    @Test
    fun pagerStopsAtBothEnds() {
        val pager = ViewPager(RuntimeEnvironment.getApplication())
        // With no adapter there are no pages, so the step is ignored and no exception is raised.
        pager.next()
        assertEquals(0, pager.currentItem)

        pager.adapter = object : PagerAdapter() {
            // Three pages give indexes 0 to 2; the pager is never laid out, so only currentItem is
            // checked.
            override fun getCount() = 3
            override fun isViewFromObject(view: View, item: Any) = view === item
        }
        pager.previous()
        assertEquals(0, pager.currentItem)
        pager.next()
        // The extension and the ViewPagerUtils function each move one page: 0 becomes 1, then 2.
        ViewPagerUtils.next(pager)
        assertEquals(2, pager.currentItem)
        // Page 2 is the last index, so the step is ignored.
        pager.next()
        assertEquals(2, pager.currentItem)
        pager.previous()
        assertEquals(1, pager.currentItem)
    }
}
