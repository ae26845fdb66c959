// Stand-in for the HtmlTextView library (org.sufficientlysecure.htmltextview): not the real
// library; only the members this project calls.
package org.sufficientlysecure.htmltextview

import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import java.io.IOException

/**
 * Loads the images of HTML text from the app's assets: an <img> source is a path in the assets.
 */
class HtmlAssetsImageGetter(private val textView: TextView) : Html.ImageGetter {

    /**
     * The asset at [source] sized to its intrinsic bounds, or null when it can't be read
     */
    override fun getDrawable(source: String): Drawable? {
        return try {
            textView.context.assets.open(source).use { stream ->
                Drawable.createFromStream(stream, source)?.apply {
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                }
            }
        } catch (e: IOException) {
            null
        }
    }
}
