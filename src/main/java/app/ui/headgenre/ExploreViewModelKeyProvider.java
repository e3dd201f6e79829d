package app.ui.headgenre;

/**
 * The key of ExploreFragmentViewModel in the component's view-model map.
 */
public final class ExploreViewModelKeyProvider {
  public static String getViewModelKey() {
    // Must stay identical to the view model's qualified class name, or the lookup finds nothing.
    return "com.calteto.core.ui.home.radio.explore.ExploreFragmentViewModel";
  }
}
