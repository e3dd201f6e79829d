/*
 * Wraps a BillingClient around one in-app premium SKU. It connects on creation, and after setup,
 * or on a resume when already connected, it loads SKU details and purchases into two state flows
 * that callers read as price, purchased and available flows. Every purchase list passes through
 * acknowledge, which acknowledges bought purchases and then publishes the list. Work that follows
 * a billing callback runs in the given scope.
 */
package com.calteto.core.billing

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import billing.acknowledgePurchase
import billing.queryPurchases
import billing.querySkuDetails
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The premium in-app product through Play Billing: its price, whether it was bought, whether the
 * purchase is acknowledged and so usable, the purchase flow and consuming it. Until the billing
 * service answers, the purchase flows say nothing, and nothing can be bought.
 */
class BillingDataSource(context: Context, private val scope: CoroutineScope) :
    DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Keyed by SKU and empty until a successful details query, so until then prices read null and
     * launchPurchaseFlow does nothing.
     */
    private val skuDetails = MutableStateFlow<Map<String, SkuDetails>>(emptyMap())
    /** Null until the billing service has answered: before that, nothing is known to be bought or not. */
    private val purchases = MutableStateFlow<List<Purchase>?>(null)

    /**
     * The client is given the application context rather than the passed context, so it keeps no
     * activity alive.
     */
    private val billingClient = BillingClient.newBuilder(context.applicationContext)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    init {
        billingClient.startConnection(this)
    }

    /**
     * Only a successful setup loads data. Details and then purchases are queried one after the
     * other in a single coroutine.
     */
    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            scope.launch {
                refreshSkuDetails()
                refreshPurchases()
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        // The next resume of an observed screen connects again.
    }

    /**
     * A ready client re-reads purchases on every resume. A client that is not ready starts a new
     * connection, and its setup callback then loads both details and purchases.
     */
    override fun onResume(owner: LifecycleOwner) {
        if (billingClient.isReady) {
            scope.launch { refreshPurchases() }
        } else {
            billingClient.startConnection(this)
        }
    }

    /**
     * A cancelled or failed purchase flow, or a null list, changes nothing.
     */
    override fun onPurchasesUpdated(result: BillingResult, list: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            scope.launch { acknowledge(list) }
        }
    }

    fun getSkuPrice(sku: String): Flow<String?> = skuDetails.map { it[sku]?.price }

    /**
     * A purchase counts as soon as its state is PURCHASED, whether acknowledged or not; a pending
     * one does not count. Nothing is emitted before the first load.
     */
    fun isPurchased(sku: String): Flow<Boolean> = purchases.filterNotNull().map { list ->
        list.any { sku in it.products && it.purchaseState == Purchase.PurchaseState.PURCHASED }
    }

    /**
     * Also needs the acknowledgement, so right after a purchase this can read false while
     * isPurchased reads true, until acknowledge re-reads the list.
     */
    fun isAvailable(sku: String): Flow<Boolean> = purchases.filterNotNull().map { list ->
        list.any { sku in it.products && it.purchaseState == Purchase.PurchaseState.PURCHASED && it.isAcknowledged }
    }

    fun launchPurchaseFlow(activity: Activity, sku: String) {
        // Without loaded details for the SKU, the call returns silently.
        val details = skuDetails.value[sku] ?: return
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
    }

    fun consume(sku: String) {
        // Consumes each loaded purchase of the SKU, whatever its state, one asynchronous call per
        // purchase. Each successful consume reloads purchases. Before the first load the list is
        // empty, so nothing happens.
        purchases.value.orEmpty().filter { sku in it.products }.forEach { purchase ->
            val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient.consumeAsync(params) { result, _ ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    scope.launch { refreshPurchases() }
                }
            }
        }
    }

    private suspend fun refreshSkuDetails() {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(PREMIUM_SKU))
            .setType(BillingClient.SkuType.INAPP)
            .build()
        val result = billingClient.querySkuDetails(params)
        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Replaces the whole map with the returned details keyed by SKU. A failed query keeps
            // the previous map.
            skuDetails.value = result.skuDetailsList.orEmpty().associateBy { it.sku }
        }
    }

    private suspend fun refreshPurchases() {
        // A failed query leaves the published purchases as they were, which is null before the
        // first success.
        val result = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            acknowledge(result.purchasesList)
        }
    }

    /** A bought purchase is acknowledged before it counts; then the purchases are read again. */
    private suspend fun acknowledge(list: List<Purchase>) {
        // Only bought purchases not yet acknowledged qualify; pending ones wait for a later
        // update.
        val unacknowledged = list.filter {
            it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged
        }
        unacknowledged.forEach { purchase ->
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            // The acknowledge results are not checked here. The re-read below decides what counts
            // as acknowledged.
            billingClient.acknowledgePurchase(params)
        }
        purchases.value =
            if (unacknowledged.isEmpty()) list else billingClient.queryPurchases(BillingClient.SkuType.INAPP).purchasesList
    }

    companion object {
        /**
         * The only SKU queried for details, so getSkuPrice and launchPurchaseFlow can act on no
         * other product.
         */
        private const val PREMIUM_SKU = "premium_in_app"
    }
}
