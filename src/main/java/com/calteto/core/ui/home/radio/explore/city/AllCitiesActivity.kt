/*
 * Shows every city that has radios in a vertical list, with the mini player from its base
 * activity. onCreate shows a spinner, loads cities in the lifecycle scope, then builds the list
 * and hides the spinner. Tapping a city logs an analytics event and opens a view filtered to that
 * city.
 */
package com.calteto.core.ui.home.radio.explore.city

import android.os.Bundle
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CityListener
import app.helpers.AppUtils
import app.helpers.NavigationIntents
import app.telemetry.AnalyticsEvents
import app.ui.headgenre.CityAdapter
import com.calteto.core.R
import com.google.android.material.appbar.MaterialToolbar
import com.calteto.core.ui.miniplayer.MiniPlayerActivity
import kotlinx.coroutines.launch

class AllCitiesActivity : MiniPlayerActivity(), CityListener {

    /**
     * Lazy so the lookup runs after setContentView has inflated the layout; an earlier lookup
     * would find no view.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.city_recyclerView) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.progressBar2) }
    private val citiesViewModel by viewModels<AllCitiesActivityViewModel>()

    override fun onCitySelected(id: Long, name: String) {
        AnalyticsEvents.logViewCity(name)
        val intent = NavigationIntents.createCityFilterIntent(this, id)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_cities)

        val toolBar = findViewById<MaterialToolbar>(R.id.topAppBar)
        setSupportActionBar(toolBar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val city = getString(R.string.city)
        title = city

        progressBar.isVisible = true

        // The coroutine is cancelled with the activity's lifecycle, so the list is only built
        // while the activity exists; the spinner stays visible until loading completes.
        lifecycleScope.launch {
            val cities = citiesViewModel.getCitiesWithStations()
            recyclerView.apply {
                layoutManager =
                    LinearLayoutManager(this@AllCitiesActivity, RecyclerView.VERTICAL, false)
                setHasFixedSize(true)
                val itemDecor =
                    AppUtils.createItemDecoration(this@AllCitiesActivity)
                addItemDecoration(itemDecor)
                // The adapter gets this activity as its CityListener, which routes taps to
                // onCitySelected.
                adapter = CityAdapter(cities, this@AllCitiesActivity)
            }
            progressBar.isGone = true
        }


    }
}
