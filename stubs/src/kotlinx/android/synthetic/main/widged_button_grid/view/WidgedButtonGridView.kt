// Stand-in for the View properties that the Kotlin Android Extensions plugin generated for
// layout widged_button_grid (kotlinx.android.synthetic): not the real plugin's output; only the
// properties this project reads, each finding its view by id.
package kotlinx.android.synthetic.main.widged_button_grid.view

import android.view.View
import android.widget.Button
import cz.jalmevel.proceram.R

/**
 * The Button with id button in this view of layout widged_button_grid
 */
val View.button: Button
    get() = findViewById(R.id.button)
