/*
 * Shows the premium price and starts the purchase. It opens the success screen once premium is
 * purchased. The activity-scoped BillingViewModel drives everything: its observer follows this
 * activity's lifecycle, one LiveData carries the price and another the purchase outcome. A null
 * price means the product is unavailable, which shows a message and disables buying.
 */
package com.calteto.core.ui.paywall

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import app.helpers.NavigationIntents
import app.telemetry.AnalyticsEvents
import com.calteto.core.R
import com.calteto.core.ui.common.viewmodel.BillingViewModel
import com.google.android.material.appbar.MaterialToolbar

/**
 * Offers premium at the store's price and starts the purchase; a granted purchase leads to the
 * success screen.
 */
class PaywallActivity : PaywallActivityBase() {

    /**
     * Scoped to this activity, so the billing state survives rotation.
     */
    private val billingViewModel by viewModels<BillingViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paywall)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.premium_title)
        // Registered before any observation, so the view model's billing observer receives this
        // activity's lifecycle events from onCreate on.
        lifecycle.addObserver(billingViewModel.billingObserver)

        val priceView = findViewById<TextView>(R.id.priceText)
        val buyButton = findViewById<Button>(R.id.buyButton)
        // A null price shows the unavailable text and disables the button, so no purchase can
        // start without a price.
        billingViewModel.premiumObservable.observe(this) { price ->
            priceView.text = price ?: getString(R.string.premium_unavailable)
            buyButton.isEnabled = price != null
        }
        // The activity itself is passed in, as purchasePremium needs it.
        buyButton.setOnClickListener { billingViewModel.purchasePremium(this) }
        // A false value is ignored. Only a purchased state leads on.
        billingViewModel.premiumPurchased.observe(this) { purchased ->
            if (purchased) {
                AnalyticsEvents.logPremiumPurchaseResult("purchased")
                // Finishing after starting the success screen keeps Back from returning to the
                // paywall.
                startActivity(NavigationIntents.createPaywallSuccessIntent(this))
                finish()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
