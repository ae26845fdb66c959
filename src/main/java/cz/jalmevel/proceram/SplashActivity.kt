package cz.jalmevel.proceram

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.widget.TextView

class SplashActivity : Activity() {

    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spash)
        findViewById<TextView>(R.id.subtitleTextView).text = Html.fromHtml(getString(R.string.splash_screen_subtitile))

        // After one second, opens MainActivity and finishes, so Back does not return to the splash
        // screen. Leaving the splash screen first cancels it.
        handler.postDelayed({
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, 1000)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
