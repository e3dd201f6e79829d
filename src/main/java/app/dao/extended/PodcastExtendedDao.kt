/*
 * Room DAO class for podcast data that declares no query methods.
 */
package app.dao.extended

import androidx.room.Dao

@Dao
abstract class PodcastExtendedDao {

}
