/*
 * Builds an alert dialog that shows a RecyclerView whose adapter and data come from subclasses.
 * onCreateDialog calls initAdditional first, so a subclass can set title or layoutManager before
 * they are read. It then creates the adapter through createAdapter, calls loadData, and only then
 * attaches the adapter to the list. Dismissing the dialog swaps the adapter's model for an empty
 * one. navigationController is read from the host activity.
 */
package cz.jalmevel.proceram.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView

import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.proceram.BaseActivity
import cz.jalmevel.proceram.NavigationController
import cz.jalmevel.proceram.R
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

abstract class BaseDynamicWidgetDialogFragment : DialogFragment(), AdapterView.OnItemClickListener {
    var title: String = ""
    protected lateinit var recyclerView: RecyclerView
    var layoutManager: RecyclerView.LayoutManager? = null
    protected lateinit var adapter: MyDynamicWidgetRecyclerAdapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        initAdditional()

        recyclerView = RecyclerView(context)
        // A layout manager set beforehand, for example in initAdditional, is kept; otherwise the
        // list uses a default LinearLayoutManager.
        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(activity)
        }
        recyclerView.layoutManager = layoutManager
        val padding = DisplayUtils.dpToPx(20f).toInt()
        recyclerView.setPadding(padding, padding, padding, 0)
        adapter = createAdapter()
        // loadData runs after adapter is assigned, so a subclass override can fill the lateinit
        // adapter without it being uninitialized.
        loadData()
        recyclerView.adapter = adapter
        return AlertDialog.Builder(activity!!)
                .setTitle(title)
                .setView(recyclerView)
                .setPositiveButton(getString(R.string.cancel)) { _, _ -> }
                .create()
    }

    override fun onItemClick(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {

    }

    protected abstract fun createAdapter(): MyDynamicWidgetRecyclerAdapter

    abstract fun initAdditional()

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // adapter is lateinit and set in onCreateDialog, so this relies on the dialog having been
        // created before it is dismissed.
        adapter.model = MyDynamicWidgetListModel()
    }

    open fun loadData() {

    }

    val navigationController: NavigationController?
        get() {
            // Yields null when there is no host activity or the host is not a BaseActivity.
            return if (activity is BaseActivity) (activity as BaseActivity).navigationController else null
        }
}
