/*
 * Entry point the component is cast to for home activity injection.
 */
package com.calteto.core.ui.home;

public interface HomeActivityInjector {
  void injectEntryHome(HomeActivity homeActivity);
}
