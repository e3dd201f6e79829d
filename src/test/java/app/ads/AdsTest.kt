/*
 * Checks ad placement and analytics logging under Robolectric. A native-ad list adapter must
 * interleave ads among data rows and drop them for premium. AdPlacer must place ads only where a
 * data row follows. An interstitial must show on every fifth trigger and never for premium. An
 * analytics event must reach the log with its parameters. Premium is switched on within a test
 * only after its non-premium checks.
 */
package app.ads

import app.ads.nativead.AdPlacer
import app.ads.nativead.NativeAdConfiguration
import app.ads.nativead.NativeAdListAdapter
import app.ads.nativead.NativeAdType
import app.helpers.PreferenceStore
import app.telemetry.AnalyticsEvents
import com.calteto.core.DeviceHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    private val service = DeviceHost.boot()
    private val app = DeviceHost.app()

    /**
     * The list is an anonymous subclass of the adapter, filled with the strings "row 1" to "row
     * n".
     */
    private fun list(rows: Int): NativeAdListAdapter =
        object : NativeAdListAdapter(app, NativeAdConfiguration(NativeAdType.BASIC, "NATIVE_RADIO_LIST")) {}.apply {
            setItems((1..rows).map { "row $it" })
        }

    /**
     * Treats view type 1 as a data row, so any other type counts as an ad position.
     */
    private fun adRows(adapter: NativeAdListAdapter) = (0 until adapter.itemCount).filter { adapter.getItemViewType(it) != 1 }

    @Test
    fun aListWithoutPremiumShowsNativeAdsWhereThePlacerPutsThem() {
        // Defaults: the first ad after 2 rows, then one after every 5 rows, 3 at most.
        val adapter = list(20)
        // With 20 rows, ads sit at 2, then 2+1+5=8 and 14. The cap of three stops any more, so
        // there are 23 items.
        assertEquals(listOf(2, 8, 14), adRows(adapter))
        assertEquals(23, adapter.itemCount)
        // Position 3 comes after one ad, so it maps to data index 2, which is "row 3". Position 22
        // is the last row.
        assertEquals("row 3", adapter.getItemAt(3))
        assertEquals("row 20", adapter.getItemAt(22))

        // Set after the first list is built, so only the new list shows premium's effect.
        PreferenceStore.setPremium(app, true)
        assertEquals(emptyList<Int>(), adRows(list(20)))
    }

    @Test
    fun thePlacerPutsAdsOnlyWhereARowFollows() {
        // With the first ad at 1 and two rows between ads, positions run row, ad, row, row, ad,
        // row. One row gets no ad because none would follow it. Four rows get two ads. Position 3
        // maps to data row 2.
        val placer = AdPlacer().apply { initialIndex = 1; setAmountOfAds(4); setDataBetweenAds(2) }
        assertEquals(0, placer.getAdCount(1))
        assertEquals(2, placer.getAdCount(4))
        assertTrue(placer.isAdPosition(4) && placer.shouldShowAd(4))
        assertFalse(placer.isAdPosition(3))
        assertEquals(2, placer.getOriginalPosition(3, 4))
        // An amount of zero disables placement whatever the row count.
        placer.setAmountOfAds(0)
        assertEquals(0, placer.getAdCount(10))
    }

    @Test
    fun anInterstitialShowsOnEveryNthTriggerByItsRemoteFrequency() {
        // INTERSTITIAL_PLAY_BUTTON defaults to every 5th trigger; an unseen id counts 1 on its first read.
        val shown = (1..11).map {
            // Every check is followed by recordInterstitialShown, whatever the check returned.
            InterstitialAds.shouldShowInterstitial(app, "INTERSTITIAL_PLAY_BUTTON").also {
                InterstitialAds.recordInterstitialShown(app, "INTERSTITIAL_PLAY_BUTTON")
            }
        }
        // Of the 11 triggers, only the 6th and 11th, at indices 5 and 10, show an interstitial.
        assertEquals(listOf(5, 10), shown.indices.filter { shown[it] })

        PreferenceStore.setPremium(app, true)
        // A different id is used, so premium alone, not the count, must block it.
        assertFalse(InterstitialAds.shouldShowInterstitial(app, "INTERSTITIAL_RADIO_ITEM"))
    }

    @Test
    fun anAnalyticsEventIsLoggedWithItsParameters() {
        AnalyticsEvents.logShare("radio", "radio_player")

        // The test expects events logged under the "FirebaseAnalytics" tag as the event name
        // followed by its parameter values.
        val logged = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        // The logged lines go into the failure message, so a mismatch shows what was actually
        // logged.
        assertTrue(logged.toString(), logged.any { it.startsWith("share ") && it.contains("=radio") && it.contains("=radio_player") })
    }
}
