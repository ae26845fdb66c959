/*
 * Builds Android Intents for dialing, browsing, map navigation, map display and e-mail. Most of
 * them are flagged FLAG_ACTIVITY_NEW_TASK so they can be started from a non-Activity Context. The
 * String-coordinate overloads split "lat<delimiter>lng" text and delegate to the Double overloads,
 * returning null when parsing fails. Intents are only built here; startSafe launches one and, when
 * no activity matches, retries a plain ACTION_VIEW on the same data before showing a toast.
 */
package cz.jalmevel.et_kutils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import java.util.Locale

class IntentUtils {


    companion object {


        /**
         * ACTION_DIAL only opens the dialer with the number filled in. Trimming drops every
         * leading and trailing char up to space, control chars included, and Uri.encode escapes
         * the rest, so " +420 123 " becomes "tel:%2B420%20123".
         */
        @JvmStatic
        fun callPhoneNumber(phoneNumber: String): Intent {

            val result = Intent(Intent.ACTION_DIAL)
            result.data = Uri.parse("tel:" + Uri.encode(phoneNumber.trim { it <= ' ' }))
            result.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return result
        }


        @JvmStatic
        fun browseURL(url: String, prefixHttpIfMissing: Boolean = false): Intent {

            var myUrl = url
            if (prefixHttpIfMissing && myUrl.length > 0) {
                if (!myUrl.toLowerCase().startsWith("http://") && !myUrl.toLowerCase().startsWith("https://"))
                    myUrl = "http://" + myUrl
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(myUrl)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }

        /**
         * Parses a source such as "50.08,14.42" into latitude 50.08 and longitude 14.42, ignoring
         * parts after the second. A null source yields null, and so does a missing or non-numeric
         * part, which is caught and logged.
         */
        fun navigateFromHeretoB(source: String?, placename: String = "Cíl", delimiter: Char = ','): Intent? {
            if (source != null) {
                try {
                    val lt: List<String> = source.split(delimiter)
                    return navigateFromHeretoB(lt[0].toDouble(), lt[1].toDouble(), placename)
                } catch (e: Exception) {
                    Log.e("NavigateIntent", e.toString())
                }
            }
            return null;
        }

        @JvmStatic
        /**
         * vytvori intent pro spusteni mapoveho zarizeni (google maps)
         * znavigovani z aktualni gps pozice na danou gps pozici
         */
        fun navigateFromHeretoB(dstLatitude: Double, dstLongitude: Double, dstDescription: String): Intent {

            // Locale.ENGLISH keeps '.' as the decimal mark, so the comma between the %f values
            // stays the only separator; %f prints six decimals, e.g. 50.08 gives "50.080000".
            val uriBegin = "http://maps.google.com/maps?daddr=%f,%f (%s)"

            val uriString = String.format(Locale.ENGLISH, uriBegin, dstLatitude, dstLongitude, dstDescription)

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))

            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Pinning the component makes startActivity throw ActivityNotFoundException when that
            // maps app is absent; startSafe then retries as a plain ACTION_VIEW on this http URL.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")

            return intent
        }


        /**
         * A null recipient gives a mailto URI with an empty address; subject and body extras are
         * added only when non-empty.
         */
        fun sendEmail(recipient: String? = null, subject: String? = null, body: String? = null): Intent {

            var result = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", recipient ?: "", null))
            if (!subject.isNullOrEmpty()) result.putExtra(Intent.EXTRA_SUBJECT, subject);
            if (!body.isNullOrEmpty()) result.putExtra(Intent.EXTRA_TEXT, body);
            result.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return result
        }

        /**
         * Only reorders the arguments of Intent.createChooser.
         */
        @JvmStatic
        fun createChooser(label: String, intent: Intent): Intent {
            return Intent.createChooser(intent, label)
        }


        /**
         * The fallback keeps only the data URI, dropping component, package, extras and the
         * original action; exceptions other than ActivityNotFoundException propagate to the
         * caller.
         */
        @JvmStatic
        fun startSafe(context: Context, intent: Intent?) {
            if (intent == null) return
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                try {
                    val intentForBrowserTryIt = Intent(Intent.ACTION_VIEW, intent.data)
                    intentForBrowserTryIt.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intentForBrowserTryIt)
                } catch (ee: ActivityNotFoundException) {
                    Toast.makeText(context, context.getString(R.string.intent_no_target), Toast.LENGTH_LONG).show()
                }

            }

        }

        /**
         * Kotlin renders Doubles with '.' in any locale, giving e.g. "geo:50.08,14.42"; this
         * intent is not flagged FLAG_ACTIVITY_NEW_TASK.
         */
        fun showOnMapOld(lat: Double, lng: Double, title: String): Intent {

            val gmmIntentUri =
                Uri.parse("geo:" + lat + "," + lng)
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            return mapIntent
        }

        /**
         * Same parsing and null rules as navigateFromHeretoB(String).
         */
        fun showOnMap(source: String?, placename: String = "Cíl", delimiter: Char = ','): Intent? {
            if (source != null) {
                try {
                    val lt: List<String> = source.split(delimiter)
                    return showOnMap(lt[0].toDouble(), lt[1].toDouble(), placename)
                } catch (e: Exception) {
                    Log.e("ShowMapIntent", e.toString())
                }
            }
            return null;
        }

        /**
         * Routed through browseURL, so the result carries FLAG_ACTIVITY_NEW_TASK and opens in
         * whatever app handles the https link.
         */
        fun showOnMap(lat: Double, lng: Double, title: String): Intent {
            return browseURL("https://www.google.com/maps/search/?api=1&query=${lat},${lng}")
        }

    }
}
