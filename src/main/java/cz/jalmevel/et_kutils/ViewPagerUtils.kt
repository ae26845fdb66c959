/*
 * Steps a ViewPager one page back or forward, stopping at the ends instead of wrapping.
 */
package cz.jalmevel.et_kutils

import android.support.v4.view.ViewPager

class ViewPagerUtils {

    companion object {

        fun previous(vp: ViewPager) {

            if (vp.currentItem == 0) return

            vp.adapter?.run {
                vp.currentItem = (vp.currentItem - 1) % count
            }
        }

        fun next(vp: ViewPager) {

            vp.adapter?.apply {
                // Returns from next at the last page, so the modulo never wraps to page 0.
                if (vp.currentItem == count - 1) return

                vp.currentItem = (vp.currentItem + 1) % count
            }
        }
    }
}
