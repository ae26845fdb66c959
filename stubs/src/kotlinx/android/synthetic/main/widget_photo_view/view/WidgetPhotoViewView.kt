// Stand-in for the View properties that the Kotlin Android Extensions plugin generated for
// layout widget_photo_view (kotlinx.android.synthetic): not the real plugin's output; only the
// properties this project reads, each finding its view by id.
package kotlinx.android.synthetic.main.widget_photo_view.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import cz.jalmevel.proceram.R

/**
 * The ImageView with id photo in this view of layout widget_photo_view
 */
val View.photo: ImageView
    get() = findViewById(R.id.photo)

/**
 * The ProgressBar with id photoProgressBar in this view of layout widget_photo_view
 */
val View.photoProgressBar: ProgressBar
    get() = findViewById(R.id.photoProgressBar)

/**
 * The TextView with id subtitleTextView in this view of layout widget_photo_view
 */
val View.subtitleTextView: TextView
    get() = findViewById(R.id.subtitleTextView)

/**
 * The LinearLayout with id contentLinearLayout in this view of layout widget_photo_view
 */
val View.contentLinearLayout: LinearLayout
    get() = findViewById(R.id.contentLinearLayout)
