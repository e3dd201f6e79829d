package app.ui.podcastlist;

/**
 * The key of PodcastFragmentViewModel in the component's view-model map.
 */
public final class PodcastViewModelKeyProvider {
  public static String getViewModelKey() {
    // Must stay identical to the view model's qualified class name, or the lookup finds nothing.
    return "com.calteto.core.ui.home.podcast.PodcastFragmentViewModel";
  }
}
