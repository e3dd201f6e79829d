/*
 * Builds signed OkHttp GET requests for the podcast and radio endpoints. Each builder reads the
 * current time once and formats it two ways. It signs the relative path, the compact timestamp and
 * a fresh random UUID with HMAC-SHA1, then sends the UUID and Base64 signature together in the
 * Authentication header and the spaced date in the Date header. Update-Time carries a publish
 * timestamp stored in PreferenceStore.
 */
package app.api.signing

import android.content.Context
import android.util.Base64
import app.helpers.PreferenceStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.Headers
import okhttp3.Request
import com.calteto.core.R

class ApiRequestFactory(
    private val context: Context,
) {

    /**
     * Gives day, month and four-digit year run straight into hour:minute:second with no separator.
     * This is the form that goes into the signed payload. A new SimpleDateFormat per call avoids
     * sharing that class, which is not thread-safe.
     */
    private fun formatTimestamp(
        date: Date
    ): String {

        // ASCII digits whatever the device's locale, as the server reads and signs them.
        val sdf = SimpleDateFormat(
            "ddMMyyyyHH:mm:ss",
            Locale.US
        )

        return sdf.format(date)
    }

    /**
     * Uses the same fields as the signed timestamp but separated by spaces. It is sent only in the
     * Date header and is never signed. Both formats use the device's default time zone.
     */
    private fun formatHttpDate(
        date: Date
    ): String {

        val sdf = SimpleDateFormat(
            "dd MM yyyy HH:mm:ss",
            Locale.US
        )

        return sdf.format(date)
    }

    /**
     * Returns Base64 of the HMAC-SHA1 over "GET+path+timestamp+uuid", with each part taken
     * verbatim and encoded as UTF-8. NO_WRAP keeps the result on one line so it can sit in a
     * header value. Anyone checking the signature needs the same string and key to reproduce it.
     */
    private fun signRequest(
        relativePath: String,
        datePayload: String,
        uuid: String
    ): String {

        val secretKey = SecretKeySpec(
            "YOUR_HMAC_SECRET_KEY".toByteArray(),
            "HmacSHA1"
        )

        val mac = Mac.getInstance("HmacSHA1")

        mac.init(secretKey)

        val payload =
            String.format(
                "GET+%s+%s+%s",
                relativePath,
                datePayload,
                uuid
            )

        val bytes = mac.doFinal(payload.toByteArray())

        return Base64.encodeToString(
            bytes,
            Base64.NO_WRAP
        )
    }

    fun buildPodcastRequest(): Request {

        val baseUrl = context.getString(
            R.string.api_base_url
        )

        val relativePath =
            "/api/v1/podcasts/${context.getString(R.string.app_id)}"

        val fullUrl = "$baseUrl$relativePath"

        // One Date feeds both formats, so the Date header and the signed timestamp name the same
        // second.
        val now = Date()

        val httpDate = formatHttpDate(now)

        val timestamp = formatTimestamp(now)

        // A new UUID per request makes each signature differ, even for two requests in the same
        // second.
        val uuid = UUID.randomUUID().toString()

        val signature =
            signRequest(
                relativePath,
                timestamp,
                uuid
            )

        val updateTime =
            PreferenceStore.getPodcastPublishTimestamp(context)

        val headers = Headers.Builder()
            .add("Authentication", "$uuid:$signature")

            .add("Content-Type", "application/json")
            .add("Date", httpDate)
            .add("Location", "live")
            .add(
                "Update-Time",
                updateTime.toString()
            )

            .build()

        return Request.Builder()
            .url(fullUrl)
            .headers(headers)

            .get()
            .build()
    }

    /**
     * Follows the same signing flow as buildPodcastRequest, differing only in the v3 radios path
     * ending in /ANDROID and the radio publish timestamp. That suffix is part of the signed path.
     */
    fun buildRadioRequest(): Request {

        val baseUrl = context.getString(
            R.string.api_base_url
        )

        val relativePath =
            "/api/v3/radios/${context.getString(R.string.app_id)}/ANDROID"

        val fullUrl = "$baseUrl$relativePath"

        val now = Date()

        val httpDate = formatHttpDate(now)

        val timestamp = formatTimestamp(now)

        val uuid = UUID.randomUUID().toString()

        val signature =
            signRequest(
                relativePath,
                timestamp,
                uuid
            )

        val updateTime =
            PreferenceStore.getRadioPublishTimestamp(context)

        val headers = Headers.Builder()
            .add("Authentication", "$uuid:$signature")
            .add("Content-Type", "application/json")
            .add("Date", httpDate)
            .add("Location", "live")
            .add(
                "Update-Time",
                updateTime.toString()
            )

            .build()

        return Request.Builder()
            .url(fullUrl)
            .headers(headers)

            .get()
            .build()
    }
}
