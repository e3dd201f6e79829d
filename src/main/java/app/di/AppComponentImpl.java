/*
 * Wires the app's dependency graph by hand, in four scopes: application, activity-retained,
 * activity or fragment, and view model. The root class keeps one lazily created provider per
 * shared dependency: database, JSON parser, HTTP client, playback connection, coroutine scope,
 * billing facade and the DAOs. Each provider routes through an integer-keyed SwitchingProvider
 * back into a create method. Nested builders make the child components, and every child holds a
 * reference to the root, so they all reuse the same singletons. The activity component hands out a
 * view-model factory, built from a set of view-model keys and a map from view-model class name to
 * provider. Background sync workers are reached through a map keyed by worker class name.
 */
package app.di;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.calteto.core.work.PodcastSyncWorkerFactory;
import com.calteto.core.work.RadioSyncWorkerFactory;
import app.billing.BillingFacade;
import com.calteto.core.ui.common.viewmodel.BillingViewModelKeyProvider;
import com.calteto.core.ui.home.radio.explore.city.AllCitiesViewModelKeyProvider;
import com.google.gson.Gson;
import app.dao.EpisodeDao;
import app.dao.PodcastActionDao;
import app.dao.PodcastDao;
import app.dao.RadioActionDao;
import app.dao.extended.CityExtendedDao;
import app.dao.extended.EpisodeExtendedDao;
import app.dao.extended.HeadGenreExtendedDao;
import app.dao.extended.RadioExtendedDao;
import app.favorites.PodcastFavoriteRepository;
import app.favorites.RadioFavoriteRepository;
import app.playback.PlaybackConnection;
import app.podcast.EpisodeRepository;
import app.podcast.PodcastRepository;
import app.repository.CityRepository;
import app.repository.HeadGenreRepository;
import app.repository.RadioRepository;
import app.service.DefaultDispatcherProvider;
import app.ui.ProfileFragment;
import app.ui.favorite.FavoritePodcastFragment;
import app.ui.favorite.FavoritePodcastViewModelKeyProvider;
import app.ui.headgenre.ExploreFragment;
import app.ui.headgenre.ExploreViewModelKeyProvider;
import app.ui.podcastlist.PodcastListFragment;
import app.ui.podcastlist.PodcastViewModelKeyProvider;
import app.ui.popular.PopularFragment;
import app.ui.popular.PopularViewModelKeyProvider;
import app.episodelist.EpisodeListFragment;
import app.episodelist.EpisodeListViewModelKeyProvider;
import app.tallerex.TalleRexFragment;
import app.tallerex.TalleRexFragmentViewModelKeyProvider;
import radio.favorite.ui.FavoriteRadioFragment;
import radio.favorite.ui.FavoriteRadioViewModelKeyProvider;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import kotlinx.coroutines.CoroutineScope;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import okhttp3.OkHttpClient;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import com.calteto.core.App;
import com.calteto.core.billing.BillingDataSource;
import com.calteto.core.data.database.AppDatabase;
import com.calteto.core.ui.alarmclock.AlarmClockActivity;
import com.calteto.core.ui.alarmclock.AlarmClockActivityViewModel;
import com.calteto.core.ui.alarmclock.AlarmClockFieldInjector;
import com.calteto.core.ui.alarmclock.AlarmClockViewModelKeyProvider;
import com.calteto.core.ui.carmode.CarModeActivity;
import com.calteto.core.ui.carmode.CarModeActivityViewModel;
import com.calteto.core.ui.carmode.CarModeFieldInjector;
import com.calteto.core.ui.carmode.CarModeViewModelKeyProvider;
import com.calteto.core.ui.carmode.episode.CarModeEpisodeActivity;
import com.calteto.core.ui.carmode.episode.CarModeEpisodeActivityViewModel;
import com.calteto.core.ui.carmode.episode.CarModeEpisodeFieldInjector;
import com.calteto.core.ui.carmode.episode.CarModeEpisodeViewModelKeyProvider;
import com.calteto.core.ui.carmode.favorites.CarModeFavoritesActivity;
import com.calteto.core.ui.carmode.favorites.CarModeFavoritesActivityViewModel;
import com.calteto.core.ui.carmode.favorites.CarModeFavoritesFieldInjector;
import com.calteto.core.ui.carmode.favorites.CarModeFavoritesViewModelKeyProvider;
import com.calteto.core.ui.carmode.popular.CarModePopularActivity;
import com.calteto.core.ui.carmode.popular.CarModePopularActivityViewModel;
import com.calteto.core.ui.carmode.popular.CarModePopularFieldInjector;
import com.calteto.core.ui.carmode.popular.CarModePopularViewModelKeyProvider;
import com.calteto.core.ui.common.viewmodel.BillingViewModel;
import com.calteto.core.ui.filterresult.FilterResultActivity;
import com.calteto.core.ui.filterresult.FilterResultFragment;
import com.calteto.core.ui.filterresult.FilterResultFragmentViewModel;
import com.calteto.core.ui.filterresult.FilterResultViewModelKeyProvider;
import com.calteto.core.ui.home.HomeActivity;
import com.calteto.core.ui.home.favorite.podcast.FavoritePodcastFragmentViewModel;
import com.calteto.core.ui.home.favorite.radio.FavoriteRadioFragmentViewModel;
import com.calteto.core.ui.home.podcast.PodcastFragmentViewModel;
import com.calteto.core.ui.home.radio.explore.ExploreFragmentViewModel;
import com.calteto.core.ui.home.radio.explore.city.AllCitiesActivityViewModel;
import com.calteto.core.ui.home.radio.popular.PopularFragmentViewModel;
import com.calteto.core.ui.miniplayer.MiniPlayerActivity;
import com.calteto.core.ui.miniplayer.MiniPlayerActivityViewModel;
import com.calteto.core.ui.miniplayer.MiniPlayerFieldInjector;
import com.calteto.core.ui.miniplayer.MiniPlayerViewModelKeyProvider;
import com.calteto.core.ui.paywall.PaywallActivity;
import com.calteto.core.ui.tallerex.TalleRexActivity;
import com.calteto.core.ui.tallerex.TalleRexActivityViewModel;
import com.calteto.core.ui.tallerex.TalleRexViewModelKeyProvider;
import com.calteto.core.ui.tallerex.details.TalleRexFragmentViewModel;
import com.calteto.core.ui.tallerex.episodes.EpisodeListFragmentViewModel;
import com.calteto.core.ui.podcastplayer.PodcastPlayerActivity;
import com.calteto.core.ui.podcastplayer.PodcastPlayerActivityViewModel;
import com.calteto.core.ui.podcastplayer.PodcastPlayerFieldInjector;
import com.calteto.core.ui.podcastplayer.PodcastPlayerViewModelKeyProvider;
import com.calteto.core.ui.radioplayer.RadioPlayerActivity;
import com.calteto.core.ui.radioplayer.RadioPlayerActivityViewModel;
import com.calteto.core.ui.radioplayer.RadioPlayerFieldInjector;
import com.calteto.core.ui.radioplayer.RadioPlayerViewModelKeyProvider;
import com.calteto.core.ui.recentradios.RecentRadiosActivity;
import com.calteto.core.ui.recentradios.RecentRadiosFragment;
import com.calteto.core.ui.recentradios.RecentRadiosFragmentViewModel;
import com.calteto.core.ui.recentradios.RecentRadiosViewModelKeyProvider;
import com.calteto.core.ui.search.SearchActivity;
import com.calteto.core.ui.search.SearchActivityViewModel;
import com.calteto.core.ui.search.SearchViewModelKeyProvider;
import com.calteto.core.work.PodcastSyncWorker;
import com.calteto.core.work.RadioSyncWorker;

