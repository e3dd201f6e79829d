package radio.favorite.ui;

/**
 * The key of FavoriteRadioFragmentViewModel in the component's view-model map.
 */
public final class FavoriteRadioViewModelKeyProvider {
  public static String getViewModelKey() {
    // This key names a class in another package, and it must match that view model's full name
    // exactly.
    return "com.calteto.core.ui.home.favorite.radio.FavoriteRadioFragmentViewModel";
  }
}
