/*
 * Hosts the recent radios screen. On creation it sets the toolbar as the action bar with an up
 * arrow and puts a new RecentRadiosFragment into fragmentContainer. Tapping the up arrow closes
 * the activity.
 */
package com.calteto.core.ui.recentradios

import android.os.Bundle
import android.view.MenuItem
import com.google.android.material.appbar.MaterialToolbar
import com.calteto.core.R

class RecentRadiosActivity : RecentRadiosActivityBase() {
    private val toolbar by lazy { findViewById<MaterialToolbar>(R.id.toolbar) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activityRecentRadios)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Replace swaps out whatever fragment the container holds for a fresh instance.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragmentContainer, RecentRadiosFragment.newInstance())
        transaction.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Finishing, rather than navigating to a parent, returns to whichever screen launched this
        // one.
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }
}
