/*
 * Entry point the component is cast to for filter-result activity injection.
 */
package com.calteto.core.ui.filterresult;

public interface FilterResultActivityInjector {
  void injectEntryFilterResult(FilterResultActivity filterResultActivity);
}
