package app.di;

import app.dao.extended.EpisodeExtendedDao;
import com.calteto.core.data.database.AppDatabase;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of EpisodeExtendedDao, as the component calls it.
 */
public final class ProvideThirdDaoFactory {
  public static EpisodeExtendedDao provideThirdDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.provideCityDao(appDatabase));
  }
}
