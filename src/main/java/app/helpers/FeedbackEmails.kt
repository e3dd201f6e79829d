/*
 * Builds email intents for general feedback and for radio station submissions. Both share the
 * support address, an "[app name] subject" line and a device-info footer. The footer is appended
 * to an HTML body, which HtmlCompat turns into styled text before buildEmailIntent packs
 * everything into a mailto intent.
 */
package app.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.calteto.core.R

object FeedbackEmails {
    
    fun createFeedbackEmail(context: Context): Intent {
        val toEmailAddress = getSupportAddresses(context)
        val emailSubject = "[${AppUtils.getAppName(context)}] ${context.getString(R.string.feedback_email_subject)}"
        val emailBody = HtmlCompat.fromHtml(
            "${context.getString(R.string.feedback_email_body)}<br><br><br>${buildDeviceInfo(context)}",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        
        return buildEmailIntent(toEmailAddress, emailSubject, emailBody)
    }
    
    fun createRadioSubmissionEmail(context: Context): Intent {
        val toEmailAddress = getSupportAddresses(context)
        val emailSubject = "[${AppUtils.getAppName(context)}] ${context.getString(R.string.radio_submission_email_subject)}"
        val emailBody = HtmlCompat.fromHtml(
            "${context.getString(R.string.radio_submission_email_body)}<br><br>Radio:<br>Stream url:<br>Website url:<br><br>${buildDeviceInfo(context)}",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        
        return buildEmailIntent(toEmailAddress, emailSubject, emailBody)
    }
    
    private fun getSupportAddresses(context: Context): Array<String> {
        return arrayOf(context.getString(R.string.support_email))
    }
    
    private fun buildDeviceInfo(context: Context): String {
        // Lines are joined with <br> because the result is embedded in HTML, not plain text.
        return "---------------<br>" +
                "Phone Model: ${AppUtils.getPhoneModel()}<br>" +
                "Android Version: ${Build.VERSION.RELEASE}<br>" +
                "App Version: ${AppUtils.getAppVersion(context)}"
    }
    
    private fun buildEmailIntent(toEmailAddress: Array<String>, emailSubject: String, emailBody: Spanned): Intent {
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; the recipients,
        // subject and body travel as extras.
        return Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, toEmailAddress)
            putExtra(Intent.EXTRA_SUBJECT, emailSubject)
            putExtra(Intent.EXTRA_TEXT, emailBody)
        }
    }
}
