/*
 * Injects a filter-result activity's members from its dependency-injection component once a
 * context becomes available. The constructor registers a listener that calls inject(). That
 * override does not call super.inject(), so injection goes only through
 * FilterResultActivityInjector.
 */
package com.calteto.core.ui.filterresult;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.calteto.core.ui.miniplayer.MiniPlayerActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class FilterResultActivityBase extends MiniPlayerActivity {
  private boolean injected = false;

  FilterResultActivityBase() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        FilterResultActivityBase.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag makes repeated context-available events a no-op. The component comes from an
    // ancestor that implements GeneratedComponentManagerHolder, because this class does not
    // implement it itself.
    if (!injected) {
      injected = true;
      ((FilterResultActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectEntryFilterResult((FilterResultActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
