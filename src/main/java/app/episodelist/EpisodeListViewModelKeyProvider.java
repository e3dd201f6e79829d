package app.episodelist;

/**
 * The key of EpisodeListFragmentViewModel in the component's view-model map.
 */
public final class EpisodeListViewModelKeyProvider {
  /**
   * The key is a fully qualified class name, and it must equal the map's key exactly.
   */
  public static String getViewModelKey() {
    return "com.calteto.core.ui.tallerex.episodes.EpisodeListFragmentViewModel";
  }
}
