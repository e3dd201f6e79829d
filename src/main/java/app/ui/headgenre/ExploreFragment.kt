package app.ui.headgenre

import app.ui.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.HeadGenreListener
import app.callbacks.CityListener
import com.calteto.core.R
import app.helpers.AppUtils
import app.helpers.NavigationIntents
import app.telemetry.AnalyticsEvents
import com.calteto.core.ui.home.radio.explore.ExploreFragmentViewModel
import kotlinx.coroutines.launch

/**
 * Builds the explore screen with two lists that load independently: a horizontal list of head
 * genres and a vertical list of popular cities. Each list has its own spinner, which is hidden
 * once that list's adapter is set. The data comes from a view model shared with the host activity.
 * Taps on a genre or city return through the listener interfaces this fragment implements; each
 * logs an analytics event with the name and opens a filter screen by id. The search and all-cities
 * buttons open their own screens.
 */
class ExploreFragment : BaseFragment(), HeadGenreListener, CityListener {
    /**
     * Views are nullable fields set in onCreateView; the ?. calls below skip a step when a field
     * is still null.
     */
    private var horizontalList: RecyclerView? = null
    private var horizontalProgress: ProgressBar? = null
    private var verticalList: RecyclerView? = null
    private var verticalProgress: ProgressBar? = null
    private var searchButton: ImageView? = null
    /**
     * activityViewModels returns the instance scoped to the host activity, so the same view model
     * outlives this fragment.
     */
    private val viewModel: ExploreFragmentViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_explore, container, false)

        horizontalList = view.findViewById(R.id.horizontal_list)
        horizontalProgress = view.findViewById(R.id.horizontal_progress)
        verticalList = view.findViewById(R.id.vertical_list)
        verticalProgress = view.findViewById(R.id.vertical_progress)
        searchButton = view.findViewById(R.id.search_button)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        horizontalProgress?.visibility = View.VISIBLE
        // The two coroutines run in the lifecycle scope and are cancelled with it. Neither waits
        // for the other, so either list may fill first.
        lifecycleScope.launch {
            val headGenres = viewModel.getSortedHeadGenres()
            horizontalList?.apply {
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                isNestedScrollingEnabled = false
                // this@ExploreFragment passes the fragment as HeadGenreListener, since plain this
                // inside apply is the RecyclerView.
                adapter = HeadGenreAdapter(headGenres, this@ExploreFragment)
            }
            // Hidden only after the adapter is attached, so the spinner stays up for the whole
            // load.
            horizontalProgress?.visibility = View.GONE
        }
        verticalProgress?.visibility = View.VISIBLE
        lifecycleScope.launch {
            val cities = viewModel.getPopularCities()
            verticalList?.apply {
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                /**
                 * Improve performance.
                 * Fixed size avoids re-layout of the RecyclerView
                 * every time data change.
                 */
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                val decoration = AppUtils.createItemDecoration(requireContext())
                addItemDecoration(decoration)
                // this@ExploreFragment is the CityListener that receives onCitySelected from row
                // taps.
                adapter = CityAdapter(cities, this@ExploreFragment)
            }
            verticalProgress?.visibility = View.GONE
        }
        searchButton?.setOnClickListener {
            openSearch(it)
        }
        view.findViewById<View>(R.id.all_cities).setOnClickListener {
            startActivity(NavigationIntents.createAllCitiesIntent(requireContext()))
        }
    }

    /**
     * The name is used only for analytics; the filter screen gets the id alone.
     */
    override fun onHeadGenreSelected(id: Long, name: String) {
        AnalyticsEvents.logViewGenre(name)
        startActivity(NavigationIntents.createHeadGenreFilterIntent(requireContext(), id))
    }

    override fun onCitySelected(id: Long, name: String) {
        AnalyticsEvents.logViewCity(name)
        startActivity(NavigationIntents.createCityFilterIntent(requireContext(), id))
    }

    /**
     * The clicked view is ignored, because opening search needs only the context.
     */
    private fun openSearch(@Suppress("UNUSED_PARAMETER") view: View) {
        startActivity(NavigationIntents.createSearchIntent(requireContext()))
    }

    /**
     * Because the companion is named Factory, both ExploreFragment.create() and
     * ExploreFragment.Factory.create() reach this method.
     */
    companion object Factory {
        fun create(): ExploreFragment {
            return ExploreFragment()
        }
    }
}
