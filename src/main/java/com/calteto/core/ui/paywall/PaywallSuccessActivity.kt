/*
 * Confirms a premium purchase. Its close button finishes the screen and returns to wherever the
 * user came from.
 */
package com.calteto.core.ui.paywall

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.calteto.core.R

/**
 * Shown once a premium purchase is granted.
 */
class PaywallSuccessActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paywall_success)
        findViewById<Button>(R.id.closeButton).setOnClickListener { finish() }
    }
}
