/*
 * Shows one checkbox per entry of a sorted label-to-state map and writes each toggle back into
 * that map. On every bind, the container is emptied, a tinted CheckBox is built for each entry in
 * key order, and each box's change listener stores the new state under its label. The map stays
 * the shared state that the code which set it can read later.
 */
package cz.jalmevel.proceram.widget

import android.content.res.ColorStateList
import android.support.v4.widget.CompoundButtonCompat
import android.widget.CheckBox

import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import cz.jalmevel.proceram.getAppContext
import cz.jalmevel.proceram.R
import kotlinx.android.synthetic.main.widget_checkbox.view.*

import java.util.TreeMap

class CheckBoxWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {
    override val viewLayoutId: Int get() = R.layout.widget_checkbox
    /**
     * Each key is both the checkbox label and the lookup key. The TreeMap puts boxes in ascending
     * key order, and a null map shows no boxes.
     */
    var hashMap : TreeMap<String, Boolean>? = null
    var textColorRes: Int = R.color.white
    var paddingLeftPx = 0
    var paddingTopPx = 0
    var paddingRightPx = 0
    var paddingBottomPx = 0

    override fun bind(holder: DynamicViewHolder) {
        holder.itemView.apply {
            // Clearing first stops a repeated bind from stacking duplicate boxes.
            linearLayout.removeAllViews()
            hashMap?.let {
                for(entry in it) {
                    val box = CheckBox(getAppContext())
                    box.text = entry.key

                    val states = arrayOf(
                            intArrayOf(android.R.attr.state_checked), // checked
                            intArrayOf() // default
                    )

                    // The checked and default states share the accent color, so the tint stays the
                    // same when toggled.
                    val colors = intArrayOf(
                            getETColor(context, R.color.colorAccent),
                            getETColor(context, R.color.colorAccent)
                    )

                    CompoundButtonCompat.setButtonTintList(box, ColorStateList(states, colors))
                    box.setTextColor(getETColor(getAppContext(), textColorRes))
                    box.isChecked = entry.value
                    // The listener is attached after isChecked is set, so the initial value does
                    // not fire a write-back. The box text is used as the key.
                    box.setOnCheckedChangeListener{
                        _, value ->
                        hashMap?.put(box.text.toString(), value)
                    }
                    linearLayout.addView(box)
                    // Runs once per entry with the same values, so a map with no entries leaves
                    // the padding untouched. The left side gets 12.dp less, so a paddingLeftPx of
                    // 0 becomes negative.
                    linearLayout.setPadding(paddingLeftPx - 12.dp, paddingTopPx, paddingRightPx, paddingBottomPx)
                }
            }
        }
    }
}
