/*
 * Shows a list of dynamic widgets inside an AlertDialog with a single cancel button. Subclasses
 * provide the adapter and the initAdditional hook, and may set title or layoutManager and override
 * loadData. Dismissing the dialog clears the adapter's model.
 */
package cz.jalmevel.et_kutils.widgetBase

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
import cz.jalmevel.et_kutils.R
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

abstract class MyBaseDynamicWidgetDialogFragment : DialogFragment(), AdapterView.OnItemClickListener {

    var layoutManager: RecyclerView.LayoutManager? = null
    protected var recyclerView: RecyclerView? = null
    protected var adapter: MyDynamicWidgetRecyclerAdapter? = null
    var title: String = ""
    abstract fun initAdditional()
    /**
     * initAdditional runs first so a subclass can set title or layoutManager before they are used.
     * A preset layoutManager is kept, otherwise a linear one is made.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        initAdditional()
        recyclerView = activity!!.layoutInflater.inflate(R.layout.fragment_my_dynamic_base_dialog, null).findViewById(R.id.recyclerView)
        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(activity)
        }
        recyclerView?.layoutManager = layoutManager
        // Adds 20 dp of padding at the sides and top, with none at the bottom.
        val padding = DisplayUtils.dpToPx(20f).toInt()
        recyclerView?.setPadding(padding, padding, padding, 0)
        adapter = createAdapter()
        // loadData runs on the new adapter before it is attached to the RecyclerView.
        loadData()
        recyclerView?.adapter = adapter
        return AlertDialog.Builder(activity!!)
                .setTitle(title)
                .setView(recyclerView)
                .setPositiveButton(getString(R.string.cancel)) { _, _ -> }
                .create()
    }

    /**
     * Gives the adapter an empty list model, so the items from this session are dropped when the
     * dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        adapter?.let { it.model = MyDynamicWidgetListModel() }
        super.onDismiss(dialog)
    }

    open fun loadData() {}
    protected abstract fun createAdapter(): MyDynamicWidgetRecyclerAdapter
    override fun onItemClick(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {

    }


}
