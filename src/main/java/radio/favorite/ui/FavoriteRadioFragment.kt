/*
 * Shows the favorite radios in a list and opens the player on a tap, putting an interstitial ad in
 * front of the player when one is ready. The favorites arrive as LiveData from the view model, and
 * each emission picks one of three views: loading, list or empty. The adapter reports taps and
 * removals back through the RadioListener methods. The ad and its loading flag live in the
 * companion object, so every instance shares them: onResume starts a load, the load callback
 * stores the ad, and a row tap uses it up.
 */
package radio.favorite.ui

import app.ui.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.InterstitialAds
import app.ads.nativead.NativeAdConfiguration
import app.ads.nativead.NativeAdType
import app.callbacks.RadioListener
import com.calteto.core.R
import app.helpers.AppUtils
import app.helpers.NavigationIntents
import app.telemetry.AnalyticsEvents
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.calteto.core.domain.Radio
import com.calteto.core.ui.home.favorite.radio.FavoriteRadioFragmentViewModel
import db.extended.RadioExtended

class FavoriteRadioFragment : BaseFragment(), RadioListener {

    /**
     * Scoped to the activity's ViewModelStore, so the same view model and its favorites survive
     * this fragment being recreated and are shared with anything else in the activity that asks
     * for this class.
     */
    private val viewModel: FavoriteRadioFragmentViewModel by createViewModelLazy(
        FavoriteRadioFragmentViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var emptyGroup: Group? = null
    private var adapter: RadioListAdapter? = null
    /**
     * Kept on tap so openRadioDetails can still run later from the ad's dismiss or fail callback,
     * after onRadioSelected has returned.
     */
    private var selectedRadio: Radio? = null

    companion object {
        private var interstitialAd: InterstitialAd? = null
        /**
         * True from the moment a load is requested until either load callback fires, so a pending
         * request is never duplicated.
         */
        private var adLoading = false

        /**
         * Both outcomes clear adLoading; on failure the ad stays null, so the next onResume may
         * try again.
         */
        fun createAdLoadCallback(): InterstitialAdLoadCallback {
            return object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    interstitialAd = null
                    adLoading = false
                }

                override fun onAdLoaded(loadedInterstitialAd: InterstitialAd) {
                    interstitialAd = loadedInterstitialAd
                    adLoading = false
                }
            }
        }

        fun newInstance(): FavoriteRadioFragment = FavoriteRadioFragment()
    }

    private fun showEmptyState() {
        recyclerView?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        emptyGroup?.visibility = View.VISIBLE
    }

    /**
     * Does nothing when no radio has been selected; otherwise logs the view with the favorite list
     * as its source, then starts the player.
     */
    private fun openRadioDetails() {
        selectedRadio?.let { radio ->
            AnalyticsEvents.logViewRadio(radio.title, "favorite_list")
            startActivity(
                NavigationIntents.createRadioPlayerIntent(
                    requireContext(),
                    radio
                )
            )
        }
    }

    private fun showLoading() {
        recyclerView?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        emptyGroup?.visibility = View.GONE
    }

    private fun showList() {
        recyclerView?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        emptyGroup?.visibility = View.GONE
    }

    /**
     * An empty list switches views without calling setItems, so the adapter keeps its old rows
     * behind the empty state; removing the last favorite, for example, emits an empty list and
     * shows the empty view.
     */
    private fun onFavoritesChanged(items: List<RadioExtended>) {
        if (items.isNotEmpty()) {
            adapter?.setItems(items)
            showList()
        } else {
            showEmptyState()
        }
    }

    override fun onRadioRemoved(radio: Radio) {
        AnalyticsEvents.logRadioAction(radio.title, "remove_favorite_list")
        viewModel.removeRadioFavorite(radio.id)
    }

    override fun onRadioSelected(radio: Radio) {
        selectedRadio = radio
        
        // With an ad ready, navigation waits: the callback is set before show, so dismissing the
        // ad or failing to show it clears the shared ad and then opens the player, and each loaded
        // ad is shown at most once.
        if (interstitialAd != null) {
            InterstitialAds.recordInterstitialShown(requireContext(), "INTERSTITIAL_FAVORITE_LIST")
            interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    interstitialAd = null
                    openRadioDetails()
                }
                
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    interstitialAd = null
                    openRadioDetails()
                }
            }
            interstitialAd?.show(requireActivity())
        } else {
            if (!InterstitialAds.shouldShowInterstitial(requireContext(), "INTERSTITIAL_FAVORITE_LIST")) {
                InterstitialAds.recordInterstitialShown(requireContext(), "INTERSTITIAL_FAVORITE_LIST")
            }
            openRadioDetails()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragmentFavoriteRadio, container, false)

        recyclerView = root.findViewById(R.id.recyclerView)
        progressBar = root.findViewById(R.id.progressBar)
        emptyGroup = root.findViewById(R.id.emptyGroup)

        return root
    }

    override fun onDestroy() {
        // Clearing the companion field drops the ad for every instance, so the next fragment loads
        // a fresh one in onResume.
        interstitialAd = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // adLoading is set before the load call, so a second resume while the request is running
        // skips this branch.
        if (!adLoading && interstitialAd == null && InterstitialAds.shouldShowInterstitial(requireContext(), "INTERSTITIAL_FAVORITE_LIST")) {
            adLoading = true
            InterstitialAds.loadInterstitialAd(requireContext(), "INTERSTITIAL_FAVORITE_LIST", createAdLoadCallback())
        }
        adapter?.loadAd()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val configuration = NativeAdConfiguration(
            NativeAdType.BASIC,
            "NATIVE_FAVORITE_RADIO_LIST"
        )
        adapter = RadioListAdapter(requireContext(), this, configuration)

        recyclerView?.also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.setHasFixedSize(true)
            it.addItemDecoration(AppUtils.createItemDecoration(requireContext()))
            it.adapter = adapter
        }

        // The loading view stays up until the first emission; the observer is tied to
        // viewLifecycleOwner, so it stops when the view is destroyed rather than the fragment.
        showLoading()

        viewModel.getFavoriteRadios().observe(viewLifecycleOwner) { radios ->
            onFavoritesChanged(radios)
        }
    }
}
