package app.di;

import app.dao2.HeadGenreDao;
import com.calteto.core.data.database.AppDatabase;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of HeadGenreDao, as the component calls it.
 */
public final class ProvideFourthDaoFactory {
  public static HeadGenreDao provideFourthDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.provideRadioGenreDao(appDatabase));
  }
}
