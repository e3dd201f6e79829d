/*
 * Saves and restores the last media id and type in the default shared preferences, returning them
 * as a PlayerState.
 */
package app.telemetry

import android.content.Context
import androidx.preference.PreferenceManager
import app.media.MediaType
import com.calteto.core.domain.PlayerState

object PlayerStateStore {
  private val PLAYER_STATE_MANAGER_KEY_ID = "PLAYER_STATE_MANAGER_KEY_ID"
  private val PLAYER_STATE_MANAGER_KEY_TYPE = "PLAYER_STATE_MANAGER_KEY_TYPE"
  private val defaultType = MediaType.INVALID.toString()

  fun getPlayerState(context: Context): PlayerState {
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    // With nothing saved, the id is 0 and the type is MediaType.INVALID as text.
    val id = preferences.getLong(PLAYER_STATE_MANAGER_KEY_ID, 0)
    val type = preferences.getString(PLAYER_STATE_MANAGER_KEY_TYPE, defaultType) ?: defaultType
    return PlayerState(id, type)
  }

  fun savePlayerState(
    context: Context,
    id: Long,
    type: String
  ) {
    // Both keys go in one editor, so they are applied together.
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putLong(PLAYER_STATE_MANAGER_KEY_ID, id)
        .putString(PLAYER_STATE_MANAGER_KEY_TYPE, type)
        .apply()
  }
}
