package app.di;

import app.dao.RadioActionDao;
import com.calteto.core.data.database.AppDatabase;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of RadioActionDao, as the component calls it.
 */
public final class ProvideRadioActionDaoFactory {
  /**
   * If the module returns a null RadioActionDao, this throws a NullPointerException at creation.
   */
  public static RadioActionDao provideRadioActionDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.provideRadioActionDao(appDatabase));
  }
}
