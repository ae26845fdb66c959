/*
 * Sizes a spacer to heightPx and paints it with backgroundColorRes by writing the height into the
 * item's existing layout params, which must be present when bind runs.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor

class SpaceWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var heightPx = 1.dp
    var backgroundColorRes: Int = R.color.transparent

    override val viewLayoutId: Int = R.layout.widget_space

    override fun bind(holder: DynamicViewHolder) {
        holder.itemView.layoutParams.height = heightPx
        holder.itemView.setBackgroundColor(holder.itemView.context.getETColor(backgroundColorRes))
    }
}
