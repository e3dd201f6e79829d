package app.di;

import com.calteto.core.App;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application-level component as Hilt's entry points see it: App's injector and the builder of
 * the activity-retained components.
 */
public abstract class SingletonComponent implements dagger.hilt.components.SingletonComponent,
    GeneratedComponent, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
  /**
   * BaseApplication.inject() calls this. Its flag makes it run at most once per application
   * instance.
   */
  public abstract void inject(App app);
}
