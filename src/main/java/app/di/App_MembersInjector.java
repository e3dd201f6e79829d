/*
 * Static setters that write App's four injected dependencies straight into its fields, one setter
 * per field. They keep no state and check nothing, so whatever value is passed is stored as is.
 */
package app.di;

import androidx.hilt.work.HiltWorkerFactory;

import app.playback.PlaybackConnection;
import app.podcast.RadioRepository;
import com.calteto.core.App;
import com.google.gson.Gson;

/**
 * Sets App's injected fields.
 */
public final class App_MembersInjector {
  /**
   * App sits in another package, so each field set here has to stay public for these assignments
   * to compile.
   */
  public static void injectWorkerFactory(App instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectMediaSessionConnection(App instance, PlaybackConnection connection) {
    instance.mediaSessionConnection = connection;
  }

  public static void injectGson(App instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectRadioRepository(App instance, RadioRepository radioRepository) {
    instance.radioRepository = radioRepository;
  }
}
