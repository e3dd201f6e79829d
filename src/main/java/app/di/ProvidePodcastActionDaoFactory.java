package app.di;

import app.dao.PodcastActionDao;
import com.calteto.core.data.database.AppDatabase;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of PodcastActionDao, as the component calls it.
 */
public final class ProvidePodcastActionDaoFactory {
  /**
   * If the module returns a null PodcastActionDao, this throws a NullPointerException at creation.
   */
  public static PodcastActionDao providePodcastActionDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.providePodcastActionDao(appDatabase));
  }
}
