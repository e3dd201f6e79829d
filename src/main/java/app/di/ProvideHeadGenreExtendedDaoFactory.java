package app.di;

import app.dao.extended.HeadGenreExtendedDao;
import com.calteto.core.data.database.AppDatabase;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of HeadGenreExtendedDao, as the component calls it.
 */
public final class ProvideHeadGenreExtendedDaoFactory {
  /**
   * If the module returns a null HeadGenreExtendedDao, this throws a NullPointerException right
   * away.
   */
  public static HeadGenreExtendedDao provideHeadGenreExtendedDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.provideHeadGenreExtendedDao(appDatabase));
  }
}
