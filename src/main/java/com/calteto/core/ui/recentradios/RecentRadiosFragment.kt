/*
 * Shows the recently played list. onCreateView looks up the progress bar, empty text and list.
 * onViewCreated builds the adapter and observes the view model's radios. Each emission either
 * fills the adapter and shows the list, or shows the empty text, and it hides the progress bar in
 * both cases. As the adapter's RadioListener, the fragment logs the action and then either asks
 * the view model to remove a radio or opens the player and closes the host activity. The view
 * model is scoped to the activity, so it outlives recreation of this fragment's view.
 */
package com.calteto.core.ui.recentradios

import app.ui.BaseFragment
import app.ads.nativead.NativeAdConfiguration
import app.ads.nativead.NativeAdType
import app.telemetry.AnalyticsEvents
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.RadioListener
import com.calteto.core.domain.Radio
import app.helpers.AppUtils
import app.helpers.NavigationIntents
import com.calteto.core.R

class RecentRadiosFragment : BaseFragment(), RadioListener {
    /**
     * These views are only set in onCreateView, and the ?. calls below skip any view that is
     * missing.
     */
    private var progressBar: ProgressBar? = null
    private var emptyView: TextView? = null
    private var recyclerView: RecyclerView? = null

    private val viewModel by activityViewModels<RecentRadiosFragmentViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewGroup = inflater.inflate(R.layout.fragmentRecentRadios, container, false)
        progressBar = viewGroup.findViewById<ProgressBar>(R.id.progressBar)
        emptyView = viewGroup.findViewById<TextView>(R.id.emptyView)
        recyclerView = viewGroup.findViewById<RecyclerView>(R.id.recyclerView)
        return viewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val nativeAdConfiguration = NativeAdConfiguration(NativeAdType.EXTENDED, "NATIVE_RECENT_RADIO_LIST")
        // requireActivity throws if the fragment is not attached, which cannot happen while
        // onViewCreated runs.
        val adapter = RecentRadiosAdapter(requireActivity(), this, nativeAdConfiguration)

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Tells RecyclerView that content changes never resize the list view itself.
            setHasFixedSize(true)
            addItemDecoration(AppUtils.createItemDecoration(requireContext()))
            this.adapter = adapter
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, and each new
        // view gets only its own observer.
        viewModel.radios.observe(viewLifecycleOwner) { radios ->
            if (radios.isNotEmpty()) {
                adapter.setItems(radios)
                recyclerView?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
            } else {
                recyclerView?.visibility = View.GONE
                emptyView?.visibility = View.VISIBLE
            }

            progressBar?.visibility = View.GONE
        }
    }

    override fun onRadioRemoved(radio: Radio) {
        AnalyticsEvents.logRadioAction(radio.title, "remove_recent_list")
        // The adapter is not touched here, so any change to the list must arrive through the
        // observed radios.
        viewModel.removeRadio(radio.id)
    }

    override fun onRadioSelected(radio: Radio) {
        AnalyticsEvents.logViewRadio(radio.title, "recently_played_list")
        startActivity(NavigationIntents.createRadioPlayerIntent(requireContext(), radio))

        // Closing the host after starting the player means Back from the player skips this screen.
        activity?.finish()
    }

    companion object Factory {
        fun newInstance(): RecentRadiosFragment {
            return RecentRadiosFragment()
        }
    }
}
