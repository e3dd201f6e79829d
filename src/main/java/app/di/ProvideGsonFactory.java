package app.di;

import com.google.gson.Gson;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of Gson, as the component calls it.
 */
public final class ProvideGsonFactory {
  /**
   * A null Gson from the module throws a NullPointerException here.
   */
  public static Gson provideGson(ProvidersModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideGson());
  }
}
