/*
 * A search screen that shows a hint when the query is empty and, otherwise, two horizontal paged
 * lists of radio and podcast results from the view model. Each query change cancels the previous
 * search and starts one parent coroutine with two child collectors, which feed paged data into the
 * two adapters. Each adapter's load state separately decides whether its "no result" message is
 * shown. Picking a result logs an analytics event and starts an activity from the matching
 * NavigationIntents builder.
 */
package com.calteto.core.ui.search

import app.ui.list.PodcastAdapter
import app.ui.list.RadioAdapter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.PodcastListener
import app.callbacks.RadioListener
import com.google.android.material.appbar.MaterialToolbar
import com.calteto.core.domain.Podcast
import com.calteto.core.domain.Radio
import app.helpers.NavigationIntents
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.calteto.core.R
import app.telemetry.AnalyticsEvents

/**
 * The activity itself is the query listener and both selection callbacks, so `this` is handed to
 * the search view and to both adapters.
 */
class SearchActivity : SearchActivityBase(), SearchView.OnQueryTextListener,
    RadioListener, PodcastListener {
    private val toolbar: MaterialToolbar by lazy { findViewById(R.id.toolbar) }
    private val searchView: SearchView by lazy { findViewById(R.id.searchView) }
    private val explanationGroup: Group by lazy { findViewById(R.id.explanationGroup) }
    private val resultGroup: Group by lazy { findViewById(R.id.resultGroup) }

    private val radioRecycler: RecyclerView by lazy { findViewById(R.id.radioRecycler) }
    private val radioNoResultMessage: TextView by lazy { findViewById(R.id.radioNoResultMessage) }
    private val podcastRecycler: RecyclerView by lazy { findViewById(R.id.podcastRecycler) }
    private val podcastNoResultMessage: TextView by lazy { findViewById(R.id.podcastNoResultMessage) }

    private val viewModel: SearchActivityViewModel by viewModels()
    private var radioAdapter: RadioAdapter? = null
    private var podcastAdapter: PodcastAdapter? = null
    /**
     * Parent job of the current query's two collectors; cancelling it stops both children at once.
     */
    private var searchJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activitySearch)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        searchView.requestFocus()
        searchView.setOnQueryTextListener(this)

        val radioResultAdapter = RadioAdapter(R.layout.searchResultItem, this)
        // The message shows only when refresh has settled, appending has reached the end and the
        // list is empty. For example, a query with zero matches gives NotLoading,
        // endOfPaginationReached and itemCount 0, so VISIBLE. While refresh is Loading it stays
        // GONE.
        lifecycleScope.launch {
            radioResultAdapter.loadStateFlow.collectLatest { loadState ->
                val shouldShowNoItem = loadState.source.refresh is LoadState.NotLoading &&
                    loadState.append.endOfPaginationReached &&
                    radioResultAdapter.itemCount < 1
                radioNoResultMessage.visibility = if (shouldShowNoItem) View.VISIBLE else View.GONE
            }
        }

        // updateViewsForQuery reaches the adapters through `?.`, so a query arriving before this
        // assignment would submit nothing.
        radioAdapter = radioResultAdapter
        radioRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        radioRecycler.isNestedScrollingEnabled = false
        radioRecycler.adapter = radioAdapter

        val podcastResultAdapter = PodcastAdapter(R.layout.searchResultItem, this)
        lifecycleScope.launch {
            // Same rule as the radio list, applied to podcast results.
            podcastResultAdapter.loadStateFlow.collectLatest { loadState ->
                val shouldShowNoItem = loadState.source.refresh is LoadState.NotLoading &&
                    loadState.append.endOfPaginationReached &&
                    podcastResultAdapter.itemCount < 1
                podcastNoResultMessage.visibility = if (shouldShowNoItem) View.VISIBLE else View.GONE
            }
        }

        podcastAdapter = podcastResultAdapter
        podcastRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        podcastRecycler.isNestedScrollingEnabled = false
        podcastRecycler.adapter = podcastAdapter
    }

    /**
     * Runs on every edit, including clearing the text; a null query is ignored, and returning true
     * marks the event as handled.
     */
    override fun onQueryTextChange(query: String?): Boolean {
        query?.let { updateViewsForQuery(it) }

        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        query?.let { updateViewsForQuery(it) }
        // Drops focus from the field after a submit, since the results have already been started
        // by the same path as a text change.
        searchView.clearFocus()

        return true
    }

    private fun updateViewsForQuery(query: String) {
        // An empty string still goes on to start both searches below; only the visible group
        // differs.
        explanationGroup.isVisible = query.isEmpty()
        resultGroup.isVisible = query.isNotEmpty()

        // The searches of an older query stop, so their results cannot overwrite this one's.
        searchJob?.cancel()
        searchJob = lifecycleScope.launch {
            // The two children run side by side under searchJob. collectLatest cancels a pending
            // submitData when newer PagingData arrives for the same list.
            launch {
                viewModel.searchRadios(query).collectLatest {
                    radioAdapter?.submitData(it)
                }
            }
            launch {
                viewModel.searchPodcasts(query).collectLatest {
                    podcastAdapter?.submitData(it)
                }
            }
        }
    }

    override fun onRadioSelected(radio: Radio) {
        // The fixed label records where the view came from, and the same label is used for
        // podcasts.
        AnalyticsEvents.logViewRadio(radio.title, "search_results_list")

        startActivity(NavigationIntents.createRadioPlayerIntent(applicationContext, radio))
    }

    override fun onPodcastSelected(podcast: Podcast) {
        AnalyticsEvents.logViewPodcast(
            podcast.collectionName,
            podcast.artistName,
            "search_results_list"
        )

        startActivity(NavigationIntents.createTalleRexIntent(applicationContext, podcast))
    }
}