import java.util.Map;
import java.util.Set;

/**
 * Root component for the whole process: one instance owns all application-wide singletons, and
 * each child component reads them through its component field. Raw and unchecked casts are
 * suppressed because every Provider is stored as a generic field but produced by a
 * SwitchingProvider whose get() casts its result to T.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppComponentImpl extends SingletonComponent {
  // Module instances are read by the create methods whenever a provider first runs, so they must
  // be set before any provider's get() is called. The constructor assigns them before initialize.
  private final DatabaseModule databaseModule;

  private final ProvidersModule providersModule;

  // Supplies both the application Context and the Application. Every create method that needs a
  // Context asks this module rather than keeping its own reference.
  private final ApplicationContextModule appContextModule;

  // Alias of this, captured by the anonymous worker factories and passed to every
  // SwitchingProvider so they can call the private create methods.
  private final AppComponentImpl selfComponent = this;

  // Cached after the first get, so all DAOs and both sync workers share one AppDatabase. The first
  // DAO or worker request is what actually opens the database.
  private Provider<AppDatabase> database;

  private Provider<Gson> gson;

  private Provider<OkHttpClient> okHttpClient;

  // Unlike most fields here, this provider is not wrapped in DoubleCheck, so each get() builds a
  // fresh, stateless factory object; the same holds for radioSyncWorkerFactory.
  private Provider<PodcastSyncWorkerFactory> podcastSyncWorkerFactory;

  private Provider<RadioSyncWorkerFactory> radioSyncWorkerFactory;

  private Provider<PlaybackConnection> playbackConnection;

  private Provider<RadioExtendedDao> radioExtendedDao;

  private Provider<CityExtendedDao> cityExtendedDao;

  // Single coroutine scope for the process, built on the default dispatcher; read only by
  // createBillingDataSource in the code shown.
  private Provider<CoroutineScope> coroutineScope;

  // Cached, so every BillingViewModel receives the same BillingFacade and therefore the same
  // BillingDataSource underneath.
  private Provider<BillingFacade> billingFacade;

  private Provider<PodcastDao> podcastDao;

  private Provider<EpisodeDao> episodeDao;

  private Provider<EpisodeExtendedDao> episodeExtendedDao;

  private Provider<HeadGenreExtendedDao> headGenreExtendedDao;

  private Provider<PodcastActionDao> podcastActionDao;

  private Provider<RadioActionDao> radioActionDao;

  private AppDatabase createAppDatabase() {
    // Called at most once, through the DoubleCheck around database; calling it directly would
    // build a second database object.
    return ProvideDatabaseFactory.provideDatabase(databaseModule, ApplicationContextModule_ProvideContextFactory.provideContext(appContextModule));
  }

  // Builds a new BillingDataSource on every call; it is single only because billingFacade
  // wraps this in DoubleCheck.
  private BillingFacade createBillingFacade() {
    return new BillingFacade(createBillingDataSource());
  }

  private BillingDataSource createBillingDataSource() {
    // Pulls the shared scope from coroutineScope, so that provider must be assigned before
    // billingFacade is first read. Both are set in initialize before any get can run.
    return new BillingDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(appContextModule), coroutineScope.get());
  }

  // Entry point for building the root; the only required input is the ApplicationContextModule,
  // and the other two modules are defaulted inside build().
  public static Builder builder() {
    return new Builder();
  }

  private CityExtendedDao createCityExtendedDao() {
    // Every DAO create method follows this pattern: the DatabaseModule turns the cached
    // AppDatabase into one DAO. The DAO provider is itself cached, so each DAO type exists once
    // per root component.
    return ProvideCityExtendedDaoFactory.provideCityExtendedDao(databaseModule, database.get());
  }

  private CoroutineScope createCoroutineScope() {
    // Takes no module instance, only the default dispatcher. The resulting scope is cached by
    // coroutineScope, so billing work shares one scope rather than one per call.
    return ProvideCoroutineScopeFactory.provideCoroutineScope(DefaultDispatcherProvider.provideDefaultDispatcher());
  }

  private EpisodeDao createEpisodeDao() {
    return ProvideEpisodeDaoFactory.provideEpisodeDao(databaseModule, database.get());
  }

  private EpisodeExtendedDao createEpisodeExtendedDao() {
    return ProvideEpisodeExtendedDaoFactory.provideEpisodeExtendedDao(databaseModule, database.get());
  }

  private HeadGenreExtendedDao createHeadGenreExtendedDao() {
    return ProvideHeadGenreExtendedDaoFactory.provideHeadGenreExtendedDao(databaseModule, database.get());
  }

  private HiltWorkerFactory createWorkerFactory() {
    // Wraps the two-entry worker map in a HiltWorkerFactory. A new factory object is built per
    // call, but the entries are providers, so no worker is created until WorkManager asks for one.
    return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactories());
  }

  private PlaybackConnection createPlaybackConnection() {
    // Uses the application Context, not an activity, so the cached connection can outlive any
    // single screen; every player, mini-player and car-mode consumer shares it.
    return ProvidePlaybackConnectionFactory.providePlaybackConnection(providersModule, ApplicationContextModule_ProvideContextFactory.provideContext(appContextModule));
  }

  private PodcastActionDao createPodcastActionDao() {
    return ProvidePodcastActionDaoFactory.providePodcastActionDao(databaseModule, database.get());
  }

  private PodcastDao createPodcastDao() {
    return ProvidePodcastDaoFactory.providePodcastDao(databaseModule, database.get());
  }

  // Workers take the context and parameters at run time, plus the shared database,
  // gson and okHttpClient instances.
  private PodcastSyncWorker createPodcastSyncWorker(Context context, WorkerParameters workerParameters) {
    return new PodcastSyncWorker(context, workerParameters, database.get(), gson.get(), okHttpClient.get());
  }

  private PodcastSyncWorkerFactory createPodcastSyncWorkerFactory() {
    // Anonymous factory with no fields of its own: every create call delegates back to the root,
    // so each worker it makes receives the shared database, gson and okHttpClient.
    return new PodcastSyncWorkerFactory(){

        @Override
        public PodcastSyncWorker create(Context context, WorkerParameters workerParameters) {
          // Context and WorkerParameters come from WorkManager for each run; only these two vary
          // between worker instances.
          return selfComponent.createPodcastSyncWorker(context,workerParameters);
        }
      }
    ;
  }

  private RadioActionDao createRadioActionDao() {
    return ProvideRadioActionDaoFactory.provideRadioActionDao(databaseModule, database.get());
  }

  private RadioExtendedDao createRadioExtendedDao() {
    return ProvideRadioExtendedDaoFactory.provideRadioExtendedDao(databaseModule, database.get());
  }

  // Not cached: every caller, including injectApp and several view models, gets its own
  // app.podcast.RadioRepository around the shared RadioExtendedDao.
  private app.podcast.RadioRepository createRadioRepository() {
    return new app.podcast.RadioRepository(radioExtendedDao.get());
  }

  private RadioSyncWorker createRadioSyncWorker(Context context, WorkerParameters workerParameters) {
    // Same dependency set as createPodcastSyncWorker, so both sync workers write through the one
    // cached AppDatabase and use the same HTTP client.
    return new RadioSyncWorker(context, workerParameters, database.get(), gson.get(), okHttpClient.get());
  }

  private RadioSyncWorkerFactory createRadioSyncWorkerFactory() {
    // Mirror of the podcast worker factory: stateless, uncached, and delegating to selfComponent
    // for each worker.
    return new RadioSyncWorkerFactory(){

        @Override
        public RadioSyncWorker create(Context context, WorkerParameters workerParameters) {
          return selfComponent.createRadioSyncWorker(context,workerParameters);
        }
      }
    ;
  }

  // The three parameters are not read here; the providers only capture selfComponent and reach the
  // modules through the fields when they first run. Nothing is created at this point, because
  // every provider is lazy.
  private void initialize(final ApplicationContextModule appContextModuleParam,
      final ProvidersModule providersModuleParam, final DatabaseModule databaseModuleParam) {
    // DoubleCheck makes the first get() run the SwitchingProvider once and return that same
    // instance on every later call, across threads. Removing the wrapper would create a new
    // database on each request.
    this.database = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(selfComponent, 1));
    this.gson = DoubleCheck.provider(new SwitchingProvider<Gson>(selfComponent, 2));
    this.okHttpClient = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(selfComponent, 3));
    // The number given to each SwitchingProvider must match its case in SwitchingProvider.get();
    // assignment order does not have to follow the numbers. For example, coroutineScope uses 9 and
    // billingFacade uses 8. A mismatched number would hand back an object of the wrong type and
    // fail with a ClassCastException at the caller.
    this.podcastSyncWorkerFactory = new SwitchingProvider<PodcastSyncWorkerFactory>(selfComponent, 0);
    this.radioSyncWorkerFactory = new SwitchingProvider<RadioSyncWorkerFactory>(selfComponent, 4);
    this.playbackConnection = DoubleCheck.provider(new SwitchingProvider<PlaybackConnection>(selfComponent, 5));
    this.radioExtendedDao = DoubleCheck.provider(new SwitchingProvider<RadioExtendedDao>(selfComponent, 6));
    this.cityExtendedDao = DoubleCheck.provider(new SwitchingProvider<CityExtendedDao>(selfComponent, 7));
    // Assigned before billingFacade, although any order inside initialize works, because neither
    // provider runs until after construction finishes.
    this.coroutineScope = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(selfComponent, 9));
    this.billingFacade = DoubleCheck.provider(new SwitchingProvider<BillingFacade>(selfComponent, 8));
    this.podcastDao = DoubleCheck.provider(new SwitchingProvider<PodcastDao>(selfComponent, 10));
    this.episodeDao = DoubleCheck.provider(new SwitchingProvider<EpisodeDao>(selfComponent, 11));
    this.episodeExtendedDao = DoubleCheck.provider(new SwitchingProvider<EpisodeExtendedDao>(selfComponent, 12));
    this.headGenreExtendedDao = DoubleCheck.provider(new SwitchingProvider<HeadGenreExtendedDao>(selfComponent, 13));
    this.podcastActionDao = DoubleCheck.provider(new SwitchingProvider<PodcastActionDao>(selfComponent, 14));
    this.radioActionDao = DoubleCheck.provider(new SwitchingProvider<RadioActionDao>(selfComponent, 15));
  }

  // Field injection for the Application object. It runs once per inject call and returns the same
  // instance it was given.
  private App injectApp(App instance) {
    // The worker factory is freshly built here and not cached, so the App keeps whatever instance
    // this call produced.
    App_MembersInjector.injectWorkerFactory(instance, createWorkerFactory());
    // This is the same cached PlaybackConnection later handed to activities and view models, so
    // the App and the screens talk to one connection.
    App_MembersInjector.injectMediaSessionConnection(instance, playbackConnection.get());
    App_MembersInjector.injectGson(instance, gson.get());
    // Builds an uncached app.podcast.RadioRepository, so the App's repository is a separate object
    // from those given to view models, though all wrap the one RadioExtendedDao.
    App_MembersInjector.injectRadioRepository(instance, createRadioRepository());
    return instance;
  }

  // Keys are the fully qualified worker class names that WorkManager passes to HiltWorkerFactory.
  // A worker class renamed without updating its key here would no longer be found in this map.
  private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workerFactories() {
    // The raw Provider casts let the two specifically typed factory providers fit the wildcard
    // value type; each value still yields the matching worker factory when get() runs.
    return ImmutableMap.<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>>of("com.calteto.core.work.PodcastSyncWorker", ((Provider) (podcastSyncWorkerFactory)), "com.calteto.core.work.RadioSyncWorker", ((Provider) (radioSyncWorkerFactory)));
  }

  // Public hook for the Application: it delegates to injectApp and discards the returned instance.
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(selfComponent);
  }

  // Private: instances come only from Builder.build(), which guarantees non-null modules. Fields
  // are set first, then initialize installs the lazy providers.
  private AppComponentImpl(ApplicationContextModule appContextModuleParam,
      ProvidersModule providersModuleParam, DatabaseModule databaseModuleParam) {
    this.databaseModule = databaseModuleParam;
    this.appContextModule = appContextModuleParam;
    this.providersModule = providersModuleParam;
    initialize(appContextModuleParam, providersModuleParam, databaseModuleParam);
  }

  // One class serves all sixteen root bindings by switching on id, instead of one provider class
  // per binding. It holds only the root and the number; all construction goes through the root's
  // create methods.
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final AppComponentImpl component;

    private final int id;

    SwitchingProvider(AppComponentImpl component, int id) {
      this.component = component;
      this.id = id;
    }

    @Override
    public T get() {
      // Example: database.get() on first use reaches the DoubleCheck, which calls this get() with
      // id 1. That runs createAppDatabase, and the DoubleCheck stores the result for all later
      // calls.
      switch (id) {
        case 0: // PodcastSyncWorkerFactory
        return (T) component.createPodcastSyncWorkerFactory();

        case 1: // AppDatabase
        return (T) component.createAppDatabase();

        case 2: // Gson
        // Gson and OkHttpClient come straight from ProvidersModule without a create method. Their
        // wrapping DoubleCheck providers make each one a single shared instance.
        return (T) ProvideGsonFactory.provideGson(component.providersModule);

        case 3: // OkHttpClient
        return (T) ProvideHttpClientFactory.provideHttpClient(component.providersModule);

        case 4: // RadioSyncWorkerFactory
        return (T) component.createRadioSyncWorkerFactory();

        case 5: // PlaybackConnection
        return (T) component.createPlaybackConnection();

        case 6: // RadioExtendedDao
        return (T) component.createRadioExtendedDao();

        case 7: // CityExtendedDao
        return (T) component.createCityExtendedDao();

        case 8: // BillingFacade
        // Building the facade pulls coroutineScope.get(), which re-enters this switch with id 9.
        // Both results are then cached by their own DoubleCheck.
        return (T) component.createBillingFacade();

        case 9: // CoroutineScope
        return (T) component.createCoroutineScope();

        case 10: // PodcastDao
        return (T) component.createPodcastDao();

        case 11: // EpisodeDao
        return (T) component.createEpisodeDao();

        case 12: // EpisodeExtendedDao
        return (T) component.createEpisodeExtendedDao();

        case 13: // HeadGenreExtendedDao
        return (T) component.createHeadGenreExtendedDao();

        case 14: // PodcastActionDao
        return (T) component.createPodcastActionDao();

        case 15: // RadioActionDao
        return (T) component.createRadioActionDao();

        // Reached only if a provider is made with a number outside 0 to 15; the number is reported
        // in the error.
        default: throw new AssertionError(id);
      }
    }
  }

  // Collects modules before creating the root. Only appContextModule can be set from outside; the
  // other two are always filled in by build().
  public static final class Builder {
    private DatabaseModule databaseModule;

    private ProvidersModule providersModule;

    private ApplicationContextModule appContextModule;

    private Builder() {
    }

    public Builder appContextModule(ApplicationContextModule appContextModule) {
      // A null module fails here with a NullPointerException rather than later inside build().
      this.appContextModule = Preconditions.checkNotNull(appContextModule);
      return this;
    }

    /**
     * May be called more than once; each call returns a separate root with its own singletons,
     * sharing the same module objects.
     */
    public SingletonComponent build() {
      // Throws an IllegalStateException if appContextModule was never set, since no Context could
      // be supplied otherwise.
      Preconditions.checkBuilderRequirement(appContextModule, ApplicationContextModule.class);
      // Defaults are created only when the field is still null, so a second build() on the same
      // builder reuses the modules made by the first.
      if (providersModule == null) {
        this.providersModule = new ProvidersModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      return new AppComponentImpl(appContextModule, providersModule, databaseModule);
    }
  }

  // Holds just the root reference; every build() produces an independent
  // ActivityRetainedComponentImpl.
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final AppComponentImpl component;

    private ActivityRetainedCBuilder(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedComponentImpl(component);
    }
  }

  // Scope that lives across configuration changes of an activity. It owns only the retained
  // lifecycle object and passes itself to activity and view-model builders, so view models and
  // activities made from it share that lifecycle.
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl self = this;

    /**
     * Raw type because the typed SwitchingProvider is assigned without a type argument;
     * getActivityRetainedLifecycle casts the result back.
     */
    private Provider lifecycle;

    private ActivityRetainedComponentImpl(AppComponentImpl component) {
      this.component = component;

      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Cached, so repeated getActivityRetainedLifecycle calls on the same retained component
      // return one lifecycle object.
      this.lifecycle = DoubleCheck.provider(new ActivityRetainedSwitchingProvider<>(component, self, 0));
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle through case 0 below; later calls return the cached
      // object.
      return (ActivityRetainedLifecycle) lifecycle.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity component built from here shares this retained component, which in turn
      // reaches the root through component.
      return new ActivityCBuilder(component, self);
    }

    /**
     * Same numbered-switch pattern as the root's SwitchingProvider, with a single case; component
     * and retained are kept but not read by that case.
     */
    private static final class ActivityRetainedSwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl component;

      private final ActivityRetainedComponentImpl retained;

      private final int id;

      ActivityRetainedSwitchingProvider(AppComponentImpl component,
          ActivityRetainedComponentImpl retained, int id) {
        this.component = component;
        this.retained = retained;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          case 0: // ActivityRetainedLifecycle
          // Created by the library factory with no dependencies from this graph.
          return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Needs an Activity before build(). The activity is passed to the component constructor, which
  // does not keep it.
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl retained;

    private Activity activity;

    private ActivityCBuilder(AppComponentImpl component,
        ActivityRetainedComponentImpl retained) {
      this.component = component;
      this.retained = retained;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Null is rejected immediately with a NullPointerException.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Throws an IllegalStateException when activity() was not called before build().
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(component, retained, activity);
    }
  }

  // Carries the root, retained and activity components down so a fragment component reaches the
  // same singletons and the same view-model factory as its host activity.
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl retained;

    private final ActivityComponentImpl activity;

    private Fragment fragment;

    private FragmentCBuilder(AppComponentImpl component,
        ActivityRetainedComponentImpl retained, ActivityComponentImpl activity) {
      this.component = component;
      this.retained = retained;
      this.activity = activity;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      // Fails with an IllegalStateException if fragment() was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(component, retained, activity, fragment);
    }
  }

  // Built afresh for each view-model factory; it needs a SavedStateHandle before build() and
  // shares the retained component it was given.
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl retained;

    private SavedStateHandle handle;

    private ViewModelCBuilder(AppComponentImpl component,
        ActivityRetainedComponentImpl retained) {
      this.component = component;
      this.retained = retained;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.handle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // A missing handle fails here with an IllegalStateException; a null passed to
      // savedStateHandle fails earlier with a NullPointerException.
      Preconditions.checkBuilderRequirement(handle, SavedStateHandle.class);
      return new ViewModelComponentImpl(component, retained, handle);
    }
  }

  // One component per view-model creation. Its providers build view models and the repositories
  // behind them, while DAOs, the playback connection and the billing facade come from the root's
  // cached providers.
  private static final class ViewModelComponentImpl extends ViewModelComponent {
    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl retained;

    private final ViewModelComponentImpl self = this;

    /**
     * None of these 21 providers is wrapped in DoubleCheck, so each get() constructs a new view
     * model together with new repository objects.
     */
    private Provider<AlarmClockActivityViewModel> alarmClockViewModelProvider;

    private Provider<AllCitiesActivityViewModel> allCitiesViewModelProvider;

    private Provider<BillingViewModel> billingViewModelProvider;

    private Provider<CarModeActivityViewModel> carModeViewModelProvider;

    private Provider<CarModeEpisodeActivityViewModel> carModeEpisodeViewModelProvider;

    private Provider<CarModeFavoritesActivityViewModel> carModeFavoritesViewModelProvider;

    private Provider<CarModePopularActivityViewModel> carModePopularViewModelProvider;

    private Provider<EpisodeListFragmentViewModel> episodeListViewModelProvider;

    private Provider<ExploreFragmentViewModel> exploreViewModelProvider;

    private Provider<FavoritePodcastFragmentViewModel> favoritePodcastViewModelProvider;

    private Provider<FavoriteRadioFragmentViewModel> favoriteRadioViewModelProvider;

    private Provider<FilterResultFragmentViewModel> filterResultViewModelProvider;

    private Provider<MiniPlayerActivityViewModel> miniPlayerViewModelProvider;

    private Provider<TalleRexActivityViewModel> talleRexViewModelProvider;

    private Provider<TalleRexFragmentViewModel> talleRexFragmentViewModelProvider;

    private Provider<PodcastFragmentViewModel> podcastViewModelProvider;

    private Provider<PodcastPlayerActivityViewModel> podcastPlayerViewModelProvider;

    private Provider<PopularFragmentViewModel> popularViewModelProvider;

    private Provider<RadioPlayerActivityViewModel> radioPlayerViewModelProvider;

    private Provider<RecentRadiosFragmentViewModel> recentRadiosViewModelProvider;

    private Provider<SearchActivityViewModel> searchViewModelProvider;

    private ViewModelComponentImpl(AppComponentImpl component,
        ActivityRetainedComponentImpl retained, SavedStateHandle handle) {
      this.component = component;
      this.retained = retained;

      // The handle is passed in but initialize does not read it, so no view model here receives
      // saved state through this component.
      initialize(handle);
    }

    private CarModeEpisodeActivityViewModel createCarModeEpisodeViewModel() {
      // A new EpisodeRepository is made per view model; only the DAOs and HTTP client inside it
      // are shared.
      return new CarModeEpisodeActivityViewModel(createEpisodeRepository());
    }

    private CarModeFavoritesActivityViewModel createCarModeFavoritesViewModel() {
      // Uses the app.repository RadioRepository from createRadioExtendedRepository, while the
      // alarm clock, car mode and mini-player view models get the separate app.podcast
      // RadioRepository type from the root.
      return new CarModeFavoritesActivityViewModel(createRadioExtendedRepository(), createPodcastRepository());
    }

    private CarModePopularActivityViewModel createCarModePopularViewModel() {
      return new CarModePopularActivityViewModel(createRadioExtendedRepository(), createPodcastRepository());
    }

    private CityRepository createCityRepository() {
      // A new CityRepository for every caller; both Explore and FilterResult view models build
      // their own around the same cached CityExtendedDao.
      return new CityRepository(component.cityExtendedDao.get());
    }

    private EpisodeListFragmentViewModel createEpisodeListViewModel() {
      // Receives the application Context and the shared PlaybackConnection, so the view model
      // holds no reference to an activity.
      return new EpisodeListFragmentViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(component.appContextModule), component.playbackConnection.get(), createEpisodeRepository());
    }

    private EpisodeRepository createEpisodeRepository() {
      // Four shared singletons feed each new repository. The first call can trigger creation of
      // the database, three DAOs and the HTTP client through their lazy providers.
      return new EpisodeRepository(component.podcastDao.get(), component.episodeDao.get(), component.episodeExtendedDao.get(), component.okHttpClient.get());
    }

    private ExploreFragmentViewModel createExploreViewModel() {
      return new ExploreFragmentViewModel(createHeadGenreRepository(), createCityRepository());
    }

    private FavoritePodcastFragmentViewModel createFavoritePodcastViewModel() {
      // Both repositories are new per call, but each reads its own shared DAO: podcastDao for
      // listings and podcastActionDao for favorites.
      return new FavoritePodcastFragmentViewModel(createPodcastRepository(), createPodcastFavoriteRepository());
    }

    private FavoriteRadioFragmentViewModel createFavoriteRadioViewModel() {
      return new FavoriteRadioFragmentViewModel(createRadioExtendedRepository(), createRadioFavoriteRepository());
    }

    private FilterResultFragmentViewModel createFilterResultViewModel() {
      return new FilterResultFragmentViewModel(createCityRepository(), createHeadGenreRepository());
    }

    private HeadGenreRepository createHeadGenreRepository() {
      return new HeadGenreRepository(component.headGenreExtendedDao.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle handle) {
      // Numbers 0 to 20 here must match the cases in the nested SwitchingProvider, and each field
      // must also appear in getHiltViewModelMap to be reachable by the view-model factory.
      this.alarmClockViewModelProvider = new SwitchingProvider<>(component, retained, self, 0);
      this.allCitiesViewModelProvider = new SwitchingProvider<>(component, retained, self, 1);
      this.billingViewModelProvider = new SwitchingProvider<>(component, retained, self, 2);
      this.carModeViewModelProvider = new SwitchingProvider<>(component, retained, self, 3);
      this.carModeEpisodeViewModelProvider = new SwitchingProvider<>(component, retained, self, 4);
      this.carModeFavoritesViewModelProvider = new SwitchingProvider<>(component, retained, self, 5);
      this.carModePopularViewModelProvider = new SwitchingProvider<>(component, retained, self, 6);
      this.episodeListViewModelProvider = new SwitchingProvider<>(component, retained, self, 7);
      this.exploreViewModelProvider = new SwitchingProvider<>(component, retained, self, 8);
      this.favoritePodcastViewModelProvider = new SwitchingProvider<>(component, retained, self, 9);
      this.favoriteRadioViewModelProvider = new SwitchingProvider<>(component, retained, self, 10);
      this.filterResultViewModelProvider = new SwitchingProvider<>(component, retained, self, 11);
      this.miniPlayerViewModelProvider = new SwitchingProvider<>(component, retained, self, 12);
      this.talleRexViewModelProvider = new SwitchingProvider<>(component, retained, self, 13);
      this.talleRexFragmentViewModelProvider = new SwitchingProvider<>(component, retained, self, 14);
      this.podcastViewModelProvider = new SwitchingProvider<>(component, retained, self, 15);
      this.podcastPlayerViewModelProvider = new SwitchingProvider<>(component, retained, self, 16);
      this.popularViewModelProvider = new SwitchingProvider<>(component, retained, self, 17);
      this.radioPlayerViewModelProvider = new SwitchingProvider<>(component, retained, self, 18);
      this.recentRadiosViewModelProvider = new SwitchingProvider<>(component, retained, self, 19);
      this.searchViewModelProvider = new SwitchingProvider<>(component, retained, self, 20);
    }

    private MiniPlayerActivityViewModel createMiniPlayerViewModel() {
      // Takes the most dependencies of any view model here: Context, the shared
      // PlaybackConnection, the root's app.podcast RadioRepository, a radio favorites repository
      // and an episode repository.
      return new MiniPlayerActivityViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(component.appContextModule), component.playbackConnection.get(), component.createRadioRepository(), createRadioFavoriteRepository(), createEpisodeRepository());
    }

    private PodcastFavoriteRepository createPodcastFavoriteRepository() {
      // Wraps the cached PodcastActionDao; TalleRex and favorite-podcast view models each get
      // their own repository over it.
      return new PodcastFavoriteRepository(component.podcastActionDao.get());
    }

    private TalleRexActivityViewModel createTalleRexViewModel() {
      return new TalleRexActivityViewModel(createPodcastFavoriteRepository());
    }

    private TalleRexFragmentViewModel createTalleRexFragmentViewModel() {
      return new TalleRexFragmentViewModel(createPodcastRepository());
    }

    private PodcastFragmentViewModel createPodcastViewModel() {
      return new PodcastFragmentViewModel(createPodcastRepository());
    }

    private PodcastPlayerActivityViewModel createPodcastPlayerViewModel() {
      return new PodcastPlayerActivityViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(component.appContextModule), component.playbackConnection.get());
    }

    private PodcastRepository createPodcastRepository() {
      return new PodcastRepository(component.podcastDao.get());
    }

    private PopularFragmentViewModel createPopularViewModel() {
      return new PopularFragmentViewModel(createRadioExtendedRepository());
    }

    private RadioFavoriteRepository createRadioFavoriteRepository() {
      return new RadioFavoriteRepository(component.radioActionDao.get());
    }

    private RadioRepository createRadioExtendedRepository() {
      // The return type is the imported app.repository RadioRepository, distinct from the
      // app.podcast RadioRepository built by the root; both wrap the same RadioExtendedDao
      // instance.
      return new RadioRepository(component.radioExtendedDao.get());
    }

    private RadioPlayerActivityViewModel createRadioPlayerViewModel() {
      return new RadioPlayerActivityViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(component.appContextModule), component.playbackConnection.get(), createRadioExtendedRepository(), createRadioFavoriteRepository());
    }

    private RecentRadiosFragmentViewModel createRecentRadiosViewModel() {
      return new RecentRadiosFragmentViewModel(createRadioExtendedRepository(), createRadioFavoriteRepository());
    }

    private SearchActivityViewModel createSearchViewModel() {
      return new SearchActivityViewModel(createRadioExtendedRepository(), createPodcastRepository());
    }

    private AlarmClockActivityViewModel createAlarmClockViewModel() {
      // Goes through the root's createRadioRepository rather than createRadioExtendedRepository,
      // so this view model receives the app.podcast type.
      return new AlarmClockActivityViewModel(component.createRadioRepository());
    }

    private AllCitiesActivityViewModel createAllCitiesViewModel() {
      return new AllCitiesActivityViewModel(createCityRepository());
    }

    private BillingViewModel createBillingViewModel() {
      // The BillingFacade is the one cached instance, so every BillingViewModel observes the same
      // billing data source.
      return new BillingViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(component.appContextModule), component.billingFacade.get());
    }

    private CarModeActivityViewModel createCarModeViewModel() {
      return new CarModeActivityViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(component.appContextModule), component.playbackConnection.get(), component.createRadioRepository(), createEpisodeRepository());
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Maps each view model's fully qualified class name to its provider; the factory looks up a
      // view model by that key. Guava's build() rejects a duplicate key with an
      // IllegalArgumentException. Trace: the key for SearchActivityViewModel leads to
      // searchViewModelProvider (id 20), then createSearchViewModel. That builds new radio and
      // podcast repositories, and the first podcastDao.get() in turn forces database.get().
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(21)
          .put("com.calteto.core.ui.alarmclock.AlarmClockActivityViewModel", ((Provider) (alarmClockViewModelProvider)))
          .put("com.calteto.core.ui.home.radio.explore.city.AllCitiesActivityViewModel", ((Provider) (allCitiesViewModelProvider)))
          .put("com.calteto.core.ui.common.viewmodel.BillingViewModel", ((Provider) (billingViewModelProvider)))
          .put("com.calteto.core.ui.carmode.CarModeActivityViewModel", ((Provider) (carModeViewModelProvider)))
          .put("com.calteto.core.ui.carmode.episode.CarModeEpisodeActivityViewModel", ((Provider) (carModeEpisodeViewModelProvider)))
          .put("com.calteto.core.ui.carmode.favorites.CarModeFavoritesActivityViewModel", ((Provider) (carModeFavoritesViewModelProvider)))
          .put("com.calteto.core.ui.carmode.popular.CarModePopularActivityViewModel", ((Provider) (carModePopularViewModelProvider)))
          .put("com.calteto.core.ui.tallerex.episodes.EpisodeListFragmentViewModel", ((Provider) (episodeListViewModelProvider)))
          .put("com.calteto.core.ui.home.radio.explore.ExploreFragmentViewModel", ((Provider) (exploreViewModelProvider)))
          .put("com.calteto.core.ui.home.favorite.podcast.FavoritePodcastFragmentViewModel", ((Provider) (favoritePodcastViewModelProvider)))
          .put("com.calteto.core.ui.home.favorite.radio.FavoriteRadioFragmentViewModel", ((Provider) (favoriteRadioViewModelProvider)))
          .put("com.calteto.core.ui.filterresult.FilterResultFragmentViewModel", ((Provider) (filterResultViewModelProvider)))
          .put("com.calteto.core.ui.miniplayer.MiniPlayerActivityViewModel", ((Provider) (miniPlayerViewModelProvider)))
          .put("com.calteto.core.ui.tallerex.TalleRexActivityViewModel", ((Provider) (talleRexViewModelProvider)))
          .put("com.calteto.core.ui.tallerex.details.TalleRexFragmentViewModel", ((Provider) (talleRexFragmentViewModelProvider)))
          .put("com.calteto.core.ui.home.podcast.PodcastFragmentViewModel", ((Provider) (podcastViewModelProvider)))
          .put("com.calteto.core.ui.podcastplayer.PodcastPlayerActivityViewModel", ((Provider) (podcastPlayerViewModelProvider)))
          .put("com.calteto.core.ui.home.radio.popular.PopularFragmentViewModel", ((Provider) (popularViewModelProvider)))
          .put("com.calteto.core.ui.radioplayer.RadioPlayerActivityViewModel", ((Provider) (radioPlayerViewModelProvider)))
          .put("com.calteto.core.ui.recentradios.RecentRadiosFragmentViewModel", ((Provider) (recentRadiosViewModelProvider)))
          .put("com.calteto.core.ui.search.SearchActivityViewModel", ((Provider) (searchViewModelProvider))).build();
    }

    /**
     * Numbered switch for the 21 view models; each get() calls back into the owning
     * ViewModelComponentImpl, so construction runs against that component's root. The component
     * and retained fields are kept but not read by any case.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl component;

      private final ActivityRetainedComponentImpl retained;

      private final ViewModelComponentImpl viewModel;

      private final int id;

      SwitchingProvider(AppComponentImpl component, ActivityRetainedComponentImpl retained,
          ViewModelComponentImpl viewModel, int id) {
        this.component = component;
        this.retained = retained;
        this.viewModel = viewModel;
        this.id = id;
      }

      @Override
      public T get() {
        // Every case builds a new object; caching, if any, is up to the caller of the provider.
        switch (id) {
          case 0: // com.calteto.core.ui.alarmclock.AlarmClockActivityViewModel 
          return (T) viewModel.createAlarmClockViewModel();

          case 1: // com.calteto.core.ui.home.radio.explore.city.AllCitiesActivityViewModel 
          return (T) viewModel.createAllCitiesViewModel();

          case 2: // com.calteto.core.ui.common.viewmodel.BillingViewModel 
          return (T) viewModel.createBillingViewModel();

          case 3: // com.calteto.core.ui.carmode.CarModeActivityViewModel 
          return (T) viewModel.createCarModeViewModel();

          case 4: // com.calteto.core.ui.carmode.episode.CarModeEpisodeActivityViewModel 
          return (T) viewModel.createCarModeEpisodeViewModel();

          case 5: // com.calteto.core.ui.carmode.favorites.CarModeFavoritesActivityViewModel 
          return (T) viewModel.createCarModeFavoritesViewModel();

          case 6: // com.calteto.core.ui.carmode.popular.CarModePopularActivityViewModel 
          return (T) viewModel.createCarModePopularViewModel();

          case 7: // com.calteto.core.ui.tallerex.episodes.EpisodeListFragmentViewModel 
          return (T) viewModel.createEpisodeListViewModel();

          case 8: // com.calteto.core.ui.home.radio.explore.ExploreFragmentViewModel 
          return (T) viewModel.createExploreViewModel();

          case 9: // com.calteto.core.ui.home.favorite.podcast.FavoritePodcastFragmentViewModel 
          return (T) viewModel.createFavoritePodcastViewModel();

          case 10: // com.calteto.core.ui.home.favorite.radio.FavoriteRadioFragmentViewModel 
          return (T) viewModel.createFavoriteRadioViewModel();

          case 11: // com.calteto.core.ui.filterresult.FilterResultFragmentViewModel 
          return (T) viewModel.createFilterResultViewModel();

          case 12: // com.calteto.core.ui.miniplayer.MiniPlayerActivityViewModel 
          return (T) viewModel.createMiniPlayerViewModel();

          case 13: // com.calteto.core.ui.tallerex.TalleRexActivityViewModel 
          return (T) viewModel.createTalleRexViewModel();

          case 14: // com.calteto.core.ui.tallerex.details.TalleRexFragmentViewModel 
          return (T) viewModel.createTalleRexFragmentViewModel();

          case 15: // com.calteto.core.ui.home.podcast.PodcastFragmentViewModel 
          return (T) viewModel.createPodcastViewModel();

          case 16: // com.calteto.core.ui.podcastplayer.PodcastPlayerActivityViewModel 
          return (T) viewModel.createPodcastPlayerViewModel();

          case 17: // com.calteto.core.ui.home.radio.popular.PopularFragmentViewModel 
          return (T) viewModel.createPopularViewModel();

          case 18: // com.calteto.core.ui.radioplayer.RadioPlayerActivityViewModel 
          return (T) viewModel.createRadioPlayerViewModel();

          case 19: // com.calteto.core.ui.recentradios.RecentRadiosFragmentViewModel 
          return (T) viewModel.createRecentRadiosViewModel();

          case 20: // com.calteto.core.ui.search.SearchActivityViewModel 
          return (T) viewModel.createSearchViewModel();

          // Only reachable with a number outside 0 to 20, since initialize uses exactly those.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Per-activity scope: it injects fields into specific activities and supplies the view-model
  // factory. It keeps no activity reference, only the root and retained components.
  private static final class ActivityComponentImpl extends ActivityComponent {
    private final ActivityComponentImpl self = this;

    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl retained;

    /**
     * activityParam is accepted to satisfy the builder but not stored.
     */
    private ActivityComponentImpl(AppComponentImpl component,
        ActivityRetainedComponentImpl retained, Activity activityParam) {
      this.component = component;
      this.retained = retained;
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // A new fragment builder per call, all tied to this activity, so fragments inherit its
      // view-model factory.
      return new FragmentCBuilder(component, retained, self);
    }

    /**
     * Injects the shared gson instance, and not the PlaybackConnection used by the
     * car-mode activities.
     */
    private AlarmClockActivity injectAlarmClockActivity(AlarmClockActivity instance) {
      AlarmClockFieldInjector.injectField(instance, component.gson.get());
      return instance;
    }

    /**
     * Each car-mode activity gets the same cached PlaybackConnection as the player screens,
     * through its own field injector.
     */
    private CarModeActivity injectCarModeActivity(CarModeActivity instance) {
      CarModeFieldInjector.injectField(instance, component.playbackConnection.get());
      return instance;
    }

    private CarModeEpisodeActivity injectCarModeEpisodeActivity(CarModeEpisodeActivity instance) {
      CarModeEpisodeFieldInjector.injectField(instance, component.playbackConnection.get());
      return instance;
    }

    private CarModeFavoritesActivity injectCarModeFavoritesActivity(CarModeFavoritesActivity instance) {
      CarModeFavoritesFieldInjector.injectField(instance, component.playbackConnection.get());
      return instance;
    }

    private CarModePopularActivity injectCarModePopularActivity(CarModePopularActivity instance) {
      CarModePopularFieldInjector.injectField(instance, component.playbackConnection.get());
      return instance;
    }

    @Override
    public void injectEntryAlarmClock(AlarmClockActivity entryPoint) {
      injectAlarmClockActivity(entryPoint);
    }

    @Override
    public void injectEntryCarMode(CarModeActivity entryPoint) {
      injectCarModeActivity(entryPoint);
    }

    @Override
    public void injectEntryCarModeEpisode(CarModeEpisodeActivity entryPoint) {
      injectCarModeEpisodeActivity(entryPoint);
    }

    @Override
    public void injectEntryCarModeFavorites(CarModeFavoritesActivity entryPoint) {
      injectCarModeFavoritesActivity(entryPoint);
    }

    @Override
    public void injectEntryCarModePopular(CarModePopularActivity entryPoint) {
      injectCarModePopularActivity(entryPoint);
    }

    private FilterResultActivity injectFilterResultActivity(FilterResultActivity instance) {
      // FilterResult, Home, MiniPlayer and TalleRex activities all receive the shared
      // PlaybackConnection through MiniPlayerFieldInjector rather than an injector of their own.
      MiniPlayerFieldInjector.injectField(instance, component.playbackConnection.get());
      return instance;
    }

    @Override
    public void injectEntryFilterResult(FilterResultActivity entryPoint) {
      injectFilterResultActivity(entryPoint);
    }

    private HomeActivity injectHomeActivity(HomeActivity instance) {
      MiniPlayerFieldInjector.injectField(instance, component.playbackConnection.get());
      return instance;
    }

    @Override
    public void injectEntryHome(HomeActivity entryPoint) {
      injectHomeActivity(entryPoint);
    }

    private MiniPlayerActivity injectMiniPlayerActivity(MiniPlayerActivity instance) {
      MiniPlayerFieldInjector.injectField(instance, component.playbackConnection.get());
      return instance;
    }

    @Override
    public void injectEntryMiniPlayer(MiniPlayerActivity entryPoint) {
      injectMiniPlayerActivity(entryPoint);
    }

    /**
     * The body is empty, so a SearchActivity gets no fields from this component; the same holds
     * for the paywall and recent-radios entries below.
     */
    @Override
    public void injectEntrySearch(SearchActivity entryPoint) {
    }

    private TalleRexActivity injectTalleRexActivity(TalleRexActivity instance) {
      MiniPlayerFieldInjector.injectField(instance, component.playbackConnection.get());
      return instance;
    }

    @Override
    public void injectEntryTalleRex(TalleRexActivity entryPoint) {
      injectTalleRexActivity(entryPoint);
    }

    private PodcastPlayerActivity injectPodcastPlayerActivity(PodcastPlayerActivity instance) {
      // The podcast player receives the shared connection through PodcastPlayerFieldInjector, and
      // the radio player through RadioPlayerFieldInjector further down.
      PodcastPlayerFieldInjector.injectField(instance, component.playbackConnection.get());
      return instance;
    }

    @Override
    public void injectEntryPodcastPlayer(PodcastPlayerActivity entryPoint) {
      injectPodcastPlayerActivity(entryPoint);
    }

    @Override
    public void injectEntryPaywall(PaywallActivity entryPoint) {
    }

    private RadioPlayerActivity injectRadioPlayerActivity(RadioPlayerActivity instance) {
      RadioPlayerFieldInjector.injectField(instance, component.playbackConnection.get());
      return instance;
    }

    @Override
    public void injectEntryRadioPlayer(RadioPlayerActivity entryPoint) {
      injectRadioPlayerActivity(entryPoint);
    }

    @Override
    public void injectEntryRecentRadios(RecentRadiosActivity entryPoint) {
    }

    /**
     * Returns the 21 view-model keys this activity's factory may serve. Guava's six-argument form
     * plus the trailing array gives 6 + 15 = 21, and an identical key would appear once in the
     * set.
     */
    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public Set<String> getViewModelKeys() {
      // The split into six leading arguments and a String array follows the ImmutableSet.of
      // overload that takes six elements and then varargs; the order of keys does not change the
      // set's contents.
      return ImmutableSet.of(AlarmClockViewModelKeyProvider.getViewModelKey(), AllCitiesViewModelKeyProvider.getViewModelKey(),
          BillingViewModelKeyProvider.getViewModelKey(), CarModeViewModelKeyProvider.getViewModelKey(),
          CarModeEpisodeViewModelKeyProvider.getViewModelKey(), CarModeFavoritesViewModelKeyProvider.getViewModelKey(),
          new String[]{CarModePopularViewModelKeyProvider.getViewModelKey(), EpisodeListViewModelKeyProvider.getViewModelKey(),
          ExploreViewModelKeyProvider.getViewModelKey(), FavoritePodcastViewModelKeyProvider.getViewModelKey(),
          FavoriteRadioViewModelKeyProvider.getViewModelKey(), FilterResultViewModelKeyProvider.getViewModelKey(),
          MiniPlayerViewModelKeyProvider.getViewModelKey(), TalleRexViewModelKeyProvider.getViewModelKey(),
          TalleRexFragmentViewModelKeyProvider.getViewModelKey(), PodcastViewModelKeyProvider.getViewModelKey(),
          PodcastPlayerViewModelKeyProvider.getViewModelKey(), PopularViewModelKeyProvider.getViewModelKey(),
          RadioPlayerViewModelKeyProvider.getViewModelKey(), RecentRadiosViewModelKeyProvider.getViewModelKey(),
          SearchViewModelKeyProvider.getViewModelKey()});
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds a new factory on each call from the Application, the key set and a fresh
      // ViewModelCBuilder bound to this activity's retained component. View models made for the
      // same retained component therefore see the same root singletons.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.appContextModule),getViewModelKeys(),new ViewModelCBuilder(component, retained));
    }
  }

  // Per-fragment scope with no bindings of its own: every fragment entry is a no-op, and view
  // models come from the host activity.
  private static final class FragmentComponentImpl extends FragmentComponent {
    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl retained;

    private final ActivityComponentImpl activity;

    private final FragmentComponentImpl self = this;

    /**
     * fragmentParam is accepted from the builder but not stored.
     */
    private FragmentComponentImpl(AppComponentImpl component,
        ActivityRetainedComponentImpl retained, ActivityComponentImpl activity,
        Fragment fragmentParam) {
      this.component = component;
      this.retained = retained;
      this.activity = activity;
    }

    /**
     * All ten fragment entry methods below have empty bodies, so fragments get no field injection
     * from this component.
     */
    @Override
    public void injectEntryFavoriteRadioFragment(FavoriteRadioFragment entryPoint) {
    }

    @Override
    public void injectEntryProfileFragment(ProfileFragment entryPoint) {
    }

    @Override
    public void injectEntryFilterResultFragment(FilterResultFragment entryPoint) {
    }

    @Override
    public void injectEntryEpisodeListFragment(EpisodeListFragment entryPoint) {
    }

    @Override
    public void injectEntryFavoritePodcastFragment(FavoritePodcastFragment entryPoint) {
    }

    @Override
    public void injectEntryTalleRexFragment(TalleRexFragment entryPoint) {
    }

    @Override
    public void injectEntryPopularFragment(PopularFragment entryPoint) {
    }

    @Override
    public void injectEntryExploreFragment(ExploreFragment entryPoint) {
    }

    @Override
    public void injectEntryRecentRadiosFragment(RecentRadiosFragment entryPoint) {
    }

    @Override
    public void injectEntryPodcastListFragment(PodcastListFragment entryPoint) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity component, so a fragment's view models use the same key set and
      // retained component as its host activity, though a new factory object is built on each
      // call.
      return activity.getHiltInternalFactoryFactory();
    }
  }
}
