package app.ui.popular;

/**
 * The key of PopularFragmentViewModel in the component's view-model map.
 */
public final class PopularViewModelKeyProvider {
  public static String getViewModelKey() {
    // Must stay identical to the view model's qualified class name, or the lookup finds nothing.
    return "com.calteto.core.ui.home.radio.popular.PopularFragmentViewModel";
  }
}
