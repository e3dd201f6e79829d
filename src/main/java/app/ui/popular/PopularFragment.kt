/*
 * Shows popular radios in a grid, where RadioAdAdapter mixes native ads among the items fed by the
 * activity-scoped view model. Selecting a radio either shows a held interstitial and opens the
 * player once it closes or fails, or opens the player at once. The interstitial and its loading
 * flag live in the companion object and are shared by every instance: onResume starts a load, the
 * load callback stores the ad, and a selection consumes it.
 */
package app.ui.popular

import app.ui.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.ads.InterstitialAds
import app.ads.nativead.NativeAdConfiguration
import app.ads.nativead.NativeAdType
import app.callbacks.RadioListener
import com.calteto.core.R
import app.helpers.AppUtils
import app.helpers.NavigationIntents
import app.telemetry.AnalyticsEvents
import app.ui.list.RadioAdAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.calteto.core.domain.Radio
import db.extended.RadioExtended
import com.calteto.core.ui.common.AutoFitRecyclerView
import com.calteto.core.ui.home.radio.popular.PopularFragmentViewModel

class PopularFragment : BaseFragment(), RadioListener {
    private var adapter: RadioAdAdapter? = null
    /**
     * Obtained with activityViewModels, so the view model and its popular list are shared with
     * other fragments of the same activity.
     */
    private val viewModel: PopularFragmentViewModel by activityViewModels()
    private var recyclerView: AutoFitRecyclerView? = null
    private var progressBar: ProgressBar? = null
    /**
     * Kept as a field because the player is opened later from the ad's dismiss or failure
     * callback, not from onRadioSelected directly.
     */
    private var selectedRadio: Radio? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        val view= inflater.inflate(R.layout.fragment_popular, container, false)
        progressBar = view.findViewById(R.id.progress_bar)
        recyclerView = view.findViewById(R.id.recycler_view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Initialize RadioAdAdapter with proper ad configuration
        val adConfiguration = NativeAdConfiguration(
            NativeAdType.EXTENDED,
            "NATIVE_RADIO_LIST"
        )
        
        adapter = RadioAdAdapter(requireContext(), this, adConfiguration)
        
        recyclerView?.apply {
            setAdapter(this@PopularFragment.adapter)
            setHasFixedSize(true)
            addItemDecoration(AppUtils.createItemDecoration(requireContext()))
            
            // Set span size lookup by item view type
            val layoutManager = manager
            // View types 1 and 2 occupy a single column and type 3 spans the whole row; with a
            // grid of 3 columns, three type-1 items fill one row while a type-3 item takes all 3
            // columns alone.
            layoutManager?.let { manager ->
                manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (this@PopularFragment.adapter?.getItemViewType(position)) {
                            1 -> 1
                            2 -> 1
                            3 -> this@apply.manager?.spanCount ?: 1
                            else -> -1
                        }
                    }
                }
            }
        }
        
        viewModel.getPopularRadios().observe(viewLifecycleOwner) { radios ->
            onRadiosChanged(radios)
        }
    }

    private fun onRadiosChanged(radios: List<RadioExtended>) {
        // An empty list leaves the adapter unchanged and the progress bar visible, so the spinner
        // keeps showing until a non-empty result arrives.
        if (radios.isNotEmpty()) {
            adapter?.setItems(radios)
            progressBar?.visibility = View.GONE
        }
    }

    override fun onRadioSelected(radio: Radio) {
        selectedRadio = radio
        
        // The shared ad is recorded as shown before show is called, so the record happens even if
        // showing then fails.
        if (interstitialAd != null) {
            // Record interstitial ad shown
            InterstitialAds
                .recordInterstitialShown(requireContext(), "INTERSTITIAL_RADIO_ITEM")
            
            // Set fullscreen callback
            interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Clearing the shared ad lets the next onResume load a fresh one; the player
                    // opens only after the ad is gone.
                    interstitialAd = null
                    openSelectedRadio()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    interstitialAd = null
                    // Still open radio even if ad fails to show
                    openSelectedRadio()
                }
            }
            
            // Show the ad
            interstitialAd?.show(requireActivity())
        } else {
            // No ad available
            // When showing is not allowed, the attempt is still recorded under the same key.
            if (!InterstitialAds.shouldShowInterstitial(requireContext(), "INTERSTITIAL_RADIO_ITEM")) {
                InterstitialAds.recordInterstitialShown(requireContext(), "INTERSTITIAL_RADIO_ITEM")
            }
            
            // Open radio immediately
            openSelectedRadio()
        }
    }

    override fun onResume() {
        super.onResume()
        
        // Load interstitial ad if not already loaded and conditions are met
        if (!isAdLoading && interstitialAd == null) {
            if (InterstitialAds.shouldShowInterstitial(requireContext(), "INTERSTITIAL_RADIO_ITEM")) {
                // Set before the request so another resume arriving before the callback does not
                // start a second load; both callback outcomes reset it.
                isAdLoading = true
                InterstitialAds.loadInterstitialAd(requireContext(), "INTERSTITIAL_RADIO_ITEM", createAdLoadCallback())
            }
        }
        
        adapter?.loadAd()
    }

    /**
     * Because the ad is held in the companion object, clearing it here discards it for every
     * instance of this fragment.
     */
    override fun onDestroy() {
        // Clean up interstitial ad reference
        interstitialAd = null
        super.onDestroy()
    }

    private fun openSelectedRadio() {
        // Does nothing when no radio has been selected; otherwise it logs the view with source
        // popular_list, then starts the player.
        selectedRadio?.let { radio ->
            // Track radio selection
            AnalyticsEvents.logViewRadio(radio.title, "popular_list")
            
            startActivity(
                NavigationIntents.createRadioPlayerIntent(
                    requireContext(),
                    radio
                )
            )
        }
    }
    
    companion object {
        fun createFragment(): PopularFragment {
            return PopularFragment()
        }

        /**
         * Reset only by the load callback, so a load that never calls back leaves new loads
         * blocked.
         */
        private var isAdLoading = false

        /**
         * Creates ad load callback for interstitial ads
         */
        fun createAdLoadCallback(): InterstitialAdLoadCallback {
            // A successful load stores the ad for the next selection; a failed one leaves none, so
            // the next onResume may try again.
            return object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    isAdLoading = false
                }
                
                override fun onAdFailedToLoad(adError: com.google.android.gms.ads.LoadAdError) {
                    interstitialAd = null
                    isAdLoading = false
                }
            }
        }
        
        /**
         * Holds the loaded interstitial ad
         */
        private var interstitialAd: InterstitialAd? = null
    }
}
