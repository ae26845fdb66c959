/*
 * Shows a version line in a list widget and, when its row is tapped, opens a dialog listing
 * whichever of version name, version code, database version and build date are set. bind applies
 * the inherited text and padding styling to the holder's views, formats the build date once, and
 * sets a click listener on the content layout. In that dialog the neutral button counts taps, and
 * once enough accumulate it flips the stored debug mode and asks iVersionTextWidget to recolor the
 * action bar.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.app.AlertDialog
import android.support.v7.content.res.AppCompatResources
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import cz.jalmevel.et_kutils.DebugModeUtils
import cz.jalmevel.et_kutils.R
import org.jetbrains.anko.alert
import org.sufficientlysecure.htmltextview.HtmlTextView
import java.text.SimpleDateFormat
import java.util.Date

class VersionTextWidget : TextWidget() {

    var versionName: String? = null

    var versionCode: Int? = null

    var dbVersion: Int? = null

    var buildDate: Date? = null

    /**
     * Notified after each debug-mode toggle so the host can update its action bar; when null, the
     * toggle still happens but nothing is recolored.
     */
    var iVersionTextWidget: IVersionTextWidget? = null

    override var gravity = Gravity.CENTER

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val widget = this
        with(holder.itemView) {
            val textView = findViewById<HtmlTextView>(R.id.textView)
            val contentLinearLayout = findViewById<LinearLayout>(R.id.contentLinearLayout)

            textView.gravity = gravity
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            // A null versionName still shows the label, followed by an empty value.
            textView.text = context.getString(R.string.version) + ": " + (widget.versionName ?: "")

            if (typeface != null) {
                textView.typeface = typeface
            }

            textView.setTextColor(AppCompatResources.getColorStateList(context, widget.textColorRes))
            textView.setAllCaps(textAllCaps)

            // Only the state list's default color is used, so the background does not change with
            // pressed or other states.
            contentLinearLayout.setBackgroundColor(AppCompatResources.getColorStateList(context, widget.bgColorRes).defaultColor)
            contentLinearLayout.setPadding(paddingLeftPx, paddingTopPx, paddingRightPx, paddingBottomPx)

            val buildDateString = if (buildDate != null) {
                // Formatted once per bind with day and month unpadded; the click listener below
                // reuses this string instead of formatting again.
                SimpleDateFormat("d.M.yyyy").format(buildDate)
            } else {
                null
            }

            val versionOnClick = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Each non-null field adds one labeled line in a fixed order; if all four are
                    // null the dialog shows an empty message.
                    var message = ""
                    versionName?.also {
                        message += ("${context.getString(R.string.version_name)}$it\n")
                    }
                    versionCode?.also {
                        message += ("${context.getString(R.string.version_code)}$it\n")
                    }
                    dbVersion?.also {
                        message += ("${context.getString(R.string.version_db)}$it\n")
                    }
                    buildDateString?.also {
                        message += ("${context.getString(R.string.build_date)}$it\n")
                    }

                    with(context) {
                        // the neutral button toggles debug mode after repeated clicks
                        val workaroundMaxClicks = 4
                        val workaroundText = "   "
                        // Declared inside the row's click handler, so the count starts over each
                        // time the dialog is opened.
                        var clicked = 0
                        val dialog = alert(message = message, title = context.getString(R.string.version)) {

                            positiveButton(android.R.string.ok) {
                            }

                            neutralPressed(workaroundText) {
                            }
                        }.show()

                        // The listener is replaced after show() because getButton returns null
                        // before the dialog is shown, and a listener set directly on the button
                        // keeps the dialog open, so taps can accumulate.
                        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Taps one to five raise clicked to 5; the sixth sees 5 > 4,
                                // toggles debug mode and resets the count, so every sixth tap
                                // toggles again.
                                if (clicked > workaroundMaxClicks) {
                                    if (DebugModeUtils.getDebugMode(context)) {
                                        Toast.makeText(context, context.getString(R.string.debug_mode_deactivated), Toast.LENGTH_SHORT).show()
                                        DebugModeUtils.setDebugMode(false, context)
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.debug_mode_activated), Toast.LENGTH_SHORT).show()
                                        DebugModeUtils.setDebugMode(true, context)
                                    }
                                    iVersionTextWidget?.refreshActionBarDebugColor()
                                    clicked = 0

                                } else {
                                    clicked++
                                }
                            }
                        })
                    }
                }
            }
            contentLinearLayout.isClickable = true
            contentLinearLayout.setOnClickListener(versionOnClick)
        }
    }
}
