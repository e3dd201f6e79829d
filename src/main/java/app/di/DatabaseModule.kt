/*
 * Builds the single Room database for the app and hands out its DAOs to Hilt. provideDatabase also
 * stores the built database on the module, where the open callback reads it to start a background
 * sync whenever Room opens the database. The callback must not run before that assignment, or
 * reading the lateinit field throws.
 */
package app.di

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.dao.EpisodeDao
import app.dao.PodcastActionDao
import app.dao.PodcastDao
import app.dao.RadioActionDao
import app.dao.extended.CityExtendedDao
import app.dao.extended.EpisodeExtendedDao
import app.dao.extended.HeadGenreExtendedDao
import app.dao.extended.RadioExtendedDao
import app.sync.DatabaseSyncer
import com.calteto.core.data.database.AppDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class DatabaseModule {
    /**
     * Holds the module rather than the database because the callback is created inside the builder
     * chain, before build has returned a database that could be passed in.
     */
    class Callback(
        private val context: Context,
        private val databaseModule: DatabaseModule
    ) : RoomDatabase.Callback() {
        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
            DatabaseSyncer.startSyncInBackground(
                context,
                databaseModule.appDatabase
            )
        }
    }

    /**
     * Set only by provideDatabase and read by Callback.onOpen.
     */
    lateinit var appDatabase: AppDatabase

     @Singleton
     @Provides
     fun provideDatabase(@ApplicationContext context: Context): AppDatabase {
         // The registered migrations let Room upgrade an existing radio-db file from older schema
         // versions instead of failing on open.
         appDatabase = Room.databaseBuilder(
             context,
             AppDatabase::class.java,
             "radio-db"
         ).addCallback(Callback(context, this)).addMigrations(
             AppDatabase.firstMigration,
             AppDatabase.secondMigration,
             AppDatabase.thirdMigration
         ).build()
         return appDatabase
     }

    /**
     * Each DAO provider is a singleton, so every injection site gets the same DAO from the one
     * database.
     */
    @Singleton
    @Provides
    fun provideCityExtendedDao(appDatabase: AppDatabase): CityExtendedDao {
        return appDatabase.cityExtendedDao()
    }

    @Singleton
    @Provides
    fun provideEpisodeDao(appDatabase: AppDatabase): EpisodeDao {
        return appDatabase.episodeDao()
    }

    @Singleton
    @Provides
    fun provideEpisodeExtendedDao(appDatabase: AppDatabase): EpisodeExtendedDao {
        return appDatabase.episodeExtendedDao()
    }

    @Singleton
    @Provides
    fun provideHeadGenreExtendedDao(appDatabase: AppDatabase): HeadGenreExtendedDao {
        return appDatabase.headGenreExtendedDao()
    }

    @Singleton
    @Provides
    fun providePodcastActionDao(appDatabase: AppDatabase): PodcastActionDao {
        return appDatabase.podcastActionDao()
    }

    @Singleton
    @Provides
    fun providePodcastDao(appDatabase: AppDatabase): PodcastDao {
        return appDatabase.podcastDao()
    }

    @Singleton
    @Provides
    fun provideRadioActionDao(appDatabase: AppDatabase): RadioActionDao {
        return appDatabase.radioActionDao()
    }
    @Singleton
    @Provides
    fun provideRadioExtendedDao(appDatabase: AppDatabase): RadioExtendedDao {
        return appDatabase.radioExtendedDao()
    }

}
