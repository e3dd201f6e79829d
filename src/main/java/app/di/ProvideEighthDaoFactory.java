package app.di;

import app.dao.extended.RadioExtendedDao;
import com.calteto.core.data.database.AppDatabase;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of RadioExtendedDao, as the component calls it.
 */
public final class ProvideEighthDaoFactory {
  public static RadioExtendedDao provideEighthDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.provideRadioDao2(appDatabase));
  }
}
