/*
 * Lists a podcast's episodes, taking the Podcast from the fragment arguments and loading its
 * episodes through an activity-scoped view model. It also follows the player state to mark the
 * playing podcast episode. One interstitial ad, held in the companion, is shared by all instances:
 * onResume starts loading it, the load callback stores it, and onEpisodeSelected shows it before
 * opening the player. When no ad is held, the player opens at once. The tapped episode waits in
 * selectedEpisode, so the player can open after the ad closes or fails to show.
 */
package app.episodelist

import app.ui.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.InterstitialAds
import app.ads.nativead.NativeAdConfiguration
import app.ads.nativead.NativeAdType
import app.callbacks.EpisodeListener
import com.calteto.core.R
import app.helpers.AppUtils
import app.helpers.NavigationIntents
import app.media.MediaType
import app.telemetry.AnalyticsEvents
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.calteto.core.domain.Episode
import com.calteto.core.domain.PlayerState
import com.calteto.core.domain.Podcast
import com.calteto.core.domain.Resource
import com.calteto.core.domain.Status
import com.calteto.core.ui.tallerex.episodes.EpisodeListFragmentViewModel
import kotlinx.coroutines.launch

/**
 * Fragment that displays a list of podcast episodes with native ads and interstitial ads.
 * Interstitial ad is shown ONLY when user selects an episode to play.
 */
class EpisodeListFragment : BaseFragment(), EpisodeListener {

