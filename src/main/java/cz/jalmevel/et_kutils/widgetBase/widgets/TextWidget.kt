/*
 * Fills a text row: bind copies gravity, size, colors, caps, padding and click handling from the
 * fields onto textView and contentLinearLayout. Text containing both '<' and '>' goes to setHtml
 * with an asset image getter and gets tappable links; other text is set as plain characters.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.Typeface
import android.os.Build
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v7.content.res.AppCompatResources
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.html.HtmlExtended
import kotlinx.android.synthetic.main.widget_text.view.*
import org.sufficientlysecure.htmltextview.HtmlAssetsImageGetter

open class TextWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var text : String = ""
    open var gravity:Int = Gravity.LEFT
    var typeface:Typeface? = null
    var textAllCaps = false
    var onClickListener: View.OnClickListener? = null
    /**
     * bind applies this with COMPLEX_UNIT_PX, so the value is taken as raw pixels with no further
     * scaling.
     */
    var textSizePx: Float = 14f.dp
    var paddingBottomPx = 0
    var paddingTopPx = 0
    var paddingLeftPx = 0
    var paddingRightPx = 0
    @ColorRes
    var textColorRes: Int = R.color.white
    @ColorRes
    var bgColorRes: Int = R.color.transparent
    @ColorRes
    var linkColor: Int = R.color.white

    override val viewLayoutId: Int = R.layout.widget_text

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.textView.gravity = gravity
        // fontFeatureSettings exists only from API 21; "lnum" asks the font for lining figures.
        if (Build.VERSION.SDK_INT >= 21) {
                holder.itemView.textView.fontFeatureSettings = "lnum";
                }
        holder.itemView.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
        // Example: "a < b > c" counts as HTML and goes through setHtml, while "a < b" stays plain;
        // the check needs no well-formed tag.
        if (text.length > 0 && text.contains("<") && text.contains(">")) {
            holder.itemView.textView.setHtml(text, HtmlAssetsImageGetter(holder.itemView.textView))
            holder.itemView.textView.linksClickable = true
            holder.itemView.textView.movementMethod = LinkMovementMethod.getInstance()

        } else {
            holder.itemView.textView.text = text
            // Drops the link handling a recycled holder may keep, so the text takes no taps.
            holder.itemView.textView.movementMethod = null
        }
        // When typeface is null the view keeps its current typeface, which for a recycled holder
        // is whatever the previous bind set.
        if (typeface != null) {
            holder.itemView.textView.typeface = typeface
        }
        // linkColor gives a single color through ContextCompat, while textColorRes goes through
        // getColorStateList so a selector can vary by state.
        holder.itemView.textView.setLinkTextColor(ContextCompat.getColor(holder.itemView.context.applicationContext, linkColor));
        holder.itemView.textView.setTextColor(AppCompatResources.getColorStateList(holder.itemView.context.applicationContext, textColorRes));
        holder.itemView.textView.setAllCaps(textAllCaps)
        // Only the default color of the state list is used for the background.
        holder.itemView.contentLinearLayout.setBackgroundColor( AppCompatResources.getColorStateList(holder.itemView.context.applicationContext,bgColorRes).getDefaultColor())
        holder.itemView.contentLinearLayout.setPadding(paddingLeftPx, paddingTopPx, paddingRightPx, paddingBottomPx)
        // Both branches set clickability and the listener, so a recycled holder never keeps an
        // earlier widget's handler.
        if (onClickListener != null) {
            holder.itemView.contentLinearLayout.isClickable = true
            holder.itemView.contentLinearLayout.setOnClickListener(this.onClickListener)
        }else{
            holder.itemView.contentLinearLayout.isClickable = false
            holder.itemView.contentLinearLayout.setOnClickListener(null)
        }

    }

    private fun linkifyHtml(html: String, linkifyMask: Int): Spannable {
        val text = SpannableStringBuilder(HtmlExtended.fromHtml(html))
        val urls = text.getSpans(0, text.length, URLSpan::class.java)
        val spannableString = SpannableString(text)
        Linkify.addLinks(spannableString, linkifyMask)

        // Re-apply the URL spans from the HTML that Linkify removed
        for (span in urls) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            spannableString.setSpan(span, start, end, 0)
        }

        return spannableString
    }

}
