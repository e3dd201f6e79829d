/*
 * Lists the radios of one city or one head genre. Each list row carries native ads of the
 * "NATIVE_FILTER_RESULT" placement. The filter type and id arrive as fragment arguments built by
 * newInstance. A coroutine asks the view model for a name and a radio list and fills in the title,
 * the empty view and the adapter. A tapped radio is logged and opens the radio player.
 */
package com.calteto.core.ui.filterresult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.nativead.NativeAdConfiguration
import app.ads.nativead.NativeAdType
import app.callbacks.RadioListener
import app.helpers.AppUtils
import app.helpers.NavigationIntents
import app.telemetry.AnalyticsEvents
import app.ui.list.RadioAdAdapter
import com.calteto.core.R
import com.calteto.core.domain.Radio
import kotlinx.coroutines.launch

/**
 * The radios of the city or head genre named by the arguments; a tap opens the radio player.
 */
class FilterResultFragment : FilterResultFragmentBase(), RadioListener {

    /**
     * The view model is scoped to this fragment, so it outlives configuration changes.
     */
    private val viewModel: FilterResultFragmentViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_filter_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        val emptyView = view.findViewById<TextView>(R.id.emptyView)
        // The adapter gets this fragment as its RadioListener, so taps arrive in onRadioSelected.
        val adapter = RadioAdAdapter(requireContext(), this,
            NativeAdConfiguration(NativeAdType.BASIC, "NATIVE_FILTER_RESULT"))
        list.layoutManager = LinearLayoutManager(requireContext())
        list.addItemDecoration(AppUtils.createItemDecoration(requireContext()))
        list.adapter = adapter
        // requireArguments throws if the fragment was built without newInstance. getLong falls
        // back to 0 when the id is missing.
        val filterType = requireArguments().getString(FILTER_TYPE)
        val id = requireArguments().getLong(FILTER_ID)
        lifecycleScope.launch {
            // Only the exact city constant selects cities. Any other value, null included, is read
            // as a head-genre id.
            val result = if (filterType == "INTENT_DOMAIN_FILTER_TYPE_CITY") {
                viewModel.getCityRadios(id)
            } else {
                viewModel.getHeadGenreRadios(id)
            }
            // Whatever the result, the spinner is hidden once the lookup returns.
            progressBar.visibility = View.GONE
            // An unknown id yields a null result. The title is then set to null, the list is empty
            // and the empty view shows.
            activity?.title = result?.first
            val radios = result?.second.orEmpty()
            emptyView.visibility = if (radios.isEmpty()) View.VISIBLE else View.GONE
            adapter.setItems(radios)
        }
    }

    /** The adapter reports a tapped row through onRadioSelected. */
    override fun onRadioSelected(radio: Radio) {
        // The source "filter_result" tells this screen apart from other places that open a radio.
        AnalyticsEvents.logViewRadio(radio.title, "filter_result")
        startActivity(NavigationIntents.createRadioPlayerIntent(requireContext(), radio))
    }

    /**
     * These bundle keys are private, so arguments must come from newInstance.
     */
    companion object {
        private const val FILTER_TYPE = "FILTER_TYPE"
        private const val FILTER_ID = "FILTER_ID"

        /**
         * filterType may be null. It is stored as-is, and the fragment then treats it as a head
         * genre.
         */
        fun newInstance(filterType: String?, id: Long) = FilterResultFragment().apply {
            arguments = bundleOf(FILTER_TYPE to filterType, FILTER_ID to id)
        }
    }
}
