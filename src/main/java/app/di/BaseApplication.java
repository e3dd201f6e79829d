/*
 * Base of App that owns the application-level component and injects App's fields at the start of
 * onCreate. The component manager calls the supplier to build the component, with this application
 * as the context module. generatedComponent hands that component to callers, and inject casts it
 * to SingletonComponent to fill App's fields.
 */
package app.di;

import android.app.Application;

import com.calteto.core.App;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Creates the application component and injects App before App.onCreate's own body runs.
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * Guards against a second injection, since a subclass can call the protected inject again.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return AppComponentImpl.builder()
          .appContextModule(new ApplicationContextModule(BaseApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    inject();
    // Injection runs before Application.onCreate, so a subclass that calls super first sees its
    // fields set by the next line of its own onCreate.
    super.onCreate();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((SingletonComponent) generatedComponent()).inject((App) UnsafeCasts.unsafeCast(this));
    }
  }
}
