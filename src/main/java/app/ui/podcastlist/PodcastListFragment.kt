/*
 * Shows popular podcasts in a paged grid and may show an interstitial ad before opening the
 * podcast the user taps. Rows flow from the activity-scoped view model's paging data into
 * PodcastPagingAdapter, and row clicks come back here as onPodcastSelected. The held ad and its
 * loading flag live in the companion, so all instances of the fragment share one ad. onResume
 * starts a load and the load callback stores the ad. A selection then either shows that ad and
 * opens the podcast after it closes, or opens the podcast straight away.
 */
package app.ui.podcastlist

import app.ui.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.InterstitialAds
import app.callbacks.PodcastListener
import com.calteto.core.R
import app.helpers.NavigationIntents
import app.telemetry.AnalyticsEvents
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.calteto.core.domain.Podcast
import com.calteto.core.ui.home.podcast.PodcastFragmentViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PodcastListFragment : BaseFragment(), PodcastListener {
    /**
     * Set in onCreateView and read in onViewCreated, so these view fields stay null until the
     * layout is inflated.
     */
    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var podcastAdapter: PodcastPagingAdapter? = null
    /**
     * The last selected podcast is kept in a field because openPodcast may run later from the ad
     * callback, not right after the tap.
     */
    private var podcast: Podcast? = null

    // Shared with the hosting activity
    private val viewModel: PodcastFragmentViewModel by createViewModelLazy(
        PodcastFragmentViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    companion object {
        // Companion fields outlive any one fragment, so an ad loaded for one instance can be shown
        // by the next.
        private var interstitialAd: InterstitialAd? = null
        private var interstitialLoading = false

        fun createPodcastListFragment(): PodcastListFragment {
            return PodcastListFragment()
        }

        fun createAdLoadCallback(): InterstitialAdLoadCallback {
            return AdLoadCallback()
        }

        // Both outcomes clear interstitialLoading, which lets a later onResume try another load
        // once no ad is held.
        private class AdLoadCallback : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                interstitialLoading = false
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                interstitialAd = null
                interstitialLoading = false
            }
        }
    }

    private fun openPodcast() {
        // Does nothing if no podcast has been selected. Otherwise it logs the view with a fixed
        // source tag before starting the activity.
        podcast?.let { selectedPodcast ->
            AnalyticsEvents.logViewPodcast(
                podcastName = selectedPodcast.collectionName,
                podcastArtist = selectedPodcast.artistName,
                podcastSource = "popular_list"
            )
            startActivity(
                NavigationIntents.createTalleRexIntent(requireContext(), selectedPodcast)
            )
        }
    }

    override fun onPodcastRemoved(podcast: Podcast) {
        super.onPodcastRemoved(podcast)
    }

    override fun onPodcastSelected(podcast: Podcast) {
        this.podcast = podcast

        // Each callback clears the ad, so a later onResume can load a fresh one. Because the
        // podcast opens only from these callbacks, it stays behind the ad until the ad is
        // dismissed or fails to show.
        if (interstitialAd != null) {
            InterstitialAds.recordInterstitialShown(
                context = requireContext(),
                adId = "INTERSTITIAL_PODCAST_LIST"
            )

            // The callback is set before show so that dismissal and failure both reach it.
            interstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        interstitialAd = null
                        openPodcast()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // When the ad fails to show, the podcast still opens.
                        interstitialAd = null
                        openPodcast()
                    }
                }

            interstitialAd?.show(requireActivity())
        } else {
            if (!InterstitialAds.shouldShowInterstitial(
                    context = requireContext(),
                    adId = "INTERSTITIAL_PODCAST_LIST"
                )
            ) {
                InterstitialAds.recordInterstitialShown(
                    context = requireContext(),
                    adId = "INTERSTITIAL_PODCAST_LIST"
                )
            }
            // Without a held ad, the podcast opens at once.
            openPodcast()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragmentPodcastList, container, false)
        recyclerView = view.findViewById(R.id.podcastRecyclerView)
        progressBar = view.findViewById(R.id.progressBar)
        return view
    }

    override fun onDestroy() {
        // Drops any held ad with the fragment. interstitialLoading is not reset here, so it stays
        // true until a load callback arrives.
        interstitialAd = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Preload an interstitial unless one is already loading or loaded
        if (interstitialLoading || interstitialAd != null) return
        // No load starts when InterstitialAds.shouldShowInterstitial returns false for this ad id.
        if (!InterstitialAds.shouldShowInterstitial(
                context = requireContext(),
                adId = "INTERSTITIAL_PODCAST_LIST"
            )
        ) return
        // The flag is set before the load call, so a second onResume that arrives before the
        // callback returns early instead of starting another load.
        interstitialLoading = true
        InterstitialAds.loadInterstitialAd(
            context = requireContext(),
            adId = "INTERSTITIAL_PODCAST_LIST",
            interstitialAdLoadCallback = createAdLoadCallback()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        podcastAdapter = PodcastPagingAdapter(this)
        recyclerView?.apply {
            // The column count comes from an integer resource, so it can differ by screen
            // configuration.
            layoutManager = GridLayoutManager(
                requireContext(),
                resources.getInteger(R.integer.gridSpanCount)
            )
            setHasFixedSize(true)
            adapter = podcastAdapter
        }
        // Collection runs in the view's lifecycle scope and stops when the view is destroyed.
        // collectLatest cancels a still-running submitData when newer paging data arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getPodcastPagingData().collectLatest { podcastData ->
                progressBar?.visibility = View.GONE
                podcastAdapter?.submitData(podcastData)
            }
        }
    }
}
