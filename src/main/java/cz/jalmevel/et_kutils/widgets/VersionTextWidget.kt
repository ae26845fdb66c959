package cz.jalmevel.et_kutils.widgets

import android.graphics.Typeface
import android.support.annotation.ColorRes
import android.support.v7.content.res.AppCompatResources
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.R

import java.text.SimpleDateFormat
import java.util.Date

/**
 * [VersionTextWidget] - implementace dynamickeho widgetu pro text verze
 *
 * @property versionName [String] zobrazovaný text
 * @property dbVersion [Int] verze databaze
 * @property gravity text [Int]
 * @property textSize [Float]
 * @property textColorRes [Int] - barva textu
 * @property textAllCaps [Boolean]
 * @property bgColorRes [Int] - barva pozadi widgetu
 * @property typeface   [Typeface] - zvoleny font
 * @property paddingLeft [Int]
 * @property paddingTop [Int]
 * @property paddingRight [Int]
 * @property paddingBottom [Int]
 * @property iVersionTextWidget [IVersionTextWidget]
 */
class VersionTextWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var versionName: String? = null
    var versionCode: Int? = null
    var buildDate: Date? = null
    var dbVersion: Int? = null
    var gravity = Gravity.CENTER
    var textSize = 14f
    @ColorRes
    var textColorRes = R.color.white
    var textAllCaps: Boolean = false
    @ColorRes
    var bgColorRes = R.color.transparent
    var typeface: Typeface? = null
    var paddingLeft: Int = 0
    var paddingTop: Int = 0
    var paddingRight: Int = 0
    var paddingBottom: Int = 0
    var iVersionTextWidget: IVersionTextWidget? = null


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

        // A null versionName still shows the label followed by ": ".
        view.findViewById<TextView>(R.id.textView).text = view.context.getString(R.string.version) + ": " + (versionName ?: "")
        if (typeface != null) {
            view.findViewById<TextView>(R.id.textView).typeface = typeface
        }

        view.findViewById<TextView>(R.id.textView).setTextColor(AppCompatResources.getColorStateList(view.context, textColorRes))
        view.findViewById<TextView>(R.id.textView).setAllCaps(textAllCaps)
        // Only the default color of the state list is used for the background.
        view.findViewById<LinearLayout>(R.id.contentLinearLayout).setBackgroundColor(AppCompatResources.getColorStateList(view.context, bgColorRes).defaultColor)

        view.findViewById<LinearLayout>(R.id.contentLinearLayout).setPadding(
                DisplayUtils.dpToPx(view.context, paddingLeft).toInt(),
                DisplayUtils.dpToPx(view.context, paddingTop).toInt(),
                DisplayUtils.dpToPx(view.context, paddingRight).toInt(),
                DisplayUtils.dpToPx(view.context, paddingBottom).toInt())

        // Stays null when buildDate is null, and is passed on as null to onClick.
        var dateInfo: String? = null

        if (buildDate != null) {
            // Day and month have no leading zeros, and the year has four digits.
            val dateFormat = SimpleDateFormat("d.M.yyyy")
            dateInfo = dateFormat.format(buildDate)
        }

        // versionName, dbVersion and iVersionTextWidget are read when the click happens, but
        // dateInfo is fixed at bind time. A null version is sent as "" and a null dbVersion as 0.
        val listener = View.OnClickListener {
            if (iVersionTextWidget != null) {
                iVersionTextWidget!!.onClick(version = versionName?:"", dbVersion = dbVersion?: 0, date = dateInfo)
            }
        }

        // The area is always clickable; a click does nothing while iVersionTextWidget is null.
        view.findViewById<LinearLayout>(R.id.contentLinearLayout).isClickable = true
        view.findViewById<LinearLayout>(R.id.contentLinearLayout).setOnClickListener(listener)

    }
}
