package app.di;

import app.dao.extended.RadioExtendedDao;
import com.calteto.core.data.database.AppDatabase;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of RadioExtendedDao, as the component calls it.
 */
public final class ProvideRadioExtendedDaoFactory {
  /**
   * If the module returns a null RadioExtendedDao, this throws a NullPointerException right away.
   */
  public static RadioExtendedDao provideRadioExtendedDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.provideRadioExtendedDao(appDatabase));
  }
}
