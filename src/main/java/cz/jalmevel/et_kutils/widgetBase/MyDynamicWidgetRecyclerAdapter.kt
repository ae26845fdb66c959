package cz.jalmevel.et_kutils.widgetBase

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/**
 * Shows the widgets of [model] in a RecyclerView. Each widget class registered in [mapperContext]
 * is one view type; its holders are made from the widget's layout and bound by the widget itself.
 */
class MyDynamicWidgetRecyclerAdapter(val activity: Activity,
                                     val mapperContext: MyMapperContext) : RecyclerView.Adapter<MyDynamicWidget.DynamicViewHolder>() {

    /**
     * Widgets shown; setting a new model redraws the list.
     */
    var model: MyDynamicWidgetListModel = MyDynamicWidgetListModel()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Shows [model] instead of the current widgets
     */
    fun updateData(model: MyDynamicWidgetListModel) {
        this.model = model
    }

    override fun getItemCount(): Int = model.size()

    override fun getItemViewType(position: Int): Int = mapperContext.getViewType(model.get(position).className)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyDynamicWidget.DynamicViewHolder {
        // Any widget of the type knows its layout; the model holds one whenever the list asks for
        // a holder of that type.
        val className = mapperContext.getClassName(viewType)
        val widget = model.first { it.className == className }
        return widget.getViewHolder(parent)
    }

    override fun onBindViewHolder(holder: MyDynamicWidget.DynamicViewHolder, position: Int) {
        val widget = model.get(position)
        holder.setIsRecyclable(widget.isRecyclable)
        widget.view = holder.itemView
        widget.bind(holder)
    }
}
