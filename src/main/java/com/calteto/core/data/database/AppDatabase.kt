/*
 * Declares the Room database for radio, podcast, genre and location data. It lists twelve entity
 * tables, declares abstract DAO accessors that Room implements, and stores dates through
 * DateConverter. The companion exposes the schema migrations from version 1 to 4 through getters
 * so a database builder can register them. Opening an older file runs each needed step in order: 1
 * to 2, then 2 to 3, then 3 to 4. Room then checks the resulting tables against the entities.
 */
package com.calteto.core.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.dao.CityDao
import app.dao.EpisodeDao
import app.dao.GenreDao
import app.dao.HeadGenreDao
import app.dao.PodcastActionDao
import app.dao.PodcastDao
import app.dao.RadioActionDao
import app.dao.RadioCityDao
import app.dao.RadioDao
import app.dao.RadioGenreDao
import app.dao.RadioStreamDao
import app.dao.StateDao
import app.dao.extended.CityExtendedDao
import app.dao.extended.EpisodeExtendedDao
import app.dao.extended.HeadGenreExtendedDao
import app.dao.extended.RadioExtendedDao
import app.db.entity.CityEntity
import app.db.entity.EpisodeEntity
import app.db.entity.GenreEntity
import app.db.entity.HeadGenreEntity
import app.db.entity.PodcastActionEntity
import app.db.entity.PodcastEntity
import app.db.entity.RadioActionEntity
import app.db.entity.RadioCityEntity
import app.db.entity.RadioEntity
import app.db.entity.RadioGenreEntity
import app.db.entity.RadioStreamEntity
import app.db.entity.StateEntity
import app.helpers.DateConverter

/**
 * The version must equal the end version of the last migration. Raising it needs a new Migration
 * starting at 4, or opening a version 4 file fails unless the builder allows destructive fallback.
 */
