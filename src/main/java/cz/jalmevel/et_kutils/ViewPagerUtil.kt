/*
 * Extension functions letting previous() and next() be called on a ViewPager itself, delegating to
 * ViewPagerUtils.
 */
package cz.jalmevel.et_kutils

import android.support.v4.view.ViewPager

fun ViewPager.previous() {ViewPagerUtils.previous(this)}
fun ViewPager.next() {ViewPagerUtils.next(this)}
