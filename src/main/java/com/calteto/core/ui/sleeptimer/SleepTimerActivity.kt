/*
 * Hosts SleepTimerFragment in a screen with a toolbar, its title and an up arrow. The fragment is
 * added only on the first creation, so a restored fragment keeps its state. Up simply finishes the
 * activity.
 */
package com.calteto.core.ui.sleeptimer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.sleeptimer.ui.SleepTimerFragment
import com.calteto.core.R
import com.google.android.material.appbar.MaterialToolbar

/**
 * Hosts the sleep timer: pick when playback stops, see the time left, cancel.
 */
class SleepTimerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sleep_timer)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.sleep_timer)
        // After recreation, the FragmentManager restores the existing fragment, so adding a new
        // one would replace it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, SleepTimerFragment.newInstance())
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