@Database(
    entities = [CityEntity::class, StateEntity::class, GenreEntity::class, HeadGenreEntity::class, RadioEntity::class,
        PodcastEntity::class, EpisodeEntity::class,
        RadioCityEntity::class, RadioGenreEntity::class, RadioStreamEntity::class,
        RadioActionEntity::class, PodcastActionEntity::class],
    version = 4, exportSchema = true
)
@TypeConverters(DateConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun cityDao(): CityDao
    abstract fun cityExtendedDao(): CityExtendedDao
    abstract fun genreDao(): GenreDao
    abstract fun episodeExtendedDao(): EpisodeExtendedDao
    abstract fun podcastDao(): PodcastDao
    abstract fun radioActionDao(): RadioActionDao
    abstract fun headGenreExtendedDao(): HeadGenreExtendedDao
    abstract fun radioDao(): RadioDao
    abstract fun podcastActionDao(): PodcastActionDao
    abstract fun stateDao(): StateDao
    abstract fun radioStreamDao(): RadioStreamDao
    abstract fun episodeDao(): EpisodeDao
    abstract fun radioExtendedDao(): RadioExtendedDao
    abstract fun headGenreDao(): HeadGenreDao
    abstract fun radioCityDao(): RadioCityDao
    abstract fun radioGenreDao(): RadioGenreDao

    companion object {
        val firstMigration: Migration
            get() = migration1To2

        val secondMigration: Migration
            get() = migration2To3

        val thirdMigration: Migration
            get() = migration3To4

        /**
         * The radio table is rebuilt rather than altered. A copy is created with the wanted
         * columns, rows are copied with image_url mapped to image, the old table is dropped and
         * the copy is renamed. Any old radio columns other than these four are lost.
         */
        private val migration1To2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE `radio_copy` " + "(`id` INTEGER NOT NULL, " + "`name` TEXT NOT NULL," + " `image` TEXT NOT NULL, " + "`position` INTEGER NOT NULL, " + "PRIMARY KEY(`id`))"
                )

                database.execSQL(
                    "INSERT INTO `radio_copy` " + "(`id`, `name`, `image`, `position`) " + "SELECT `id`, `name`, `image_url`, `position` FROM `radio`"
                )

                database.execSQL("DROP TABLE `radio`")

                database.execSQL("ALTER TABLE `radio_copy` RENAME TO `radio`")

                // Added after the rename with a default so that existing rows satisfy NOT NULL.
                database.execSQL("ALTER TABLE `radio` ADD COLUMN `search_terms` TEXT NOT NULL DEFAULT('')")
            }
        }

        /**
         * Creates the podcast tables from scratch, with no data copied. Episodes and the action
         * row reference podcast with ON DELETE CASCADE, so deleting a podcast deletes them when
         * foreign keys are enforced.
         */
        private val migration2To3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE `podcast` " + "(`id` INTEGER NOT NULL, " + "`artist_name` TEXT NOT NULL," + " `collection_name` TEXT NOT NULL, " + "`feed_url` TEXT NOT NULL, " + "`artwork_url_100` TEXT NOT NULL, " + "`artwork_url_600` TEXT NOT NULL, " + "`search_terms` TEXT NOT NULL, " + "`position` INTEGER NOT NULL, " + "`description` TEXT NOT NULL, " + "PRIMARY KEY(`id`))"
                )
                database.execSQL(
                    "CREATE TABLE `episode` " + "(`id` INTEGER NOT NULL, " + "`title` TEXT NOT NULL," + " `description` TEXT NOT NULL, " + "`image` TEXT NOT NULL, " + "`url` TEXT NOT NULL, " + "`publish_date` INTEGER NOT NULL, " + "`duration` TEXT NOT NULL, " + "`podcast_id` INTEGER NOT NULL REFERENCES `podcast` (`id`) ON DELETE CASCADE, " + "PRIMARY KEY(`id`))"
                )
                // Room compares index names when it validates the migrated schema, so these names
                // must match the ones it derives from the entity declarations.
                database.execSQL("CREATE INDEX `index_episode_podcast_id` ON `episode` (`podcast_id`)")

                // podcast_id is also the primary key, so each podcast has at most one action row.
                database.execSQL(
                    "CREATE TABLE `podcast_action` " + "(`is_favorite` INTEGER NOT NULL, " + "`podcast_id` INTEGER NOT NULL REFERENCES `podcast` (`id`) ON DELETE CASCADE, " + "PRIMARY KEY(`podcast_id`))"
                )
                database.execSQL("CREATE INDEX `index_podcast_action_podcast_id` ON `podcast_action` (`podcast_id`)")
            }
        }

        private var migration3To4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The new integer columns default to 0, so existing podcasts and episodes get a
                // value without any rows being rewritten.
                database.execSQL("ALTER TABLE `podcast` ADD COLUMN `explicit` INTEGER NOT NULL DEFAULT 0")

                database.execSQL("ALTER TABLE `episode` ADD COLUMN `season_number` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE `episode` ADD COLUMN `episode_number` INTEGER NOT NULL DEFAULT 0")


                // state is created before city is given a reference to it.
                database.execSQL("CREATE TABLE `state` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))")

                // city is rebuilt with only id and name carried over. state_id is then added, and
                // every existing city gets state_id 0.
                database.execSQL("CREATE TABLE `city_copy` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("INSERT INTO `city_copy` (`id`, `name`) SELECT `id`, `name` FROM `city`")
                database.execSQL("DROP TABLE `city`")
                database.execSQL("ALTER TABLE `city_copy` RENAME TO `city`")
                database.execSQL("ALTER TABLE `city` ADD COLUMN `state_id` INTEGER NOT NULL DEFAULT(0) REFERENCES `state` (`id`) ON DELETE CASCADE")
                database.execSQL("CREATE INDEX `index_city_state_id` ON `city` (`state_id`)")


                // Genres follow the same order: head_genre is created first, then genre gets
                // head_genre_id with 0 for existing rows and a cascading delete.
                database.execSQL("CREATE TABLE `head_genre` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))")

                database.execSQL("ALTER TABLE `genre` ADD COLUMN `head_genre_id` INTEGER NOT NULL DEFAULT(0) REFERENCES `head_genre` (`id`) ON DELETE CASCADE")
                database.execSQL("CREATE INDEX `index_genre_head_genre_id` ON `genre` (`head_genre_id`)")
            }
        }
    }
}
