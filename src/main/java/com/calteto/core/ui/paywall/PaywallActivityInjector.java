/*
 * Entry point the component is cast to for paywall activity injection.
 */
package com.calteto.core.ui.paywall;

public interface PaywallActivityInjector {
  void injectEntryPaywall(PaywallActivity paywallActivity);
}
