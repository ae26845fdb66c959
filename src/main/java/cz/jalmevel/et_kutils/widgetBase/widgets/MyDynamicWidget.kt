/*
 * Base for list widgets: subclasses override viewLayoutId to pick a layout and implement bind to
 * fill a DynamicViewHolder. getViewHolder inflates that layout against the parent and wraps it in
 * a holder, which a RecyclerView adapter can then pass back to bind.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Base dynamic Widget
 */
abstract class MyDynamicWidget<T : MyDynamicWidget.DynamicViewHolder>(val id: Long, val idString: String) {

    abstract fun bind(holder: T)

    /**
     * Set only by inflate; reading it before that call throws, since it is lateinit.
     */
    lateinit var view: View

    val viewHolderClass: Class<DynamicViewHolder>
        get() = DynamicViewHolder::class.java

    val className: String
        get() = javaClass.name

    open var searchText: String = ""

    open var isRecyclable = true

    open var weight: Int? = null

    val groups = ArrayList<String>()

    fun createViewHolder(itemView: View): DynamicViewHolder {
        return DynamicViewHolder(itemView)
    }

    fun getViewHolder(parent: ViewGroup?): DynamicViewHolder {
        val inflater = LayoutInflater.from(parent?.context)
        // Passing the parent with attachToRoot false gives the root layout params that suit the
        // parent, and leaves attaching the view to the RecyclerView.
        val view = inflater.inflate(viewLayoutId, parent, false)
        val holder = createViewHolder(view)
        return holder
    }

    open val viewLayoutId: Int
        get() = -1


    fun inflate(inflater: LayoutInflater): View {
        view = inflater.inflate(viewLayoutId, null)
        return view
    }

    fun isRecycleView(): Boolean {
        return true
    }

    fun onRemove() {

    }

    open class DynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
