/*
 * Shows a dialog asking for an email address and passes the typed text to positiveAction when Send
 * is pressed. Send stays enabled only while the text matches the platform email pattern.
 * showEmailDialog builds the dialog, fills in the given address once it is shown, and calls
 * checkEmail on every edit to update both the button and the field's error. The first check runs
 * after show() because the dialog's buttons exist only then. It passes withError false so that a
 * field which is still untouched shows no error.
 */
package cz.jalmevel.proceram

import android.app.Activity
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText
import android.widget.LinearLayout

fun Activity.showEmailDialog(title: String, email: String, positiveAction: (email: String) -> Unit) {
    val builder = AlertDialog.Builder(this)
    val linearLayout = this.getLayoutInflater().inflate(R.layout.email_text_input_layout, null) as LinearLayout
    builder.setTitle(title)
    builder.setView(linearLayout)
            .setPositiveButton(getString(R.string.send),
                    { dialog, id ->
                        val text = linearLayout.findViewById<EditText>(R.id.emailEditText)
                        // Send can be pressed only while it is enabled, so this text matched the
                        // pattern at its last check.
                        positiveAction.invoke(text.text.toString())
                    })
            .setNegativeButton(
                    getString(R.string.cancel),
                    { dialog, id -> })
    val ad = builder.create()
    ad.setOnShowListener({
        // Setting the text fires the watcher added below, which rechecks the address and shows an
        // error if the given address does not match.
        if (email.length > 0) {
            val emailView = linearLayout.findViewById<EditText>(R.id.emailEditText)
            emailView.setText(email)
        }
    })
    val emailET = linearLayout.findViewById<EditText>(R.id.emailEditText)
    emailET.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int,
                                       count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int,
                                   before: Int, count: Int) {
            checkEmail(linearLayout, ad)
        }
    })
    ad.show()
    checkEmail(linearLayout, ad, false)
}

fun checkEmail(linearLayout: LinearLayout, ad: AlertDialog, withError: Boolean = true) {
    val pattern = Patterns.EMAIL_ADDRESS
    val emailView = linearLayout.findViewById<EditText>(R.id.emailEditText)
    if (pattern.matcher(emailView.getText().toString()).matches()) {
        if (withError) {
            val emailTextInputLayout = linearLayout.findViewById<TextInputLayout>(R.id.emailTextInputLayout)
            emailTextInputLayout.error = ""
        }
        // getButton returns null until the dialog is shown, hence the safe call.
        ad.getButton(AlertDialog.BUTTON_POSITIVE)?.setEnabled(true)
    } else {
        if (withError) {
            val emailTextInputLayout = linearLayout.findViewById<TextInputLayout>(R.id.emailTextInputLayout)
            emailTextInputLayout.error = linearLayout.context.getString(R.string.wrong_email)
        }
        ad.getButton(AlertDialog.BUTTON_POSITIVE)?.setEnabled(false)
    }
}
