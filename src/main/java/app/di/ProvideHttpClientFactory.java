package app.di;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

/**
 * Static access to the module's binding of OkHttpClient, as the component calls it.
 */
public final class ProvideHttpClientFactory {
  /**
   * A null OkHttpClient from the module throws a NullPointerException here.
   */
  public static OkHttpClient provideHttpClient(ProvidersModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideHttpClient());
  }
}
