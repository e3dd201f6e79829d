/*
 * Turns a Base64 string back into text. It decodes the bytes as UTF-8, then XORs each character
 * with a fixed key repeated over the length of the text. An empty result gives null without
 * logging. An exception in the XOR step is logged with the input and also gives null. Invalid
 * Base64 makes Base64.decode throw IllegalArgumentException outside the try, so that error reaches
 * the caller.
 */
package app.helpers

import android.util.Base64
import android.util.Log

object XorBase64Decoder {

    private val logTag = XorBase64Decoder::class.java.simpleName

    // Base64-decodes the input, then XORs each char with the repeating key
    fun decode(encoded: String): String? {
        // The key is used as it stands; only its length matters to the indexing below.
        val seed1 = "9SfpX4vPdUrpDe3OxhJf2eKNOqcQmYi112BMxq7plpLoL8QoK6EV7sXttYo4VY9abWWY0KhWQvFR2eL9HC5NNL7hf4uw9TfHlY0Zk3kBAM6L8AGzm4F6sdYzVrAKg8x986f6TcTF6jhJPw9kU1tVgLTgeMC5kRzVck7lUoTKNz5feBB2yW7VVqMgEhmzQ96DAwSH11yNp2gDsDpUUO0D0ocyaY3v523XvK9zmQ5OqlmP45dLG6yFjqunC4Gj9DUISn8GmBqi1TfFk3iSOaQJjea4aUat6O9TjBkY3MeKEYGZdL5aIAI9WjjIYlT9laJKbO1OCXTrzW8uYnsp7mJgaZyTY587qG12Qt7A0UPkPmTea0A2dNdD4XFavuNq6eWkb89Wx52zMsFIkB4wNPHGnx2dbSWZ1JLsB6KiplNsV8DsyMY9ijE2wlBG04iFAkSugyNAkwP7ao0RWjyBCBeVO5mJ4NBBpIIEf5pzmK0Sg7KbmjwPwoj2yLJzhQm4abRa"
        val raw = Base64.decode(encoded, Base64.DEFAULT)
        val decoded1 = raw.toString(Charsets.UTF_8)
        return if (decoded1.any()) {
            try {
                val seedChars = seed1.toCharArray()
                val decodedChars = decoded1.toCharArray()
                // Character idx pairs with key character idx mod key length, so the first index
                // past the key's end wraps back to key character 0.
                CharArray(decodedChars.size) { idx ->
                    (decodedChars[idx].code xor seedChars[idx % seedChars.size].code).toChar()
                }.joinToString("")
            } catch (e: Exception) {
                // The full encoded input is written to the error log together with the exception
                // message.
                Log.e(logTag, "Error decoding ${encoded}, ${e.message}")
                null
            }
        } else null
    }
}
