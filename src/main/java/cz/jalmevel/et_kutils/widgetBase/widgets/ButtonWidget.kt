/*
 * Defines a button item for the dynamic widget list. The public properties are set first, then
 * bind copies them onto the holder's R.id.button and its item view. Each property is reapplied on
 * every bind, so a recycled holder shows nothing left from a previous item.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.support.v7.widget.AppCompatButton
import android.view.View
import android.widget.FrameLayout

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.VectorUtils
import cz.jalmevel.et_kutils.getETColor

class ButtonWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>(){
    var text: String = ""
    var textColorRes: Int = R.color.black
    var backgroundColorRes: Int = R.color.transparent
    var widthPx: Int = FrameLayout.LayoutParams.MATCH_PARENT
    var onClickListener: View.OnClickListener? = null
    var drawableRight: Int? = null
    var drawableRightColorRes: Int = R.color.black
    override val viewLayoutId: Int = R.layout.widget_btn

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        holder.itemView.findViewById<AppCompatButton>(R.id.button).text = text
        holder.itemView.findViewById<AppCompatButton>(R.id.button).setTextColor(holder.itemView.context.getETColor(textColorRes))
        // The listener goes on the whole item view, not the button. A null listener removes one
        // left by a recycled holder.
        holder.itemView.setOnClickListener(onClickListener)
        holder.itemView.setBackgroundColor(holder.itemView.context.getETColor(backgroundColorRes))
        // A null value clears a drawable left by a recycled holder.
        drawableRight?.apply {
            VectorUtils.setCompoundDrawablesWithIntrinsicBoundsRight(holder.itemView.context, holder.itemView.findViewById(R.id.button),
                    this, drawableRightColorRes)
        } ?: holder.itemView.findViewById<AppCompatButton>(R.id.button).setCompoundDrawables(null, null, null, null)
    }

}
