package cz.jalmevel.et_kutils.widgetBase.widgets

/**
 * Host of a [VersionTextWidget], told when the widget has toggled debug mode.
 */
interface IVersionTextWidget {

    /**
     * Recolours the action bar to match the current debug mode
     */
    fun refreshActionBarDebugColor()
}
