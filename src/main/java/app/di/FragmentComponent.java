/*
 * Fragment-level component, declared abstract so that a concrete subclass supplies the bodies of
 * every method here and of the interfaces it implements. Beyond the view-model factory entry point
 * and the filter-result injector, it declares one injectEntry method per fragment type. A fragment
 * with no such method has no entry on this component.
 */
package app.di;

import app.episodelist.EpisodeListFragment;
import app.tallerex.TalleRexFragment;
import app.ui.ProfileFragment;
import app.ui.favorite.FavoritePodcastFragment;
import app.ui.headgenre.ExploreFragment;
import app.ui.podcastlist.PodcastListFragment;
import app.ui.popular.PopularFragment;
import com.calteto.core.ui.filterresult.FilterResultFragmentInjector;
import com.calteto.core.ui.recentradios.RecentRadiosFragment;
import radio.favorite.ui.FavoriteRadioFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * One per injected fragment. Only FilterResultFragment has a Hilt base; the others take their view
 * models from the host activity, and their entry points inject nothing.
 */
public abstract class FragmentComponent implements dagger.hilt.android.components.FragmentComponent,
    GeneratedComponent, DefaultViewModelFactories.FragmentEntryPoint, FilterResultFragmentInjector {
  /**
   * The method names follow the pattern injectEntry plus the fragment's simple name. A new
   * fragment is added as one more method of this same shape.
   */
  public abstract void injectEntryFavoriteRadioFragment(FavoriteRadioFragment entryPoint);

  public abstract void injectEntryProfileFragment(ProfileFragment entryPoint);

  public abstract void injectEntryEpisodeListFragment(EpisodeListFragment entryPoint);

  public abstract void injectEntryFavoritePodcastFragment(FavoritePodcastFragment entryPoint);

  public abstract void injectEntryTalleRexFragment(TalleRexFragment entryPoint);

  public abstract void injectEntryPopularFragment(PopularFragment entryPoint);

  public abstract void injectEntryExploreFragment(ExploreFragment entryPoint);

  /**
   * This is the only listed fragment from the com.calteto.core package. It still follows the same
   * entry shape as the rest.
   */
  public abstract void injectEntryRecentRadiosFragment(RecentRadiosFragment entryPoint);

  public abstract void injectEntryPodcastListFragment(PodcastListFragment entryPoint);
}
