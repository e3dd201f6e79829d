package app.di;

import app.dao2.RadioDao2;
import com.calteto.core.data.database.AppDatabase;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of RadioDao2, as the component calls it.
 */
public final class ProvideEighthDaoFactory {
  public static RadioDao2 provideEighthDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.provideRadioDao2(appDatabase));
  }
}