    companion object {
        /**
         * Because it lives in the companion, it outlives any single fragment. It is cleared after
         * the ad is dismissed, when the ad fails to show, and in onDestroy.
         */
        private var interstitialAd: InterstitialAd? = null
        /**
         * Stops onResume from starting a second load while one is still running; both outcomes in
         * createAdLoadCallback reset it.
         */
        private var adLoading = false

        fun newInstance(podcast: Podcast): EpisodeListFragment {
            val args = Bundle()
            // This key must match the one read back in onViewCreated.
            args.putParcelable("INTENT_DOMAIN_PODCAST", podcast)

            val fragment = EpisodeListFragment()
            fragment.arguments = args
            return fragment
        }

        private fun EpisodeListFragment.onPlayerStateChanged(state: PlayerState) {
            // Kotlin's valueOf throws IllegalArgumentException when state.type is not the name of
            // a MediaType constant. Only podcast states move the highlight.
            when (MediaType.valueOf(state.type)) {
                MediaType.PODCAST -> adapter?.setActiveEpisode(state.id)
                else -> Unit
            }
        }

        private fun EpisodeListFragment.handleResource(resource: Resource<List<Episode>>) {
            // Both SUCCESS and LOADING replace the adapter's items when they carry a non-empty
            // list, so episodes can appear before loading has finished.
            when (resource.status) {
                Status.SUCCESS, Status.LOADING -> {
                    resource.data?.takeIf { it.isNotEmpty() }?.let {
                        hideStates()
                        adapter?.setItems(it)
                    }
                    // A finished load with no episodes, and none listed, ends the loading with
                    // the empty view.
                    if (resource.status == Status.SUCCESS && resource.data.isNullOrEmpty() && adapter?.getItems()?.size == 0) {
                        hideStates()
                        contentView?.visibility = View.VISIBLE
                    }
                }
                Status.ERROR -> {
                    // An error shows the empty and error views only when nothing is listed yet;
                    // episodes already on screen stay visible.
                    if (adapter?.getItems()?.size == 0) {
                        showEmptyState()
                    }
                }
                else -> Unit
            }
        }

        /**
         * Interstitial ad load callback that handles ad loading success/failure.
         */
        fun createAdLoadCallback(): InterstitialAdLoadCallback {
            // Both outcomes clear adLoading so a later onResume can try again. After a failure no
            // ad is held, so taps go straight to the player.
            return object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(iAd: InterstitialAd) {
                    interstitialAd = iAd
                    adLoading = false
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                    adLoading = false
                }
            }
        }
    }

    private var recyclerView: RecyclerView? = null
    /**
     * Stays null until onViewCreated, so the null-safe calls in the companion helpers do nothing
     * before then.
     */
    private var adapter: EpisodeAdapter? = null
    private val viewModel by activityViewModels<EpisodeListFragmentViewModel>()
    private var progressBar: ProgressBar? = null
    private var contentView: TextView? = null
    private var errorView: TextView? = null

    // Store the pending episode for navigation after interstitial dismissed
    private var selectedEpisode: Episode? = null

    /**
     * Open the episode player for the selected episode.
     */
    private fun openEpisodePlayer() {
        // Does nothing when no episode has been selected.
        selectedEpisode?.let { episode ->
            // Track episode view
            AnalyticsEvents.logViewEpisode(
                episode.title,
                episode.podcast.collectionName,
                "podcast_details_list"
            )
            // requireContext throws when the fragment is not attached, so this step needs the
            // fragment to still be attached when an ad callback calls it.
            startActivity(NavigationIntents.createPodcastPlayerIntent(requireContext(), episode))
        }
    }

    private fun showEmptyState() {
        progressBar?.visibility = View.GONE
        contentView?.visibility = View.VISIBLE
        errorView?.visibility = View.VISIBLE
    }

    private fun showLoading() {
        progressBar?.visibility = View.VISIBLE
        contentView?.visibility = View.GONE
        errorView?.visibility = View.GONE
    }

    private fun hideStates() {
        progressBar?.visibility = View.GONE
        contentView?.visibility = View.GONE
        errorView?.visibility = View.GONE
    }

    /**
     * Called when user selects an episode to play.
     * Shows interstitial ad if ready, otherwise goes directly to player.
     */
    override fun onEpisodeSelected(episode: Episode) {
        // Stored before any ad is shown, because the ad callbacks below open the player later by
        // reading this field.
        selectedEpisode = episode

        val ad = interstitialAd
        if (ad != null) {
            // Log interstitial shown
            InterstitialAds.recordInterstitialShown(requireContext(), "INTERSTITIAL_EPISODE_LIST")

            // The callback is set before show. Dismissal and failure both clear the shared ad, so
            // it is never shown twice, and both continue to the player.
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    interstitialAd = null
                    openEpisodePlayer()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // An ad that fails to show still lets the tapped episode open.
                    interstitialAd = null
                    openEpisodePlayer()
                }
            }
            // The ad is shown over the hosting activity, and the callback set above decides what
            // happens after it closes.
            interstitialAd?.show(requireActivity())
        } else {
            // Ad not ready: record the impression only when the slot check reports false
            if (!InterstitialAds.shouldShowInterstitial(requireContext(), "INTERSTITIAL_EPISODE_LIST")) {
                InterstitialAds.recordInterstitialShown(requireContext(), "INTERSTITIAL_EPISODE_LIST")
            }
            // Go directly to player
            openEpisodePlayer()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_episode_list, container, false)

        recyclerView = view.findViewById(R.id.list)

        progressBar = view.findViewById(R.id.progress_bar)
        // The empty view is bound to contentView, which handleResource and the state helpers make
        // visible or hide.
        contentView = view.findViewById(R.id.empty_view)
        errorView = view.findViewById(R.id.error_view)

        return view
    }

    override fun onDestroy() {
        // The ad is shared, so destroying any one instance drops it for every instance until the
        // next onResume loads another.
        interstitialAd = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Pre-load interstitial ad for when user selects an episode
        if (!adLoading && interstitialAd == null &&
            InterstitialAds.shouldShowInterstitial(requireContext(), "INTERSTITIAL_EPISODE_LIST")) {
            adLoading = true
            InterstitialAds.loadInterstitialAd(
                requireContext(),
                "INTERSTITIAL_EPISODE_LIST",
                createAdLoadCallback()
            )
        }
        // Asks the adapter to load its native ad again on every resume.
        adapter?.loadAd()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Native ad configuration
        val adConfiguration = NativeAdConfiguration(
            NativeAdType.EXTENDED,
            "NATIVE_EPISODE_LIST"
        )

        // Setup RecyclerView with episodes and native ads
        adapter = EpisodeAdapter(requireContext(), this, adConfiguration)

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // setHasFixedSize only tells the RecyclerView that changes to the item contents do not
            // change its own size.
            setHasFixedSize(true)
            addItemDecoration(AppUtils.createItemDecoration(requireContext()))
            // The label is needed because, inside apply, a bare adapter refers to the
            // RecyclerView's own adapter property.
            adapter = this@EpisodeListFragment.adapter
        }

        // With no Podcast argument, nothing loads and none of the state views change.
        arguments?.getParcelable<Podcast>("INTENT_DOMAIN_PODCAST")?.let { podcast ->
            showLoading()
            lifecycleScope.launch {
                // The returned LiveData is observed with the view lifecycle, so updates stop once
                // the view is destroyed.
                viewModel.loadEpisodes(podcast.id)
                    .observe(viewLifecycleOwner) { resource ->
                        handleResource(resource)
                    }
            }
        }

        // Each player state update moves the active-episode highlight through
        // onPlayerStateChanged.
        viewModel.playerState.observe(viewLifecycleOwner) { playbackState ->
            onPlayerStateChanged(playbackState)
        }
    }
}
