package cz.jalmevel.proceram.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import cz.jalmevel.et_kutils.MenuUtils
import cz.jalmevel.proceram.BaseActivity
import cz.jalmevel.proceram.NavigationController

/**
 * Base of every screen shown in the activity's container.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Shown in the action bar while this screen is resumed; setting it while attached shows it
     * at once.
     */
    var title: String = ""
        set(value) {
            field = value
            if (isAdded) {
                showTitle()
            }
        }

    val supportActionBar: ActionBar?
        get() = (activity as? AppCompatActivity)?.supportActionBar

    val navigationController: NavigationController?
        get() = (activity as? BaseActivity)?.navigationController

    /**
     * Screens show the action bar items they add through handleMenuItems.
     */
    open fun getHasOptionsMenu(): Boolean = true

    open fun handleMenuItems(menu: Menu) {
    }

    /**
     * Runs once the view and the activity exist, each time the view is created. Shows the up arrow;
     * a screen without it overrides this without calling super.
     */
    open fun prepare(savedInstanceState: Bundle?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(getHasOptionsMenu())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        prepare(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // A screen coming back from the back stack shows its own title again.
        showTitle()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        handleMenuItems(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return MenuUtils.onItemClicked(item.itemId) || super.onOptionsItemSelected(item)
    }

    private fun showTitle() {
        (activity as? BaseActivity)?.setTitle(title)
    }
}
