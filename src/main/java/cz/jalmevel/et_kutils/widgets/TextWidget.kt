package cz.jalmevel.et_kutils.widgets

import android.graphics.Typeface
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v7.content.res.AppCompatResources
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.R
import cz.jalmevel.util.StringUtils

/**
 * [TextWidget] - implementace dynamickeho widgetu pro text
 *
 * @property text   [String] - zobrazovaný text
 * @property gravity text [Int]
 * @property textSize [Float]
 * @property textColorRes [Int] - barva textu
 * @property textAllCaps [Boolean]
 * @property bgColorRes [Int] - barva pozadi widgetu
 * @property linkColor [Int]
 * @property typeface   [Typeface] - zvoleny font
 * @property paddingLeft [Int]
 * @property paddingTop [Int]
 * @property paddingRight [Int]
 * @property paddingBottom [Int]
 * @property onClickListener [View.OnClickListener]
 */
class TextWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var text: String = ""
    var gravity = Gravity.LEFT
    var textSize = 14f
    @ColorRes
    var textColorRes = R.color.white
    var textAllCaps: Boolean = false
    @ColorRes
    var bgColorRes = R.color.transparent
    @ColorRes
    var linkColor: Int = R.color.white
    var typeface: Typeface? = null
    var paddingLeft: Int = 0
    var paddingTop: Int = 0
    var paddingRight: Int = 0
    var paddingBottom: Int = 0
    var onClickListener: View.OnClickListener? = null


    /**
     * Tvrda reference na resource id layoutu, ktery pro tento widget pouzivame
     */
    override val viewLayoutId: Int = R.layout.widget_text

    /**
     * Metoda pro sdileni postupu vykresleni holderu
     *
     * TODO: Pridat try/catch - osetrit vyjimky!
     */
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        val view: View = holder.itemView

        val textView = view.findViewById<TextView>(R.id.textView)
        textView.gravity = gravity

        // The size is in dp rather than sp, so it does not follow the user's font scale setting.
        view.findViewById<TextView>(R.id.textView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)

        // text se znackami se vykresli jako HTML s klikatelnymi odkazy
        if (StringUtils.isNotEmpty(text) && text.contains("<") && text.contains(">")) {
            // Any text containing both '<' and '>' is parsed as HTML, even when they are not tags;
            // for example "a < b > c" is parsed too.
            view.findViewById<TextView>(R.id.textView).text = Html.fromHtml(text)
            view.findViewById<TextView>(R.id.textView).isLinksClickable = true
            view.findViewById<TextView>(R.id.textView).movementMethod = LinkMovementMethod.getInstance()
        } else {
            view.findViewById<TextView>(R.id.textView).text = text
            view.findViewById<TextView>(R.id.textView).movementMethod = null
        }

        // When typeface is null, the view keeps the typeface it already has.
        if (typeface != null) {
            view.findViewById<TextView>(R.id.textView).typeface = typeface
        }

        // linkColor holds a color resource id, not a color value, so it is resolved here.
        view.findViewById<TextView>(R.id.textView).setLinkTextColor(ContextCompat.getColor(view.context.applicationContext, linkColor))
        // textColorRes may point to a color state list, so per-state text colors are kept.
        view.findViewById<TextView>(R.id.textView).setTextColor(AppCompatResources.getColorStateList(view.context.applicationContext, textColorRes))

        view.findViewById<TextView>(R.id.textView).setAllCaps(textAllCaps)

        // Only the default color of the state list is used, so any state-dependent background
        // colors are ignored.
        view.findViewById<LinearLayout>(R.id.contentLinearLayout).setBackgroundColor(AppCompatResources.getColorStateList(view.context.applicationContext, bgColorRes).defaultColor)

        // Padding fields are in dp and are converted to pixels here; any fraction is dropped by
        // toInt().
        view.findViewById<LinearLayout>(R.id.contentLinearLayout).setPadding(
                DisplayUtils.dpToPx(view.context, paddingLeft).toInt(),
                DisplayUtils.dpToPx(view.context, paddingTop).toInt(),
                DisplayUtils.dpToPx(view.context, paddingRight).toInt(),
                DisplayUtils.dpToPx(view.context, paddingBottom).toInt())

        // Both branches set clickability and the listener, so a view that was bound earlier with a
        // listener does not keep it.
        if (onClickListener != null) {
            view.findViewById<LinearLayout>(R.id.contentLinearLayout).isClickable = true
            view.findViewById<LinearLayout>(R.id.contentLinearLayout).setOnClickListener(onClickListener)
        } else {
            view.findViewById<LinearLayout>(R.id.contentLinearLayout).isClickable = false
            view.findViewById<LinearLayout>(R.id.contentLinearLayout).setOnClickListener(null)
        }
    }
}
