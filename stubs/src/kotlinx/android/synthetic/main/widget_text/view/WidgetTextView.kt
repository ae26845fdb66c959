// Stand-in for the View properties that the Kotlin Android Extensions plugin generated for
// layout widget_text (kotlinx.android.synthetic): not the real plugin's output; only the
// properties this project reads, each finding its view by id.
package kotlinx.android.synthetic.main.widget_text.view

import android.view.View
import android.widget.LinearLayout
import cz.jalmevel.proceram.R
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * The HtmlTextView with id textView in this view of layout widget_text
 */
val View.textView: HtmlTextView
    get() = findViewById(R.id.textView)

/**
 * The LinearLayout with id contentLinearLayout in this view of layout widget_text
 */
val View.contentLinearLayout: LinearLayout
    get() = findViewById(R.id.contentLinearLayout)
