/*
 * Opens the filter-result screen with a toolbar and up arrow, and hosts a FilterResultFragment.
 * The intent's filter type and id become the fragment's arguments. That happens only on the first
 * creation, not on a restore.
 */
package com.calteto.core.ui.filterresult

import android.os.Bundle
import com.calteto.core.R
import com.google.android.material.appbar.MaterialToolbar

/**
 * The radios of one city or head genre: INTENT_DOMAIN_FILTER_TYPE names the extra that holds the id.
 */
class FilterResultActivity : FilterResultActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_result)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Only on first creation: after a restore, the FragmentManager brings back the earlier
        // fragment, and replacing it would throw away its state.
        if (savedInstanceState == null) {
            val filterType = intent.getStringExtra("INTENT_DOMAIN_FILTER_TYPE")
            // The id lives in the extra whose key is the filter type itself, so
            // "INTENT_DOMAIN_FILTER_TYPE_CITY" selects a city id. A missing extra gives 0.
            val id = intent.getLongExtra(filterType, 0L)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, FilterResultFragment.newInstance(filterType, id))
                .commit()
        }
    }

    /**
     * Up finishes this screen rather than navigating to a declared parent. Returning true marks
     * the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
