/*
 * Shows a podcast's description as HTML with clickable links, fetching the podcast by id from an
 * activity-scoped view model. onViewCreated shows the progress bar and observes the podcast.
 * bindDescription renders the text and switches to the content view only when the description is
 * non-empty.
 */
package app.tallerex

import app.ui.BaseFragment
import android.os.Bundle
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.db.entity.PodcastEntity
import com.calteto.core.R
import com.calteto.core.ui.tallerex.details.TalleRexFragmentViewModel

class TalleRexFragment : BaseFragment() {

    private val viewModel by activityViewModels<TalleRexFragmentViewModel>()
    private var textView: TextView? = null
    private var progressBar: ProgressBar? = null

    companion object {
        fun newInstance(podcastId: Long?): TalleRexFragment {
            val args = Bundle()
            // A null id is stored as 0, matching the 0 that onViewCreated falls back to.
            args.putLong("INTENT_DOMAIN_PODCAST_ID", podcastId ?: 0)

            val fragment = TalleRexFragment()
            fragment.arguments = args
            return fragment
        }

        private fun TalleRexFragment.bindDescription(podcast: PodcastEntity) {
            // An empty description leaves the progress bar showing and the text hidden.
            if (podcast.description.isNotEmpty()) {
                val html = HtmlCompat.fromHtml(podcast.description, HtmlCompat.FROM_HTML_MODE_LEGACY)
                textView?.text = html
                // LinkMovementMethod lets the URLSpans in the text respond to taps.
                textView?.movementMethod = LinkMovementMethod()
                // Linkify runs after the HTML links are set, so plain URLs, emails and phone
                // numbers in the text also become clickable. It drops the spans already there, so
                // the HTML's links are set again after it.
                textView?.let { view ->
                    Linkify.addLinks(view, Linkify.ALL)
                    // The start and end offsets from html can be reused on view.text because
                    // Linkify changes only spans, not characters, so the offsets still line up.
                    html.getSpans(0, html.length, URLSpan::class.java).forEach {
                        (view.text as Spannable).setSpan(it, html.getSpanStart(it), html.getSpanEnd(it), 0)
                    }
                }
                showContent()
            }
        }
    }

    private fun showProgress() {
        textView?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
    }

    private fun showContent() {
        textView?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_podcast_description, container, false)

        textView = view.findViewById(R.id.textView)
        progressBar = view.findViewById(R.id.progress_bar)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getLong returns 0 when the key is missing, and the Elvis operator covers missing
        // arguments.
        val podcastId = arguments?.getLong("INTENT_DOMAIN_PODCAST_ID") ?: 0
        showProgress()

        // Null emissions are ignored, so the current view stays as it is until a podcast arrives.
        viewModel.getPodcast(podcastId).observe(
            viewLifecycleOwner,
            Observer { podcast -> 
                podcast?.let { bindDescription(it) }
            }
        )
    }
}
