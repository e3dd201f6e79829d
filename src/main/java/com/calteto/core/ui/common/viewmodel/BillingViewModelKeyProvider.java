package com.calteto.core.ui.common.viewmodel;

/**
 * The key of BillingViewModel in the component's view-model map.
 */
public final class BillingViewModelKeyProvider {
  public static String getViewModelKey() {
    // Must stay identical to the view model's qualified class name, or the lookup finds nothing.
    return "com.calteto.core.ui.common.viewmodel.BillingViewModel";
  }
}
