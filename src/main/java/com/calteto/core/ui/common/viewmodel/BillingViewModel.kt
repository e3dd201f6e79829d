/*
 * Exposes the premium in-app product's price, purchase and entitlement state from a BillingFacade,
 * and mirrors entitlement into PreferenceStore. premiumState is set to false at start and by
 * resetPremium. It becomes true whenever the collected entitlement differs from the stored flag,
 * so it marks a change rather than holding the premium value. The getters build a new LiveData on
 * every access.
 */
package com.calteto.core.ui.common.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.billing.BillingFacade
import app.helpers.PreferenceStore
import kotlinx.coroutines.launch

class BillingViewModel(context: Context,
                       private val billingDataRepository: BillingFacade)
    : ViewModel() {

    private val premiumLiveData = MutableLiveData<Boolean>()
    val premiumState: LiveData<Boolean> = premiumLiveData
    /**
     * Starts from the stored flag, so an entitlement equal to it on the first collect posts
     * nothing.
     */
    private var premium = PreferenceStore.isPremium(context)

    init {
        premiumLiveData.postValue(false)
        viewModelScope.launch {
            // Keeps the stored premium flag in sync and signals every change
            billingDataRepository.observeAvailability("premium_in_app")
                    .collect { value ->
                        if (premium != value) {
                            premium = value
                            // When entitlement is lost, the purchase is consumed before the stored
                            // flag is cleared.
                            if (!value) {
                                billingDataRepository.consumePurchase("premium_in_app")
                            }
                            PreferenceStore.setPremium(context, value)
                            premiumLiveData.postValue(true)
                        }
                    }
        }
    }

    fun purchasePremium(activity: Activity) {
        billingDataRepository.launchPurchaseFlow(activity, "premium_in_app")
    }

    val billingObserver: LifecycleObserver
        get() = billingDataRepository.getBillingObserver()
    val premiumObservable: LiveData<String?>
        get() = billingDataRepository.observeSkuPrice("premium_in_app").asLiveData()
    val premiumPurchased: LiveData<Boolean>
        get() = billingDataRepository.observePurchased("premium_in_app").asLiveData()
    val premiumEntitlement: LiveData<Boolean>
        get() = billingDataRepository.observeAvailability("premium_in_app").asLiveData()

    fun resetPremium() {
        premiumLiveData.postValue(false)
    }
}
