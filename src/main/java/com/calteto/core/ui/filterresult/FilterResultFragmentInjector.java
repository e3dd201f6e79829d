/*
 * Entry point the component is cast to for filter-result fragment injection.
 */
package com.calteto.core.ui.filterresult;

public interface FilterResultFragmentInjector {
  void injectEntryFilterResultFragment(FilterResultFragment filterResultFragment);
}
