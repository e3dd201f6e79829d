/*
 * Boots the app under Robolectric with native graphics and opens one activity chosen at run time.
 * It then prints the texts on the screen and tries to save a picture of it. The server stays up
 * for the whole run, and seeding and sync are awaited first. The intent is built from the extras
 * property before the activity is set up, and everything after the build only reads the view tree.
 */
package com.calteto.core

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.podcast.RadioRepository
import app.radio.mapper.PodcastMapper
import com.calteto.core.ui.home.HomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import server.StandInServer
import java.io.File

/**
 * Starts the app as a device would, for a person to see it: not a test, and `mvn test` does not run
 * it. The README gives the command. System properties: `activity`, the class to open (HomeActivity
 * by default), and `extras`, comma-separated `key=value` pairs where a value is `radio:<id>`,
 * `podcast:<id>`, `long:<n>`, `bool:<b>` or plain text.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // use keeps the server running for all of start() and closes it on the way out.
        StandInServer.start().use {
            val app = RuntimeEnvironment.getApplication() as App
            DeviceHost.boot(app)
            settle(app)

            // The property must name an Activity subclass on the test classpath: Class.forName
            // throws for an unknown name, and the unchecked cast below fails only once Robolectric
            // tries to build a class that is not an activity.
            val activityClass = Class.forName(System.getProperty("activity") ?: HomeActivity::class.java.name)
            val intent = Intent(app, activityClass)
            // Pairs with no "=" are dropped, and because pairs are split on commas first, no value
            // can contain a comma; limit 2 keeps any later "=" in the value, so "note=a=b" gives
            // the key note and the value "a=b".
            System.getProperty("extras")?.split(",")?.filter { it.contains("=") }?.forEach { pair ->
                val (key, value) = pair.split("=", limit = 2)
                putExtra(app, intent, key.trim(), value.trim())
            }
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(activityClass as Class<Activity>, intent).setup().get()
            DeviceHost.waitUntil(5) { true }

            val root = activity.window.decorView
            println("Screen of ${activityClass.simpleName}:")
            visibleTexts(root).forEach { println("  $it") }
            writePng(root, File("target/screen.png"))
        }
    }

    /** Opens the database, so seeding and the sync run, and waits for them. */
    private fun settle(app: App) {
        // Only IllegalStateException is caught, so a run whose seeding or sync has not finished
        // still goes on to open the screen; any other exception ends the run.
        try {
            DeviceHost.database(app).openHelper.writableDatabase
            DeviceHost.awaitUniqueWork("RadioSyncWorker", app)
            DeviceHost.awaitUniqueWork("PodcastSyncWorker", app)
        } catch (e: IllegalStateException) {
            println("Seeding and sync still running: ${e.message}")
        }
    }

    private fun putExtra(app: App, intent: Intent, key: String, value: String) {
        val database = DeviceHost.database(app)
        // Prefixes are tested in order, and the text after the first colon is parsed: "long:x"
        // throws NumberFormatException, and "bool:" is true only for "true" in any letter case, so
        // "bool:yes" gives false. Plain text starting with one of these prefixes cannot be passed.
        when {
            // The cast to Parcelable? picks the Parcelable overload of putExtra; a podcast id with
            // no row puts a null extra.
            value.startsWith("radio:") -> intent.putExtra(key, runBlocking {
                RadioRepository(database.radioExtendedDao()).getRadio(value.substringAfter(":").toLong())
            } as Parcelable?)
            value.startsWith("podcast:") -> intent.putExtra(key, runBlocking {
                database.podcastDao().getById(value.substringAfter(":").toLong())?.let { PodcastMapper.toPodcast(it) }
            } as Parcelable?)
            value.startsWith("long:") -> intent.putExtra(key, value.substringAfter(":").toLong())
            value.startsWith("bool:") -> intent.putExtra(key, value.substringAfter(":").toBoolean())
            else -> intent.putExtra(key, value)
        }
    }

    /**
     * isShown is false when the view or any ancestor is hidden, so a hidden group skips its whole
     * subtree. Texts come out depth first in child order, and a blank TextView adds nothing.
     */
    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun writePng(root: View, file: File) {
        try {
            // createBitmap rejects a zero width or height, so a view that has not been laid out
            // still gets a 1 by 1 picture. The target directory must exist, or the write fails and
            // the catch below reports it; quality 100 has no effect on PNG.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture of the screen: $file")
        } catch (e: Throwable) {
            println("No picture: Robolectric's native graphics do not run here (${e.message})")
        }
    }
}
