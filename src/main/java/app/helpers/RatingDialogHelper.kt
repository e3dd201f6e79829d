/*
 * Decides at each app open whether to show a rate-the-app dialog, counting opens in the
 * "APPLICATION_RATING" preferences. maybeShowRatingDialog passes its editor into the dialog, and
 * the buttons and rating bar write their outcome flags through that editor. Those flags steer
 * later calls: once rated, the dialog stops; after a decline, it returns on a separate interval.
 * The open counter advances once per call, so the function is meant to run once per app open.
 */
package app.helpers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.LayoutInflater
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import com.calteto.core.R

object RatingDialogHelper {

    /**
     * show() displays the dialog before the rating bar listener is attached, because that listener
     * needs the shown dialog in order to dismiss it.
     */
    private fun createRatingDialog(context: Context, editor: SharedPreferences.Editor?): AlertDialog {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialogRateApp, null)
        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .setPositiveButton(R.string.rateApp) { dialogInterface, i ->
                onRateClicked(editor, context, dialogInterface, i)
            }
            .setNegativeButton(R.string.dontShowAgain) { dialogInterface, i ->
                onDontShowClicked(editor, dialogInterface, i)
            }
            .setNeutralButton(R.string.remindLater) { dialogInterface, i ->
                onLaterClicked(dialogInterface, i)
            }
            .show()
        view.findViewById<RatingBar>(R.id.ratingBar).setOnRatingBarChangeListener { ratingBar: RatingBar, v: Float, b: Boolean ->
            onRatingChanged(
                editor,
                context,
                dialog,
                ratingBar,
                v,
                b
            )
        }
        return dialog
    }

    private fun onRateClicked(
        editor: SharedPreferences.Editor?,
        context: Context,
        dialogInterface: DialogInterface,
        i: Int
    ) {
        // Applying this editor also saves any counter reset that maybeShowRatingDialog left
        // pending in it. With a null editor nothing is recorded, but the store still opens.
        val edit = editor?.putBoolean("TRACK_RATE_APPLICATION", true)
        edit?.apply()
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Without a store app there is nothing to open; the dialog still closes.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
        dialogInterface.dismiss()
    }

    private fun onDontShowClicked(
        editor: SharedPreferences.Editor?,
        dialogInterface: DialogInterface,
        i: Int
    ) {
        // This flag does not stop the dialog for good; it moves maybeShowRatingDialog to the
        // decline interval.
        val edit = editor?.putBoolean("TRACK_DONT_SHOW_AGAIN", true)
        edit?.apply()
        dialogInterface.dismiss()
    }

    private fun onLaterClicked(dialogInterface: DialogInterface, i: Int) {
        // Nothing is applied here, so the pending counter reset is lost and counting goes on. With
        // an interval of 10, a dialog at open 10 dismissed this way returns at open 20.
        dialogInterface.dismiss()
    }

    private fun onRatingChanged(
        editor: SharedPreferences.Editor?,
        context: Context,
        dialog: AlertDialog,
        ratingBar: RatingBar,
        v: Float,
        b: Boolean
    ) {
        // A rating of 3 or more is treated like the Rate button. A lower rating records a decline
        // and offers a feedback email instead.
        if (v >= 3.0f) {
            val edit = editor?.putBoolean("TRACK_RATE_APPLICATION", true)
            edit?.apply()
            val uri = Uri.parse("market://details?id=" + context.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        } else {
            val edit = editor?.putBoolean("TRACK_DONT_SHOW_AGAIN", true)
            edit?.apply()
            val intent = FeedbackEmails.createFeedbackEmail(context)
            // The email is started only if some app can handle it; otherwise nothing opens and the
            // decline is still recorded.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        }
        // The dialog closes after the first rating change, so a single tap on the bar decides the
        // outcome.
        dialog.dismiss()
    }

    /**
     * Returns the dialog already on screen, or null when none is due. The open count is saved
     * before any decision is made.
     */
    fun maybeShowRatingDialog(context: Context): AlertDialog? {
        val preferences = context.getSharedPreferences("APPLICATION_RATING", 0)
        val editor = preferences.edit()
        var i = preferences.getLong("TRACK_APPLICATION_OPEN", 0L)
        i += 1L
        editor.putLong("TRACK_APPLICATION_OPEN", i).apply()
        // The counter resets below are saved once a dialog action applies the editor
        return if (preferences.getBoolean("TRACK_RATE_APPLICATION", false)) {
            // Once rated, the dialog never appears again, but the counter keeps rising on every
            // call.
            null
        } else if (preferences.getBoolean("TRACK_DONT_SHOW_AGAIN", false)) {
            // The decline interval is parsed from a string resource. With an interval of 20, the
            // dialog comes back on the open where the count reaches 20.
            val dontShow = context.getString(R.string.rateDialogIntervalAfterDecline)
            val b = i % dontShow.toInt() == 0L
            if (!b) return null
            val edit = editor.putBoolean("TRACK_DONT_SHOW_AGAIN", false)
            // The decline flag is cleared with a synchronous commit before the dialog appears. If
            // that write fails, no dialog is shown.
            if (!edit.commit()) return null
            editor.putLong("TRACK_APPLICATION_OPEN", 0L)
            createRatingDialog(context, editor)
        } else {
            // Before any decision, the dialog shows on each multiple of the interval. With an
            // interval of 5, it appears at open 5, and at 10 and later multiples unless an action
            // saves the counter reset.
            return if (i % context.getString(R.string.rateDialogInterval).toInt() == 0L) {
                editor.putLong("TRACK_APPLICATION_OPEN", 0L)
                createRatingDialog(context, editor)
            } else {
                null
            }
        }
    }
}
