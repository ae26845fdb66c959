/*
 * Swaps the screen shown in one container view by building and committing a fragment transaction
 * per call, each with an animation from addMyAnimation. The map and the three detail screens are
 * put on the back stack, so Back undoes their replace; the commodity list is not. Every commit
 * allows state loss, so a call made after the activity saved its state still goes through, but
 * that change may be missing when the state is restored. The box dialog is shown in a transaction
 * of its own instead of replacing the container.
 */
package cz.jalmevel.proceram

import android.support.v4.app.FragmentManager

import cz.jalmevel.et_kutils.AnimationType
import cz.jalmevel.et_kutils.addMyAnimation
import cz.jalmevel.proceram.fragments.BoxDetailFragment
import cz.jalmevel.proceram.fragments.BoxDialogFragment
import cz.jalmevel.proceram.fragments.CommodityListFragment
import cz.jalmevel.proceram.fragments.CuriosityDetailFragment
import cz.jalmevel.proceram.fragments.MapFragment
import cz.jalmevel.proceram.fragments.PartnerDetailFragment

class NavigationController (
        private val containerId: Int,
        private val fragmentManager: FragmentManager,
        private val activity: BaseActivity) {

    fun navigateToMapFragment() {
        val transaction = fragmentManager.beginTransaction()
        transaction.addMyAnimation(AnimationType.FLIP)
        transaction.addToBackStack(null)
        transaction.replace(containerId, MapFragment.newInstance()).commitAllowingStateLoss()
    }

    fun navigateToCommodityListFragment() {
        val transaction = fragmentManager.beginTransaction()
        transaction.addMyAnimation(AnimationType.FADE)
        // Without addToBackStack this replace is not recorded, so Back cannot undo it and returns
        // past the list to whatever entry was pushed before.
        transaction.replace(containerId, CommodityListFragment.newInstance()).commitAllowingStateLoss()
    }

    fun navigateToPartnerDetailFragment(id: Int, title: String) {
        val transaction = fragmentManager.beginTransaction()
        transaction.addMyAnimation(AnimationType.SLIDE)
        transaction.addToBackStack(null)
        transaction.replace(containerId, PartnerDetailFragment.newInstance(id, title)).commitAllowingStateLoss()
    }

    fun navigateToCuriosityDetailFragment(id: Int) {
        val transaction = fragmentManager.beginTransaction()
        transaction.addMyAnimation(AnimationType.SLIDE)
        transaction.addToBackStack(null)
        transaction.replace(containerId, CuriosityDetailFragment.newInstance(id)).commitAllowingStateLoss()
    }

    fun navigateToBoxDetailFragment(id: Int, title: String) {
        val transaction = fragmentManager.beginTransaction()
        transaction.addMyAnimation(AnimationType.SLIDE)
        transaction.addToBackStack(null)
        transaction.replace(containerId, BoxDetailFragment.newInstance(id, title)).commitAllowingStateLoss()
    }

    fun showBoxDialogFragment(partnerId: Int) {
        val transaction = fragmentManager.beginTransaction()
        // A dialog still shown under the "dialog" tag is removed in the same transaction that adds
        // the new one, so at most one box dialog exists at a time.
        val dialog = fragmentManager.findFragmentByTag("dialog")
        dialog?.let {
            transaction.remove(it)
        }
        transaction.addToBackStack(null)
        // show() adds the dialog to this transaction and commits it; because the entry is on the
        // back stack, Back pops it and dismisses the dialog.
        BoxDialogFragment.newInstance(partnerId).show(transaction, "dialog")
    }
}
