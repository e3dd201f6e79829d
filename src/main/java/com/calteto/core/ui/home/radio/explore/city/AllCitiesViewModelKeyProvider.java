package com.calteto.core.ui.home.radio.explore.city;

/**
 * The key of AllCitiesActivityViewModel in the component's view-model map.
 */
public final class AllCitiesViewModelKeyProvider {
  public static String getViewModelKey() {
    return "com.calteto.core.ui.home.radio.explore.city.AllCitiesActivityViewModel";
  }
}
