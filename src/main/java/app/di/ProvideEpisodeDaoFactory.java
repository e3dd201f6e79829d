package app.di;

import app.dao.EpisodeDao;
import com.calteto.core.data.database.AppDatabase;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of EpisodeDao, as the component calls it.
 */
public final class ProvideEpisodeDaoFactory {
  /**
   * If the module returns a null EpisodeDao, this throws a NullPointerException at creation.
   */
  public static EpisodeDao provideEpisodeDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.provideEpisodeDao(appDatabase));
  }
}
