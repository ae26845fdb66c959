/*
 * Holds an ordered, iterable list of dynamic widgets and supports lookup by index, numeric id or
 * string id. Removing a widget by index or by instance, or clearing the list, calls onRemove on
 * the affected widgets. Because items is a public val, code that edits it directly skips onRemove.
 */
package cz.jalmevel.widget.dynamics

import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class MyDynamicWidgetListModel @JvmOverloads constructor(val items: MutableList<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> = mutableListOf()) :
    Iterable<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> {
    //~ Business logic ===========================================================================================================================

    fun size() = this.items.size

    fun add(item: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>) { this.items.add(item) }
    /**
     * A null item is ignored, so the list never receives null.
     */
    fun addNotNull(item: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>?) {item?.let{this.items.add(it)}}

    fun add(index: Int, item: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>) = this.items.add(index, item)

    /**
     * removeAt throws for an index outside 0 until size(); otherwise the removed widget gets
     * onRemove and is returned.
     */
    fun remove(index: Int) = this.items.removeAt(index)?.apply {
        this.onRemove()
    }
    /**
     * The result is true only if the widget was found, but apply runs regardless, so any non-null
     * widget passed here receives onRemove.
     */
    fun remove(widget: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>?) = this.items.remove(widget).apply {
        widget?.onRemove()
    }

    fun indexOf(widget: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>) = this.items.indexOf(widget)

    fun get(index: Int): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> = this.items[index]
    /**
     * If several widgets share an id, the first one in list order wins; it returns null when none
     * match.
     */
    fun getById(id: Long): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>? {
        return items.find { it.id == id }
    }
    fun getByStringId(idStr: String): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>? {
        return items.find { it.idString == idStr }
    }
    fun getId(index: Int): Long = this.get(index).id
    /**
     * It returns null when the widget is absent, since indexOf gives −1; otherwise it returns the
     * id at the widget's first index.
     */
    fun getIdOf(widget: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>) = if(this.items.indexOf(widget) >= 0) getId(this.items.indexOf(widget)) else null

    /**
     * Each widget gets onRemove before the list is emptied, mirroring the single-item remove
     * functions.
     */
    fun clear() {
        this.items.forEach {widget->
            widget.onRemove()
        }
        return this.items.clear()
    }

    //~ Methods ==================================================================================================================================

    override operator fun iterator() = this.items.iterator()
}
