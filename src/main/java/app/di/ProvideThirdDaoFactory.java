package app.di;

import app.dao2.EpisodeDao;
import com.calteto.core.data.database.AppDatabase;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of EpisodeDao, as the component calls it.
 */
public final class ProvideThirdDaoFactory {
  public static EpisodeDao provideThirdDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.provideCityDao(appDatabase));
  }
}
