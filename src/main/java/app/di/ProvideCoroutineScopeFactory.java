package app.di;

import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Static access to the module's binding of CoroutineScope, as the component calls it.
 */
public final class ProvideCoroutineScopeFactory {
  /**
   * CoroutineScopeModule is a Kotlin object, so no module instance is passed in. A null scope
   * throws.
   */
  public static CoroutineScope provideCoroutineScope(CoroutineDispatcher defaultDispatcher) {
    return Preconditions.checkNotNullFromProvides(CoroutineScopeModule.INSTANCE.provideAppScope(defaultDispatcher));
  }
}
