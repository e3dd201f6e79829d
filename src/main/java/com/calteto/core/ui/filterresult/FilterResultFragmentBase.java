/*
 * Gives a filter-result fragment its injection component, a wrapped context and a view-model
 * factory that knows about the component. Either onAttach overload builds the context wrapper
 * first and then calls inject(), which injects through FilterResultFragmentInjector. getContext
 * and onGetLayoutInflater hand out wrapped versions of the framework objects. The component
 * manager is created lazily under a lock and backs generatedComponent.
 */
package com.calteto.core.ui.filterresult;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class FilterResultFragmentBase extends Fragment implements GeneratedComponentManagerHolder {
  private final Object lock = new Object();

  /**
   * Volatile so a thread that sees it set can skip the lock in componentManager().
   */
  private volatile FragmentComponentManager componentManager;

  private ContextWrapper contextWrapper;

  private boolean injected = false;

  FilterResultFragmentBase() {
  }

  private void initContextWrapper() {
    // Built at most once. Later attaches keep the first wrapper, which is why onAttach(Activity)
    // checks that the activity has not changed.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Returns null only while the fragment is detached and no wrapper was ever built. Once built,
    // the wrapper is still returned after detach.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the outer check avoids the lock after setup, and the inner check
    // stops two racing threads from each creating a manager.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Subclasses may override this to supply a different manager. It is called at most once, inside
   * the lock.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Rebuilds the inflater over a context wrapper made from the parent inflater and this
    // fragment, so inflation uses the fragment's wrapped context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  // Injects the fragment's members only once, on the first attach.
  protected void inject() {
    if (!injected) {
      injected = true;
      ((FilterResultFragmentInjector) generatedComponent()).injectEntryFilterResultFragment((FilterResultFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @MainThread
  @CallSuper
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = contextWrapper;
    // Fails if an earlier attach wrapped a different activity, for example when a retained
    // fragment is re-attached to a recreated activity. The first attach has no wrapper yet and
    // always passes.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
