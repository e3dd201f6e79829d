package app.di;

import com.calteto.core.ui.alarmclock.AlarmClockActivityInjector;
import com.calteto.core.ui.carmode.CarModeActivityInjector;
import com.calteto.core.ui.carmode.episode.CarModeEpisodeActivityInjector;
import com.calteto.core.ui.carmode.favorites.CarModeFavoritesActivityInjector;
import com.calteto.core.ui.carmode.popular.CarModePopularActivityInjector;
import com.calteto.core.ui.filterresult.FilterResultActivityInjector;
import com.calteto.core.ui.home.HomeActivityInjector;
import com.calteto.core.ui.miniplayer.MiniPlayerActivityInjector;
import com.calteto.core.ui.paywall.PaywallActivityInjector;
import com.calteto.core.ui.podcastplayer.PodcastPlayerActivityInjector;
import com.calteto.core.ui.radioplayer.RadioPlayerActivityInjector;
import com.calteto.core.ui.recentradios.RecentRadiosActivityInjector;
import com.calteto.core.ui.search.SearchActivityInjector;
import com.calteto.core.ui.tallerex.TalleRexActivityInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * One per activity: the injectors the activity bases cast to, the fragment component builder and
 * the view-model factory.
 */
public abstract class ActivityComponent implements dagger.hilt.android.components.ActivityComponent,
    GeneratedComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    DefaultViewModelFactories.ActivityEntryPoint, AlarmClockActivityInjector, CarModeActivityInjector,
    CarModeEpisodeActivityInjector, CarModeFavoritesActivityInjector, CarModePopularActivityInjector,
    FilterResultActivityInjector, HomeActivityInjector, MiniPlayerActivityInjector, SearchActivityInjector,
    TalleRexActivityInjector, PodcastPlayerActivityInjector, PaywallActivityInjector,
    RadioPlayerActivityInjector, RecentRadiosActivityInjector {
}
