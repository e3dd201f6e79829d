/*
 * Injects a home activity's members from its component when a context becomes available. The
 * constructor registers a listener that calls inject(). The override skips super.inject(), so only
 * the HomeActivityInjector entry point runs.
 */
package com.calteto.core.ui.home;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.calteto.core.ui.miniplayer.MiniPlayerActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HomeActivityBase extends MiniPlayerActivity {
  private boolean injected = false;

  HomeActivityBase() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        HomeActivityBase.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag turns later context events into no-ops. The component is reached through an
    // ancestor that implements GeneratedComponentManagerHolder.
    if (!injected) {
      injected = true;
      ((HomeActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectEntryHome((HomeActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
