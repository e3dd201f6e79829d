/*
 * Shows the settings screen by inflating its layout, using its toolbar as the action bar with an
 * up arrow, and placing a SettingsFragment in the settings container.
 */
package com.calteto.core.ui.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calteto.core.R
import app.settings.SettingsFragment
import com.google.android.material.appbar.MaterialToolbar

class SettingsActivity : AppCompatActivity() {
  /**
   * The lookup is lazy because findViewById can only find the toolbar after setContentView has run
   * in onCreate.
   */
  private val toolbar by lazy { findViewById<MaterialToolbar>(R.id.toolbar) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activitySettings)
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportFragmentManager.beginTransaction().apply {
      replace(R.id.settingsContainer, SettingsFragment())
      commit()
    }
  }
}
