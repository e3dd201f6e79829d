package app.di;

import app.dao.CountryDao;
import com.calteto.core.data.database.AppDatabase;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of CountryDao, as the component calls it.
 */
public final class ProvideSecondDaoFactory {
  public static CountryDao provideSecondDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.provideStateDao(appDatabase));
  }
}
