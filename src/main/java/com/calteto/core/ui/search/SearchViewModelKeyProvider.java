package com.calteto.core.ui.search;

/**
 * The key of SearchActivityViewModel in the component's view-model map.
 */
public final class SearchViewModelKeyProvider {
  public static String getViewModelKey() {
    // The key must equal the view model's fully qualified class name, or the map lookup finds
    // nothing.
    return "com.calteto.core.ui.search.SearchActivityViewModel";
  }
}
