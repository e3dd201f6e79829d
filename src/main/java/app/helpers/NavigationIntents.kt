/*
 * Builds the Intents that open the app's screens, plus the store, rate and share intents. Every
 * function only constructs an Intent, and starting it is left to the caller. Data travels as
 * extras under fixed string keys, which the receiving activity must read back with the same
 * strings. Filter intents carry a type string and store the id under a key equal to that type
 * string. The rate and share intents both point at the package's store page, built from
 * context.packageName.
 */
package app.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calteto.core.domain.Episode
import com.calteto.core.domain.Podcast
import com.calteto.core.domain.Radio
import com.calteto.core.ui.alarmclock.AlarmClockActivity
import com.calteto.core.ui.carmode.CarModeActivity
import com.calteto.core.ui.carmode.episode.CarModeEpisodeActivity
import com.calteto.core.ui.carmode.favorites.CarModeFavoritesActivity
import com.calteto.core.ui.carmode.popular.CarModePopularActivity
import com.calteto.core.ui.episodedetails.EpisodeDetailsActivity
import com.calteto.core.ui.filterresult.FilterResultActivity
import com.calteto.core.ui.home.radio.explore.city.AllCitiesActivity
import com.calteto.core.ui.paywall.PaywallActivity
import com.calteto.core.ui.paywall.PaywallSuccessActivity
import com.calteto.core.ui.tallerex.TalleRexActivity
import com.calteto.core.ui.podcastplayer.PodcastPlayerActivity
import com.calteto.core.ui.radioplayer.RadioPlayerActivity
import com.calteto.core.ui.recentradios.RecentRadiosActivity
import com.calteto.core.ui.search.SearchActivity
import com.calteto.core.ui.settings.SettingsActivity
import com.calteto.core.ui.sleeptimer.SleepTimerActivity

object NavigationIntents {

    /**
     * For example, package "com.example" gives the details page URL ending in "?id=com.example".
     */
    private fun buildStoreUrl(context: Context): String {
        return "https://play.google.com/store/apps/details?id=" + context.packageName
    }

    fun createAllCitiesIntent(context: Context): Intent {
        return Intent(context, AllCitiesActivity::class.java)
    }

    fun createCarModeIntent(context: Context): Intent {
        return Intent(context, CarModeActivity::class.java)
    }

    fun createCarModeEpisodeIntent(context: Context, podcast: Podcast): Intent {
        val intent = Intent(context, CarModeEpisodeActivity::class.java)
        // The car-mode episode intent and the TalleRex intent both use this same key for the
        // podcast.
        intent.putExtra("INTENT_DOMAIN_PODCAST", podcast)
        return intent
    }

    fun createCarModeFavoritesIntent(context: Context): Intent {
        return Intent(context, CarModeFavoritesActivity::class.java)
    }

    fun createCarModePopularIntent(context: Context): Intent {
        return Intent(context, CarModePopularActivity::class.java)
    }

    fun createEpisodeDetailsIntent(context: Context, episode: Episode): Intent {
        val intent = Intent(context, EpisodeDetailsActivity::class.java)
        // The episode details intent and the podcast player intent both use this same extra key
        // for the episode.
        intent.putExtra("INTENT_DOMAIN_EPISODE", episode)
        return intent
    }

    /**
     * Same target and radio id extra as createNewAlarmClockIntent; only the INTENT_NEW_ALARM_CLOCK
     * value differs, false here and true there.
     */
    fun createAlarmClockIntent(context: Context, radioId: Long): Intent {
        val intent = Intent(context, AlarmClockActivity::class.java)
        intent.putExtra("INTENT_NEW_ALARM_CLOCK", false)
        intent.putExtra("INTENT_DOMAIN_RADIO_ID", radioId)
        return intent
    }

    fun createNewAlarmClockIntent(context: Context, radioId: Long): Intent {
        val intent = Intent(context, AlarmClockActivity::class.java)
        intent.putExtra("INTENT_NEW_ALARM_CLOCK", true)
        intent.putExtra("INTENT_DOMAIN_RADIO_ID", radioId)
        return intent
    }

    fun createPaywallIntent(context: Context): Intent {
        return Intent(context, PaywallActivity::class.java)
    }

    fun createPaywallSuccessIntent(context: Context?): Intent {
        return Intent(context, PaywallSuccessActivity::class.java)
    }

    fun createTalleRexIntent(context: Context, podcast: Podcast): Intent {
        val intent = Intent(context, TalleRexActivity::class.java)
        intent.putExtra("INTENT_DOMAIN_PODCAST", podcast)
        return intent
    }

    fun createPodcastPlayerIntent(context: Context, episode: Episode): Intent {
        val intent = Intent(context, PodcastPlayerActivity::class.java)
        intent.putExtra("INTENT_DOMAIN_EPISODE", episode)
        return intent
    }

    fun createRadioPlayerIntent(context: Context, radio: Radio): Intent {
        val intent = Intent(context, RadioPlayerActivity::class.java)
        intent.putExtra("INTENT_DOMAIN_RADIO_PLAYER", radio)
        return intent
    }

    /**
     * No component is set, so the system picks whichever installed app handles the https store
     * URL. If nothing does, startActivity throws ActivityNotFoundException in the caller.
     */
    fun createRateAppIntent(context: Context): Intent {
        val uri = Uri.parse(buildStoreUrl(context))
        return Intent(Intent.ACTION_VIEW, uri)
    }

    fun createRecentRadiosIntent(context: Context): Intent {
        return Intent(context, RecentRadiosActivity::class.java)
    }

    fun createCityFilterIntent(context: Context, cityId: Long): Intent {
        val intent = Intent(context, FilterResultActivity::class.java)
        // The receiver reads this type value and then looks up the extra whose key equals it. For
        // example, city 7 gives a type of "INTENT_DOMAIN_FILTER_TYPE_CITY", with 7 stored under
        // that same key.
        intent.putExtra("INTENT_DOMAIN_FILTER_TYPE", "INTENT_DOMAIN_FILTER_TYPE_CITY")
        intent.putExtra("INTENT_DOMAIN_FILTER_TYPE_CITY", cityId)
        return intent
    }

    fun createHeadGenreFilterIntent(context: Context, headGenreId: Long): Intent {
        val intent = Intent(context, FilterResultActivity::class.java)
        // Same pattern as the city filter, but with the head-genre type string used as both the
        // type value and the id key.
        intent.putExtra("INTENT_DOMAIN_FILTER_TYPE", "INTENT_DOMAIN_FILTER_TYPE_HEAD_GENRE")
        intent.putExtra("INTENT_DOMAIN_FILTER_TYPE_HEAD_GENRE", headGenreId)
        return intent
    }

    fun createSearchIntent(context: Context): Intent {
        return Intent(context, SearchActivity::class.java)
    }

    fun createSettingsIntent(context: Context): Intent {
        return Intent(context, SettingsActivity::class.java)
    }

    fun createShareIntent(context: Context, message: String): Intent {
        // No component is set; any app that accepts text/plain ACTION_SEND can receive it.
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        val shared = message + " " + buildStoreUrl(context)
        intent.putExtra(Intent.EXTRA_TEXT, shared)
        return intent
    }

    fun createSleepTimerIntent(context: Context): Intent {
        return Intent(context, SleepTimerActivity::class.java)
    }
}
