/*
 * Passes billing calls through to one BillingDataSource: each method hands its arguments to a
 * single data-source call and returns that result unchanged. The price, purchase and availability
 * state arrives as Flows.
 */
package app.billing

import android.app.Activity
import androidx.lifecycle.LifecycleObserver
import com.calteto.core.billing.BillingDataSource
import kotlinx.coroutines.flow.Flow

class BillingFacade(private val dataSource: BillingDataSource) {

    fun launchPurchaseFlow(activity: Activity, sku: String) {
        dataSource.launchPurchaseFlow(activity, sku)
    }

    /**
     * Returns the data source itself. Registering it with a lifecycle therefore drives the same
     * instance that the flows and purchase calls use.
     */
    fun getBillingObserver(): LifecycleObserver {
        return dataSource
    }

    fun observeSkuPrice(sku: String): Flow<String?> {
        return dataSource.getSkuPrice(sku)
    }

    fun observePurchased(sku: String): Flow<Boolean> {
        return dataSource.isPurchased(sku)
    }

    fun observeAvailability(sku: String): Flow<Boolean> {
        return dataSource.isAvailable(sku)
    }

    fun consumePurchase(sku: String) {
        dataSource.consume(sku)
    }

}
