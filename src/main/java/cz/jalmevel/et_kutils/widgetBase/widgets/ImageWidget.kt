/*
 * Defines an image item with an optional caption for the dynamic widget list. bind loads url
 * through GlideUtils into the photo view, together with its progress bar, and sets the photo's
 * size and scale type. It then either styles and shows the caption or hides it, and sets the click
 * handling and padding of the content layout. Each branch writes both of its states, so a recycled
 * holder carries nothing over from its previous item.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.Typeface
import android.support.annotation.ColorRes
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable

class ImageWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>(){

    var url: String = ""
    /**
     * This is a raw pixel count with no dp conversion, unlike textSizePx below.
     */
    var heightPx: Int = 200
    var widthPx: Int = FrameLayout.LayoutParams.WRAP_CONTENT
    var text: String = ""
    var textAligment: Int = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
    var gravity: Int = Gravity.LEFT
    /**
     * This is already converted to pixels. It is applied with COMPLEX_UNIT_PX so it is not scaled
     * a second time.
     */
    var textSizePx: Float = 18f.dp
    var textColorRes: Int = R.color.white
    var typeface: Typeface? = null
    var textBackgroundColorRes: Int = R.color.colorAccent
    var onClickListener: View.OnClickListener? = null
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
    var textAllCaps: Boolean = false
    @ColorRes var bgColorRes: Int = R.color.transparent
    @ColorRes var linkColor: Int = R.color.white
    var paddingLeftPx = 0
    var paddingTopPx = 0
    var paddingRightPx = 0
    var paddingBottomPx = 0

    override val viewLayoutId: Int
        get() = R.layout.widget_image

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.apply {
            GlideUtils.load(url, findViewById(R.id.photo), findViewById(R.id.photoProgressBar), holder.itemView.context.applicationContext, true)
            // The photo's layout params are changed in place on every bind, so heights and widths
            // from earlier items are overwritten.
            findViewById<ImageView>(R.id.photo).layoutParams.height = heightPx
            findViewById<ImageView>(R.id.photo).layoutParams.width = widthPx

            // The caption styling is applied only when there is text. An empty caption just hides
            // the view and leaves its old styling in place.
            if(!text.isEmpty()){
                findViewById<TextView>(R.id.subtitleTextView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.subtitleTextView).text = text
                findViewById<TextView>(R.id.subtitleTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
                findViewById<TextView>(R.id.subtitleTextView).gravity = textAligment
                findViewById<TextView>(R.id.subtitleTextView).setTextColor(holder.itemView.context.applicationContext.getETColor(textColorRes))
                findViewById<TextView>(R.id.subtitleTextView).background = holder.itemView.context.applicationContext.getETDrawable(textBackgroundColorRes)
            }
            else{
                findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
            }
            findViewById<ImageView>(R.id.photo).scaleType = scaleType

            // setOnClickListener makes a view clickable, but clearing the listener does not undo
            // that. So clickability is reset explicitly in both branches.
            if(onClickListener != null) {
                findViewById<LinearLayout>(R.id.contentLinearLayout).isClickable = true
                findViewById<LinearLayout>(R.id.contentLinearLayout).setOnClickListener(onClickListener)
            }
            else{
                findViewById<LinearLayout>(R.id.contentLinearLayout).isClickable = false
                findViewById<LinearLayout>(R.id.contentLinearLayout).setOnClickListener(null)
            }

            findViewById<LinearLayout>(R.id.contentLinearLayout).setPadding(paddingLeftPx, paddingTopPx, paddingRightPx, paddingBottomPx)
        }
    }

}
