/*
 * Connects a mini-player activity to its dependency-injection component. The constructor registers
 * a context-available listener that calls inject(), which injects once through
 * MiniPlayerActivityInjector. The component manager is built lazily on first use of
 * generatedComponent() and reused after that. The default view-model factory is routed through the
 * activity-level factory. Subclasses may override inject() and createComponentManager().
 */
package com.calteto.core.ui.miniplayer;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MiniPlayerActivityBase extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked null check in componentManager() sees a fully published manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object lock = new Object();

  /**
   * Not volatile, because inject() is reached from the context-available callback.
   */
  private boolean injected = false;

  MiniPlayerActivityBase() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        MiniPlayerActivityBase.this.inject();
      }
    });
  }

  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the inner check stops two racing threads from each building a
    // manager.
    if (componentManager == null) {
      synchronized (lock) {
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
    // Wraps the framework's default factory so view models can be created with injected
    // dependencies.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  // Injects the activity's members only once, when the first context becomes available.
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MiniPlayerActivityInjector) generatedComponent()).injectEntryMiniPlayer((MiniPlayerActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
