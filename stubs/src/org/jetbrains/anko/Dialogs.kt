// Stand-in for Anko (org.jetbrains.anko, anko-commons): not the real library; only the members
// this project calls.
package org.jetbrains.anko

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface

/**
 * Builds an alert dialog of the platform; [show] builds it, shows it and returns it.
 */
class AlertBuilder(ctx: Context) {

    private val builder = AlertDialog.Builder(ctx)

    var title: CharSequence? = null
        set(value) {
            field = value
            builder.setTitle(value)
        }

    var message: CharSequence? = null
        set(value) {
            field = value
            builder.setMessage(value)
        }

    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    fun neutralPressed(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNeutralButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): AlertDialog = builder.create().apply { show() }
}

/**
 * An OK button (the platform's "OK" text) that runs [handler] and closes the dialog
 */
fun AlertBuilder.okButton(handler: (dialog: DialogInterface) -> Unit) = positiveButton(android.R.string.ok, handler)

/**
 * Alert with [message] and an optional [title], its buttons set up by [init]
 */
fun Context.alert(message: CharSequence, title: CharSequence? = null, init: (AlertBuilder.() -> Unit)? = null): AlertBuilder {
    return AlertBuilder(this).apply {
        if (title != null) this.title = title
        this.message = message
        init?.invoke(this)
    }
}

/**
 * Shows a progress dialog with a spinner, [message] and [title], and returns it
 */
@Suppress("DEPRECATION")
fun Context.indeterminateProgressDialog(message: CharSequence? = null, title: CharSequence? = null): ProgressDialog {
    return ProgressDialog(this).apply {
        isIndeterminate = true
        setProgressStyle(ProgressDialog.STYLE_SPINNER)
        if (message != null) setMessage(message)
        if (title != null) setTitle(title)
        show()
    }
}
