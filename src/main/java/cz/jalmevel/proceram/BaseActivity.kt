/*
 * Inflates a shared layout, sets the action bar title from titleRes, tracks the fragment in the
 * container and colors the action bar by the stored debug mode. It implements IVersionTextWidget
 * so a version widget can trigger the recolor after a toggle, and the home button acts as back.
 * The file also defines helpers on any receiver that return the application context through
 * App.instance.
 */
package cz.jalmevel.proceram

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import cz.jalmevel.et_kutils.DebugModeUtils
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.IVersionTextWidget
import cz.jalmevel.proceram.fragments.BaseFragment

abstract class BaseActivity: AppCompatActivity(), IVersionTextWidget {

    open val titleRes: Int get() = R.string.app_name

    var actualFragment: BaseFragment? = null

    val navigationController = NavigationController(R.id.container, supportFragmentManager, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        supportActionBar?.title = getString(titleRes)

        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                // Keeps actualFragment on whatever fragment sits in R.id.container after each push
                // or pop.
                actualFragment = supportFragmentManager.findFragmentById(R.id.container) as BaseFragment
            }
        })

        // Applies the stored debug color on creation, since a toggle recolors only through the
        // callback.
        refresh()
    }

    fun refresh() {
        refreshActionBarDebugColor()
    }

    override fun refreshActionBarDebugColor() {
        if (DebugModeUtils.getDebugMode(applicationContext)) {
            supportActionBar?.setBackgroundDrawable(ColorDrawable(getETColor(this, R.color.colorDebug)))
        } else {
            supportActionBar?.setBackgroundDrawable(ColorDrawable(getETColor(this, R.color.colorPrimary)))
        }
    }

    fun secActualFragment(af: BaseFragment) {
        this.actualFragment = af
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun setTitle(title: String) {
        supportActionBar?.title = title
    }

    fun setTitleOnTouchListener(listener: View.OnTouchListener) {
        // Has effect only when the action bar has a custom view; otherwise nothing is set.
        supportActionBar?.customView?.setOnTouchListener(listener)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onBackPressed() {

        super.onBackPressed()

    }
}

fun Any.getAppContext() : Context{
    // Relies on App.instance, set in attachBaseContext; calling this before then throws because
    // the property is lateinit.
    return App.instance.applicationContext
}

/**
 * Property form of getAppContext(), as the repositories and the map read it; its JVM name keeps it
 * apart from the function.
 */
@get:JvmName("appContextProperty")
val Any.appContext: Context get() = getAppContext()
