package com.calteto.core.ui.search;

/**
 * Implemented by the activity component to fill the members of SearchActivity.
 */
public interface SearchActivityInjector {
  /**
   * The activity passes itself in, and its injected members stay unset until this call has run.
   */
  void injectEntrySearch(SearchActivity entryPoint);
}
