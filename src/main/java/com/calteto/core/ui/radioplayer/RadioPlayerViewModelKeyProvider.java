package com.calteto.core.ui.radioplayer;

/**
 * The key of RadioPlayerActivityViewModel in the component's view-model map.
 */
public final class RadioPlayerViewModelKeyProvider {
  public static String getViewModelKey() {
    // Must stay identical to the view model's qualified class name, or the lookup finds nothing.
    return "com.calteto.core.ui.radioplayer.RadioPlayerActivityViewModel";
  }
}
