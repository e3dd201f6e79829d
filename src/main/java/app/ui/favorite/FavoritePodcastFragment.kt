/*
 * Shows the user's favorite podcasts in a list that can also hold native ads, switching between a
 * spinner, the list and an empty state as the observed favorites change. A row tap stores the
 * podcast in selectedPodcast. If an interstitial is ready it is shown first, and the podcast opens
 * from the ad callbacks; otherwise it opens at once. The interstitial is preloaded in onResume and
 * kept in companion-object state, so every instance of this fragment shares it. Removing a
 * favorite logs an analytics event and asks the view model to delete it.
 */
package app.ui.favorite

import app.ui.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.InterstitialAds
import app.ads.nativead.NativeAdConfiguration
import app.ads.nativead.NativeAdType
import app.callbacks.PodcastListener
import app.db.entity.PodcastEntity
import com.calteto.core.R
import app.helpers.AppUtils
import app.helpers.NavigationIntents
import app.telemetry.AnalyticsEvents
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.calteto.core.domain.Podcast
import com.calteto.core.ui.home.favorite.podcast.FavoritePodcastFragmentViewModel
import kotlinx.coroutines.launch

class FavoritePodcastFragment : BaseFragment(), PodcastListener {

    /**
     * Scoped to the activity, so this view model outlives the fragment and is shared with other
     * fragments of that activity that ask for the same type.
     */
    private val viewModel: FavoritePodcastFragmentViewModel by activityViewModels()

    private var adapter: PodcastAdapter? = null
    /**
     * These view references stay null until onCreateView, and every use goes through safe calls.
     */
    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var emptyStateGroup: Group? = null
    /**
     * Holds the tapped podcast while an ad may be on screen, so the ad callbacks can open it
     * later.
     */
    private var selectedPodcast: Podcast? = null

    /**
     * Only inflates the layout and looks up the three views; the adapter and observer are set up
     * in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflatedView = inflater.inflate(R.layout.fragmentFavoritePodcast, container, false)
        recyclerView = inflatedView.findViewById(R.id.recyclerView)
        progressBar = inflatedView.findViewById(R.id.progressBar)
        emptyStateGroup = inflatedView.findViewById(R.id.emptyStateGroup)
        return inflatedView
    }

    /**
     * The ad lives in the companion object, so clearing it here also discards an ad that another
     * instance of this fragment loaded.
     */
    override fun onDestroy() {
        interstitialAd = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // adLoading blocks a second request while one is pending, and a cached ad is reused rather
        // than reloaded. The load callback resets adLoading whether the load succeeds or fails.
        if (!adLoading && interstitialAd == null) {
            if (InterstitialAds.shouldShowInterstitial(requireContext(), "INTERSTITIAL_PODCAST_FAVORITE_LIST")) {
                adLoading = true
                InterstitialAds.loadInterstitialAd(requireContext(), "INTERSTITIAL_PODCAST_FAVORITE_LIST", createAdLoadCallback())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passes the native ad type and placement key to the list adapter, which places ads among
        // the podcast rows.
        val nativeAdConfig = NativeAdConfiguration(NativeAdType.BASIC, "NATIVE_PODCAST_FAVORITE_LIST")
        adapter = PodcastAdapter(requireContext(), this, nativeAdConfig)

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            addItemDecoration(AppUtils.createItemDecoration(requireContext()))
            adapter = this@FavoritePodcastFragment.adapter
        }

        // The spinner stays until the first emission of the favorites list.
        showLoading()

        // Observing with viewLifecycleOwner ties the observer to the view, so a re-created view
        // registers a fresh observer instead of stacking old ones.
        viewModel.getFavoritePodcasts().observe(viewLifecycleOwner) { podcastEntityList ->
            onFavoritesChanged(podcastEntityList)
        }
    }

    /**
     * Each of the three show methods makes exactly one of list, spinner and empty group visible.
     */
    private fun showContent() {
        recyclerView?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        emptyStateGroup?.visibility = View.GONE
    }

    private fun showEmptyState() {
        recyclerView?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        emptyStateGroup?.visibility = View.VISIBLE
    }

    private fun showLoading() {
        recyclerView?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        emptyStateGroup?.visibility = View.GONE
    }

    /**
     * An empty list only swaps in the empty state. The adapter keeps its previous items, hidden,
     * until a non-empty list replaces them.
     */
    private fun onFavoritesChanged(podcastEntityList: List<PodcastEntity>) {
        if (podcastEntityList.isNotEmpty()) {
            adapter?.setItems(podcastEntityList)
            showContent()
        } else {
            showEmptyState()
        }
    }

    /**
     * Nothing on screen changes here; the list changes only when the observed favorites emit
     * again.
     */
    override fun onPodcastRemoved(podcast: Podcast) {
        lifecycleScope.launch {
            AnalyticsEvents.logPodcastAction(podcast.collectionName, podcast.artistName, "remove_favorite_list")
            viewModel.removeFavoritePodcast(podcast.id)
        }
    }

    override fun onPodcastSelected(podcast: Podcast) {
        // Stored before any ad is shown, because navigation may run later from a callback.
        selectedPodcast = podcast

        if (interstitialAd != null) {
            // The show is recorded before the ad appears, and the callback is attached before
            // show() so no dismissal is missed.
            InterstitialAds.recordInterstitialShown(requireContext(), "INTERSTITIAL_PODCAST_FAVORITE_LIST")
            interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    interstitialAd = null
                    // Navigation waits for the dismissal, or for the show to fail.
                    openSelectedPodcast()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Clearing the ad in both callbacks makes the next tap navigate directly
                    // unless onResume loads a new ad.
                    interstitialAd = null
                    openSelectedPodcast()
                }
            }
            interstitialAd?.show(requireActivity())
        } else {
            if (!InterstitialAds.shouldShowInterstitial(requireContext(), "INTERSTITIAL_PODCAST_FAVORITE_LIST")) {
                InterstitialAds.recordInterstitialShown(requireContext(), "INTERSTITIAL_PODCAST_FAVORITE_LIST")
            }
            // With no loaded ad, the podcast opens at once.
            openSelectedPodcast()
        }
    }

    /**
     * Does nothing when no podcast is selected; otherwise it logs the view from the favorite list
     * and starts the podcast screen.
     */
    private fun openSelectedPodcast() {
        selectedPodcast?.let { podcast ->
            AnalyticsEvents.logViewPodcast(
                podcast.collectionName,
                podcast.artistName,
                "favorite_list"
            )
            startActivity(NavigationIntents.createTalleRexIntent(requireContext(), podcast))
        }
    }

    companion object {
        /**
         * Shared by all instances; set by the load callback and cleared on dismissal, show
         * failure, load failure or onDestroy.
         */
        private var interstitialAd: InterstitialAd? = null
        private var adLoading = false

        /**
         * Each call builds a new callback. On load it stores the ad; on failure it leaves none,
         * and both outcomes reset adLoading.
         */
        fun createAdLoadCallback(): InterstitialAdLoadCallback {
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

        fun newInstance(): FavoritePodcastFragment {
            return FavoritePodcastFragment()
        }
    }
}
