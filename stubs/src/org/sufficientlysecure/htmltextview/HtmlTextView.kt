// Stand-in for the HtmlTextView library (org.sufficientlysecure.htmltextview): not the real
// library; only the members this project calls.
package org.sufficientlysecure.htmltextview

import android.content.Context
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.widget.TextView

/**
 * TextView that shows HTML, its images loaded through an image getter.
 */
open class HtmlTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = android.R.attr.textViewStyle)
    : TextView(context, attrs, defStyleAttr) {

    /**
     * Shows [html] parsed into styled text; each <img> source is handed to [imageGetter]
     */
    @Suppress("DEPRECATION")
    fun setHtml(html: String, imageGetter: Html.ImageGetter?) {
        text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
        } else {
            Html.fromHtml(html, imageGetter, null)
        }
    }
}
