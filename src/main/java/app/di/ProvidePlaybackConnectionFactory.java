package app.di;

import android.content.Context;
import app.playback.PlaybackConnection;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of PlaybackConnection, as the component calls it.
 */
public final class ProvidePlaybackConnectionFactory {
  /**
   * If the module returns a null PlaybackConnection, this throws a NullPointerException at
   * creation.
   */
  public static PlaybackConnection providePlaybackConnection(ProvidersModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.providePlaybackConnection(context));
  }
}
