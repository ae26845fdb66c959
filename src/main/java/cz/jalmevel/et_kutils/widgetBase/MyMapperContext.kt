package cz.jalmevel.et_kutils.widgetBase

/**
 * Maps the widget classes a list may show to the view types of [MyDynamicWidgetRecyclerAdapter]:
 * each registered class name gets its own view type, in order of registration.
 */
class MyMapperContext {

    private val classNames = mutableListOf<String>()

    /**
     * Registers the widget class [className] (its fully qualified name); registering it again
     * changes nothing.
     */
    fun register(className: String) {
        if (!classNames.contains(className)) {
            classNames.add(className)
        }
    }

    /**
     * View type of the widget class [className]; throws for a class that was never registered.
     */
    fun getViewType(className: String): Int {
        val viewType = classNames.indexOf(className)
        if (viewType < 0) throw IllegalArgumentException("Widget $className is not registered in MyMapperContext")
        return viewType
    }

    /**
     * Name of the widget class that has [viewType]
     */
    fun getClassName(viewType: Int): String = classNames[viewType]
}
