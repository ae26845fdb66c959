/*
 * Renders a button whose text, text color and click listener come from the fields, and whose
 * background is a GradientDrawable built on each bind from the fill color, corner radius and
 * stroke.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.drawable.GradientDrawable
import android.view.View
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import kotlinx.android.synthetic.main.widget_rounded_button.view.*

class RoundedButtonWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var text: String = ""
    var roundRadiusPx: Float = 20f.dp
    var strokeWidthPx: Int = 0

    override val viewLayoutId: Int = R.layout.widget_rounded_button

    var strokeColorRes: Int = R.color.colorAccent
    var fillColorRes: Int = R.color.colorAccent
    var textColorRes: Int = R.color.white

    var onClickListener: View.OnClickListener? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        holder.itemView.button.setText(text)
        holder.itemView.button.setTextColor(holder.itemView.context.getETColor(textColorRes))
        holder.itemView.button.setOnClickListener(onClickListener)

        // A new drawable on every bind means a recycled holder never keeps the previous widget's
        // shape or colors.
        val drawable = GradientDrawable()
        drawable.setColor(holder.itemView.context.getETColor(fillColorRes))
        drawable.cornerRadius = roundRadiusPx
        // With strokeWidthPx left at 0, GradientDrawable draws no outline, so strokeColorRes shows
        // only once the width is raised.
        drawable.setStroke(strokeWidthPx, holder.itemView.context.getETColor(strokeColorRes))

        holder.itemView.button.background = drawable
    }


}
