package app.di;

import app.dao.extended.EpisodeExtendedDao;
import com.calteto.core.data.database.AppDatabase;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of EpisodeExtendedDao, as the component calls it.
 */
public final class ProvideEpisodeExtendedDaoFactory {
  /**
   * If the module returns a null EpisodeExtendedDao, this throws a NullPointerException right
   * away.
   */
  public static EpisodeExtendedDao provideEpisodeExtendedDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.provideEpisodeExtendedDao(appDatabase));
  }
}
