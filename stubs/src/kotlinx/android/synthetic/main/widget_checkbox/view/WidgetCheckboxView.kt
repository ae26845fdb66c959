// Stand-in for the View properties that the Kotlin Android Extensions plugin generated for
// layout widget_checkbox (kotlinx.android.synthetic): not the real plugin's output; only the
// properties this project reads, each finding its view by id.
package kotlinx.android.synthetic.main.widget_checkbox.view

import android.view.View
import android.widget.LinearLayout
import cz.jalmevel.proceram.R

/**
 * The LinearLayout with id linearLayout in this view of layout widget_checkbox
 */
val View.linearLayout: LinearLayout
    get() = findViewById(R.id.linearLayout)
