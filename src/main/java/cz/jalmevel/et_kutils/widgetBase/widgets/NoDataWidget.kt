/*
 * Shows one button with the given text, passes the refresh drawable and resColor to VectorUtils
 * for the top of the button, and forwards taps to onClickListener.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.view.View
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.VectorUtils
import kotlinx.android.synthetic.main.widget_no_data.view.*

class NoDataWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var text: String = ""
    var onClickListener: View.OnClickListener? = null
    var resColor:Int = R.color.black
    override val viewLayoutId: Int = R.layout.widget_no_data

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        // searchText follows text only once bind has run.
        searchText = text
        VectorUtils.setCompoundDrawablesWithIntrinsicBoundsTop(holder.itemView.context, holder.itemView.button, R.drawable.ic_refresh, resColor)
        holder.itemView.button.setOnClickListener(onClickListener)
        holder.itemView.button?.setText(text)
    }


}
