package app.di;

import android.content.Context;
import app.playback.PlaybackConnection;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of PlaybackConnection, as the component calls it.
 */
public final class ProvideMediaControllerFactory {
  public static PlaybackConnection provideMediaController(ProvidersModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideMediaController(context));
  }
}
