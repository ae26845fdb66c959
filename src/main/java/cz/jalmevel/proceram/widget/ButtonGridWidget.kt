/*
 * Shows one button in a dynamic widget; each bind writes the stored text and click listener onto
 * the button in the inflated layout.
 */
package cz.jalmevel.proceram.widget

import android.view.View

import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import cz.jalmevel.proceram.R
import kotlinx.android.synthetic.main.widged_button_grid.view.*

class ButtonGridWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {
    var text: String = ""
    var onClickListener: View.OnClickListener? = null
    override val viewLayoutId: Int = R.layout.widged_button_grid

    override fun bind(holder: DynamicViewHolder) {
        holder.itemView.apply {
            button.text = text
            // Passing null removes any listener the button had before.
            button.setOnClickListener(onClickListener)
        }

    }
}
