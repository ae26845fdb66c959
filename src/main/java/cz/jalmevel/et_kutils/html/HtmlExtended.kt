package cz.jalmevel.et_kutils.html

import android.os.Build
import android.text.Html
import android.text.Spanned

/**
 * Html.fromHtml for every API level.
 */
object HtmlExtended {

    /**
     * Parses [html] into styled text, with the legacy layout of block elements on every level
     */
    @Suppress("DEPRECATION")
    fun fromHtml(html: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
    }
}
