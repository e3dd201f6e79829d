/*
 * Injects a CarModeActivity through Hilt once its context exists. A listener added in the
 * constructor calls injectIfNeeded, which casts the component from componentManager() to
 * CarModeActivityInjector and passes in this instance cast to CarModeActivity. The component
 * manager is built lazily and at most once. View models without an explicit factory go through
 * Hilt's default factory.
 */
package com.calteto.core.ui.carmode;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class CarModeActivityBase extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private final Object componentLock = new Object();

  private volatile ActivityComponentManager componentManager;

  private boolean injected = false;

  CarModeActivityBase() {
    addContextListener();
  }

  private void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
         injectIfNeeded();
        }
    });
  }

  public final ActivityComponentManager componentManager() {
    // The unlocked check skips the lock once the manager exists; the second check inside stops two
    // racing threads from each creating one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Overridable, but it is called at most once per instance, from componentManager().
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((CarModeActivityInjector) generatedComponent())
          .injectEntryCarMode((CarModeActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
