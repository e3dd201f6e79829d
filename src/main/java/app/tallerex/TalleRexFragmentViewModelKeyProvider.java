package app.tallerex;

/**
 * The key of TalleRexFragmentViewModel in the component's view-model map.
 */
public final class TalleRexFragmentViewModelKeyProvider {
  public static String getViewModelKey() {
    // Must stay identical to the view model's qualified class name, or the lookup finds nothing.
    return "com.calteto.core.ui.tallerex.details.TalleRexFragmentViewModel";
  }
}
