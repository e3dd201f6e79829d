package com.calteto.core.ui.recentradios;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Owns the activity component of RecentRadiosActivity, injects it once its context is available and serves its
 * view models from the component.
 */
public abstract class RecentRadiosActivityBase extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  /**
   * Ensures the component fills the activity's fields once, even if the listener fires again.
   */
  private boolean injected = false;

  RecentRadiosActivityBase() {
    // Registered in the constructor, so injection happens inside super.onCreate, before subclass
    // code reads its fields.
    addOnContextAvailableListener(context -> inject());
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Created on first use: the activity must be attached before its retained component exists.
    if (componentManager == null) {
      // Locks on the activity itself; only the first caller builds the manager.
      synchronized (this) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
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
    // Wraps the default factory so the activity's injected view models can be created.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((RecentRadiosActivityInjector) generatedComponent()).injectEntryRecentRadios((RecentRadiosActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
