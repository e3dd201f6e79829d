package app.di;

import app.dao.extended.CityExtendedDao;
import com.calteto.core.data.database.AppDatabase;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of CityExtendedDao, as the component calls it.
 */
public final class ProvideCityExtendedDaoFactory {
  /**
   * If the module returns null, this throws a NullPointerException at creation instead of failing
   * at first use.
   */
  public static CityExtendedDao provideCityExtendedDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.provideCityExtendedDao(appDatabase));
  }
}
