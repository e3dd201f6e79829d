package app.ui.favorite;

/**
 * The key of FavoritePodcastFragmentViewModel in the component's view-model map.
 */
public final class FavoritePodcastViewModelKeyProvider {
  public static String getViewModelKey() {
    // Must stay identical to the view model's qualified class name, or the lookup finds nothing.
    return "com.calteto.core.ui.home.favorite.podcast.FavoritePodcastFragmentViewModel";
  }
}
