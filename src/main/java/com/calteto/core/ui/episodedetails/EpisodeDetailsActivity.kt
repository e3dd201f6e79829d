/*
 * Shows one episode passed in the launching intent: cover art, title, podcast name, date, duration
 * and an HTML description with tappable links, plus back and share buttons. Glide loads the cover
 * with rounded corners. Its palette listener hands the extracted palette to
 * applyPaletteBackground, which tints the root layout with a gradient.
 */
package com.calteto.core.ui.episodedetails

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.calteto.core.R
import com.calteto.core.domain.Episode
import app.helpers.NavigationIntents
import com.bumptech.glide.request.RequestOptions
import palette.PaletteListener
import app.telemetry.AnalyticsEvents
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class EpisodeDetailsActivity : AppCompatActivity() {

    /**
     * These lookups must not run before setContentView, or findViewById returns null and the
     * non-null property throws.
     */
    private val rootLayout: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.main) }
    private val backButton: ImageView by lazy { findViewById<ImageView>(R.id.back_b) }
    private val shareButton: ImageView by lazy { findViewById<ImageView>(R.id.up_link) }
    private val coverImage: ImageView by lazy { findViewById<ImageView>(R.id.poster_pv) }
    private val titleView: TextView by lazy { findViewById<TextView>(R.id.title_tv) }
    private val podcastNameView: TextView by lazy { findViewById<TextView>(R.id.podcast_name_tv) }
    private val publishDateView: TextView by lazy { findViewById<TextView>(R.id.publish_date_tv) }
    private val durationView: TextView by lazy { findViewById<TextView>(R.id.duration_tv) }
    private val descriptionView: TextView by lazy { findViewById<TextView>(R.id.description_tv) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_episode_details)
        window.statusBarColor = Color.BLACK

        // The intent must carry extras with an Episode under this key, otherwise the !! or the
        // cast throws and the screen fails to open.
        val bundle = intent.extras!!
        val episode = bundle.get("INTENT_DOMAIN_EPISODE") as Episode

        Glide.with(applicationContext)
                .load(episode.image)
                .placeholder(ContextCompat.getDrawable(this, R.drawable.poster_placeholder))
                .apply(RequestOptions.bitmapTransform(RoundedCorners(5)))
                .listener(PaletteListener.with(episode.image)
                        .intoCallback {
                            applyPaletteBackground(it)
                        })
                .into(coverImage)
        titleView.text = episode.title
        podcastNameView.text = episode.podcast.collectionName

        publishDateView.text = episode.publishDate
        // A null duration leaves the layout's own text in place.
        episode.durationFormatted?.let { durationView.text = it }

        val html = HtmlCompat.fromHtml(episode.description, HtmlCompat.FROM_HTML_MODE_LEGACY)
        descriptionView.text = html
        descriptionView.movementMethod = LinkMovementMethod()
        // Linkify.ALL turns plain web addresses, email addresses and phone numbers in the shown
        // text into links.
        Linkify.addLinks(descriptionView, Linkify.ALL)
        // Linkify drops the spans already there, so the HTML's links are set again after it.
        html.getSpans(0, html.length, URLSpan::class.java).forEach {
            (descriptionView.text as Spannable).setSpan(it, html.getSpanStart(it), html.getSpanEnd(it), 0)
        }

        backButton.setOnClickListener { handleBackClick(it) }
        shareButton.setOnClickListener {
            handleShareClick(episode, it)
        }
    }

    private fun applyPaletteBackground(palette: Palette?) {
        // Takes the vibrant swatch, falling back to muted and then dominant. With no palette or no
        // swatch, the background is left unchanged.
        val backgroundColor = palette?.vibrantSwatch?.rgb ?:
        palette?.mutedSwatch?.rgb ?: palette?.dominantSwatch?.rgb
        if (backgroundColor != null) {
            // The gradient runs from bottom-right to top-left, from the swatch color to the dark
            // background color.
            rootLayout.background = GradientDrawable(
                    GradientDrawable.Orientation.BR_TL,
                    intArrayOf(backgroundColor, ContextCompat.getColor(
                            this, R.color.background_dark)))
        }
    }

    private fun handleBackClick(view: View) {
        finish()
    }

    private fun handleShareClick(episode: Episode, view: View) {
        AnalyticsEvents.logShare("podcast", "episode_details")
        // For podcast "A" and episode "B", the result is the share string, a space, then "A - B.".
        val linkText = (getString(R.string.text_share) + " "
                + episode.podcast.collectionName + " - " + episode.title + ".")
        startActivity(NavigationIntents.createShareIntent(this, linkText))
    }
}
