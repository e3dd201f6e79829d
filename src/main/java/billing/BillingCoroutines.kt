/*
 * Turns three callback-based BillingClient calls into suspend functions. Each one starts the async
 * call, completes a CompletableDeferred from the callback and suspends on await until the callback
 * fires. Callbacks with two arguments are packed into PurchasesResult or SkuDetailsResult.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.CompletableDeferred

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult {
    val deferred = CompletableDeferred<BillingResult>()
    acknowledgePurchase(params) { result ->
        deferred.complete(result)
    }
    // If the callback never runs, this stays suspended until the calling coroutine is cancelled.
    return deferred.await()
}

suspend fun BillingClient.queryPurchases(skuType: String): PurchasesResult {
    val deferred = CompletableDeferred<PurchasesResult>()
    queryPurchasesAsync(skuType) { result, purchases ->
        deferred.complete(PurchasesResult(result, purchases))
    }
    return deferred.await()
}

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult {
    val deferred = CompletableDeferred<SkuDetailsResult>()
    querySkuDetailsAsync(params) { result, details ->
        deferred.complete(SkuDetailsResult(result, details))
    }
    return deferred.await()
}
