/*
 * Turns a stream address into a list of playable URLs. parse picks a format by looking for a
 * substring in the address, and the matching private method downloads the playlist with the shared
 * OkHttp client and pulls URLs out of its text. ASX yields each quoted href value, PLS yields each
 * line's text from "http" onward, and M3U yields the playlist address itself followed by each
 * trimmed line containing "http". Exceptions inside each fetch are logged and the items collected
 * so far are returned, and an address matching no format comes back unchanged as a single item.
 */
package app.media

import android.util.Log
import app.helpers.AppUtils
import app.net.await.await
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class PlaylistParser {

    /**
     * One client serves all three fetches; connecting and reading may each wait up to 10 seconds,
     * writing up to 20.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()

    /**
     * Returns every href value in document order; a non-success status or a null body gives an
     * empty list.
     */
    private suspend fun parseAsx(streamASX: String): List<String> {

        val items = mutableListOf<String>()

        val request = Request.Builder()
                .url(streamASX)
                .build()

        try {

            // The response is closed on every path, an error status or a failed read too.
            client.newCall(request).await().use { response ->
                if (response.isSuccessful) {
                    response.body?.byteStream()?.let {
                        val stream = AppUtils.readStream(it)
                        // The body is closed as soon as its text is read; the surrounding use
                        // still closes the response afterwards.
                        response.body?.close()

                        val pattern = Pattern.compile("href\\s*=\\s*\"(.+?)\"")
                        val matcher = pattern.matcher(stream)

                        while (matcher.find()) {
                            matcher.group(1)?.let { str -> items.add(str) }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error handling ASX stream, message ${e.message}")
        }
        return items
    }

    /**
     * The playlist address goes in first, so even a failed fetch returns a one-item list.
     */
    private suspend fun parseM3u(streamM3U: String): List<String> {

        val items = mutableListOf<String>()
        items.add(streamM3U)

        val request = Request.Builder()
                .url(streamM3U)
                .build()

        try {

            // The response is closed on every path, an error status or a failed read too.
            client.newCall(request).await().use { response ->

                if (response.isSuccessful) {

                    response.body?.byteStream()?.let { stream ->
                        val reader = BufferedReader(InputStreamReader(stream))
                        var line : String? = ""
                        // line starts as "" only so the loop is entered; readLine returns null at
                        // end of stream, which ends the loop after one pass that adds nothing.
                        while(line != null) {
                            line = reader.readLine()
                            line?.let { url ->

                                // Trim leading and trailing characters up to and including space
                                var first = 0
                                var last = url.length - 1
                                var firstIndex = true

                                while( first <= last ) {
                                    val charToCheck = if (firstIndex) url[first] else url[last]
                                    if (charToCheck > ' ') {
                                        if (firstIndex) {
                                             firstIndex = false
                                        } else {
                                            break
                                        }
                                    } else {
                                        if (firstIndex) first++ else last--
                                    }
                                }

                                val trimString = url.subSequence(first, last + 1).toString()
                                // A line is kept whole when "http" appears anywhere in it, not
                                // only at its start.
                                if (trimString.contains("http")) {
                                    items.add(trimString)
                                }
                            }
                        }

                        // This runs only when every line was read; if reading throws, use still
                        // closes the response.
                        reader.close()
                        response.body?.close()
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error handling M3U stream, message ${e.message}")
        }

        return items
    }

    /**
     * Same fetch and trim as parseM3u, but no playlist address is added first.
     */
    private suspend fun parsePls(streamPLS: String): List<String> {

        val items = mutableListOf<String>()

        val request = Request.Builder()
                .url(streamPLS)
                .build()

        try {

            // The response is closed on every path, an error status or a failed read too.
            client.newCall(request).await().use { response ->

                if (response.isSuccessful) {

                    response.body?.byteStream()?.let { stream ->

                        val reader = BufferedReader(InputStreamReader(stream))
                        var line : String? = ""
                        while(line != null) {

                            line = reader.readLine()
                            line?.let { url ->

                                // Trim leading and trailing characters up to and including space
                                var first = 0
                                var last = url.length - 1
                                var firstIndex = true

                                while( first <= last ) {
                                    val charToCheck = if (firstIndex) url[first] else url[last]
                                    if (charToCheck > ' ') {
                                        if (firstIndex) {
                                            firstIndex = false
                                        } else {
                                            break
                                        }
                                    } else {
                                        if (firstIndex) first++ else last--
                                    }
                                }

                                val trimString = url.subSequence(first, last + 1).toString()
                                if (trimString.contains("http")) {

                                    val urlSegment = trimString.substring(trimString.indexOf("http"))
                                    items.add(urlSegment)
                                }
                            }
                        }

                        reader.close()
                        response.body?.close()
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error handling PLS stream, message ${e.message}")
        }

        return items
    }

    /**
     * Checks are case-sensitive substring tests anywhere in the address, query string included,
     * and run in order. An address containing both ".asx" and ".pls" is parsed as ASX.
     */
    suspend fun parse(stream: String): List<String> {
        return when {
            stream.contains(".asx") -> {
                parseAsx(stream)
            }
            stream.contains(".pls") -> {
                parsePls(stream)
            }
            stream.contains(".m3u") || stream.contains(".m3u8") -> {
                parseM3u(stream)
            }
            else -> {
                // Any other address is treated as a direct stream URL.
                listOf(stream)
            }
        }
    }

    companion object {
        /**
         * Tag used by the three error logs.
         */
        private val TAG = PlaylistParser::class.java.simpleName
    }
}
