package com.calteto.core.ui.recentradios;

/**
 * The key of RecentRadiosFragmentViewModel in the component's view-model map.
 */
public final class RecentRadiosViewModelKeyProvider {
  public static String getViewModelKey() {
    // Must stay identical to the view model's qualified class name, or the lookup finds nothing.
    return "com.calteto.core.ui.recentradios.RecentRadiosFragmentViewModel";
  }
}
