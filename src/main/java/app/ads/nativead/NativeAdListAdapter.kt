/*
 * Mixes native ad rows into a RecyclerView list of arbitrary items, with AdPlacer deciding which
 * positions hold ads and mapping positions back to items. Subclasses create and bind content rows
 * of view type 1 and call super for ads, which use type 2 for basic or 3 for extended. One
 * NativeAd is shared by all ad rows: getItemViewType records each ad position it meets, and a
 * newly loaded ad replaces the old one and redraws those rows.
 */
package app.ads.nativead

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import app.ads.NativeAds
import com.calteto.core.R

abstract class NativeAdListAdapter(private val context: Context, private val nativeAdConfiguration: NativeAdConfiguration) : RecyclerView.Adapter<ViewHolder>() {
    private val adPlacer = AdPlacer()
    /**
     * Ad positions seen so far by getItemViewType, without duplicates; they are the rows refreshed
     * when an ad arrives.
     */
    private val adPositions: ArrayList<Int>
    private val items: ArrayList<Any>
    private var nativeAd: NativeAd? = null
    private var isLoading = false

    fun getItemAt(position: Int): Any {
        val originalPosition = adPlacer.getOriginalPosition(position, items.size)
        return items[originalPosition]
    }

    /**
     * Returns the backing list itself, so changes made through it reach the adapter without any
     * notify call.
     */
    fun getItems(): ArrayList<Any> {
        return items
    }

    fun setItems(items: List<Any>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * At most one request runs at a time: a call while isLoading is true does nothing, and either
     * listener callback clears the flag.
     */
    fun loadAd() {
        if (isLoading) {
            return
        }
        val adLoader = NativeAds.createNativeAdLoader(context,
            nativeAdConfiguration.adUnit).forNativeAd { nativeAd: NativeAd -> onAdLoaded(this, nativeAd) }.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                isLoading = false
            }

            override fun onAdLoaded() {
                isLoading = false
            }
        }).withNativeAdOptions(NativeAdOptions.Builder().setReturnUrlsForImageAssets(false).build()).build()
        isLoading = true
        adLoader.loadAd(AdRequest.Builder().build())
    }

    override fun getItemCount(): Int {
        return items.size + adPlacer.getAdCount(items.size)
    }

    override fun getItemViewType(position: Int): Int {
        return if (adPlacer.isAdPosition(position) && adPlacer.shouldShowAd(position)) {
            if (!adPositions.contains(position)) {
                adPositions.add(position)
            }
            // Position 0 always gets the basic type, even when EXTENDED is configured; if AdPlacer
            // put ads at 0 and 5 in an EXTENDED list, they would get types 2 and 3.
            if (position > 0 && nativeAdConfiguration.nativeAdType === NativeAdType.EXTENDED) {
                3
            } else {
                2
            }
        } else {
            1
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        when (viewHolder.itemViewType) {
            // With no ad loaded yet, ad rows are not bound; onAdLoaded refreshes them later.
            2 -> {
                nativeAd?.let { (viewHolder as BasicNativeAdViewHolder).bindAd(it) }
            }

            3 -> {
                nativeAd?.let { (viewHolder as ExtendedNativeAdViewHolder).bindAd(it) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder
        // Every type other than 3 gets a basic ad holder, so subclasses must create their type 1
        // rows themselves.
        if (viewType == 3) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_extended_native_ad, parent, false)
            viewHolder = ExtendedNativeAdViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_basic_native_ad, parent, false)
            viewHolder = BasicNativeAdViewHolder(view)
        }
        return viewHolder
    }

    init {
        adPlacer.initialIndex = NativeAds.getNativeAdConfigValue(context,
            "NATIVE_AD_LIST_INITIAL_INDEX")
        adPlacer.setAmountOfAds(NativeAds.getNativeAdConfigValue(context,
            "NATIVE_AD_LIST_AMOUNT_OF_ADS"))
        // Extended lists read their own spacing value.
        adPlacer.setDataBetweenAds(if (nativeAdConfiguration.nativeAdType === NativeAdType.BASIC) NativeAds.getNativeAdConfigValue(
            context,
            "NATIVE_AD_LIST_DATA_BETWEEN_ADS") else NativeAds.getNativeAdConfigValue(context,
            "NATIVE_AD_EXTENDED_LIST_DATA_BETWEEN_ADS"))
        adPositions = ArrayList()
        items = ArrayList()
        // Loading starts as soon as the adapter is built, before any items are set.
        loadAd()
    }

    companion object {
        private fun onAdLoaded(adapter: NativeAdListAdapter, nativeAd: NativeAd) {
            // The ad it replaces is let go of.
            adapter.nativeAd?.destroy()
            adapter.nativeAd = nativeAd
            // Only positions recorded by getItemViewType are refreshed; ad rows not yet laid out
            // pick up the ad when first bound.
            for (position in adapter.adPositions) {
                adapter.notifyItemChanged(position)
            }
        }
    }
}
