/*
 * Shows a remotely loaded image with an optional styled caption and an optional click handler.
 * Callers set the public fields, then bind applies them to the inflated view. It starts the load
 * through GlideUtils with a progress bar, sets the photo size, and shows and styles the caption or
 * hides it. It then sets the scale type, click handling and padding on the content layout.
 */
package cz.jalmevel.proceram.widget

import android.graphics.Typeface
import android.support.annotation.ColorRes
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import cz.jalmevel.proceram.R
import kotlinx.android.synthetic.main.widget_photo_view.view.*

class PhotoViewWidget: MyNoIdDynamicWidget<DynamicViewHolder>() {

    override val viewLayoutId: Int get() = R.layout.widget_photo_view

    var url: String = ""
    var typeface: Typeface? = null
    var text: String = ""
    // The flags are OR-ed and applied as the caption's text gravity.
    var textAligment = (Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
    var widthPx: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    // Sizes here are in pixels: 200.dp is 200dp converted to pixels.
    var heightPx: Int = 200.dp
    // bind passes this to setTextSize as COMPLEX_UNIT_PX, so it must already be in pixels, as
    // 18f.dp gives.
    var textSizePx: Float = 18f.dp
    var textColorRes = R.color.white
    // Loaded through getETDrawable and set as the caption background.
    var textBackgroundColorRes = R.color.colorAccent
    var paddingLeftPx = 0
    var paddingTopPx = 0
    var paddingRightPx = 0
    var paddingBottomPx = 0
    var textAllCaps = false
    var scaleType = ImageView.ScaleType.CENTER
    @ColorRes var bgColorRes = R.color.transparent
    @ColorRes var linkColor = R.color.white
    var onClickListener: View.OnClickListener? = null
    var gravity = Gravity.LEFT

    override fun bind(holder: DynamicViewHolder) {
        holder.itemView.apply {
            // Passes the application context, not the view's context, to the loader.
            GlideUtils.load(
                    url,
                    photo,
                    photoProgressBar,
                    context.applicationContext,
                    false
            )
            // Edits the existing layout params in place. With the defaults, the photo is 200dp
            // tall and wraps its content in width.
            photo.layoutParams.height = heightPx
            photo.layoutParams.width = widthPx

            // An empty caption sets the view to GONE so it takes no space, and skips all caption
            // styling.
            if(text.isNotEmpty()) {
                subtitleTextView.visibility = View.VISIBLE
                subtitleTextView.text = text
                subtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
                subtitleTextView.gravity = textAligment
                subtitleTextView.setTextColor(getETColor(context.applicationContext, textColorRes))
                subtitleTextView.background = getETDrawable(cont = context.applicationContext, id = textBackgroundColorRes)
            } else {
                subtitleTextView.visibility = View.GONE
            }
            photo.scaleType = scaleType
            // Both branches set clickability and the listener, so the layout always matches this
            // widget's onClickListener, including when it is null.
            if (onClickListener != null) {
                contentLinearLayout.isClickable = true
                contentLinearLayout.setOnClickListener(onClickListener)
            } else {
                contentLinearLayout.isClickable = false
                contentLinearLayout.setOnClickListener(null)
            }

            contentLinearLayout.setPadding(paddingLeftPx, paddingTopPx, paddingRightPx, paddingBottomPx)
        }
    }
}
