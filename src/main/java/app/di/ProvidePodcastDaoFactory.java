package app.di;

import app.dao.PodcastDao;
import com.calteto.core.data.database.AppDatabase;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of PodcastDao, as the component calls it.
 */
public final class ProvidePodcastDaoFactory {
  /**
   * If the module returns a null PodcastDao, this throws a NullPointerException at creation.
   */
  public static PodcastDao providePodcastDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.providePodcastDao(appDatabase));
  }
}
