package app.di;

import app.dao2.CityDao;
import com.calteto.core.data.database.AppDatabase;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of CityDao, as the component calls it.
 */
public final class ProvideFirstDaoFactory {
  public static CityDao provideFirstDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.provideCountryDao(appDatabase));
  }
}
