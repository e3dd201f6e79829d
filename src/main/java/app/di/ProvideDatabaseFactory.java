package app.di;

import android.content.Context;
import com.calteto.core.data.database.AppDatabase;
import dagger.internal.Preconditions;

/**
 * Static access to the module's binding of AppDatabase, as the component calls it.
 */
public final class ProvideDatabaseFactory {
  /**
   * A null AppDatabase from the module throws a NullPointerException here.
   */
  public static AppDatabase provideDatabase(DatabaseModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideDatabase(context));
  }
}
