package cz.jalmevel.et_kutils.widgetBase.widgets

/**
 * Base of the widgets that need no id of their own: all of them share [NO_ID] and an empty id string.
 */
abstract class MyNoIdDynamicWidget<T : MyDynamicWidget.DynamicViewHolder> : MyDynamicWidget<T>(NO_ID, "") {

    companion object {
        const val NO_ID = -1L
    }
}
