/*
 * Sets up the application on startup. It applies the saved night mode, registers the radio and
 * sleep-timer job creators with JobManager, marks ad test devices and starts a remote config
 * fetch. Injected fields supply the job creators, and the Hilt worker factory reaches WorkManager
 * through the configuration provider. The two Unit properties are getters with side effects, so
 * their bodies run each time they are read, and onCreate reads each of them once.
 */
package com.calteto.core

import android.util.Log
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.evernote.android.job.JobManager
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.di.BaseApplication
import app.config.RemoteConfigDefaults
import app.helpers.AppPreferences
import app.playback.PlaybackConnection
import app.podcast.RadioRepository
import app.radiojob.RadioJobCreator
import com.google.gson.Gson
import app.sleeptimer.SleepTimerJobCreator
import app.helpers.ThemeManager
import javax.inject.Inject
import com.evernote.android.job.JobManagerCreateException

class App : BaseApplication(), Configuration.Provider {

    /**
     * Reading this property builds an ad request configuration that lists these devices as test
     * devices and installs it globally through MobileAds.
     */
    private val configureTestDevices: Unit
        get() {
            val deviceIds =
                listOf(
                    "B3EEABB8EE11C2BE770B684D95219ECB",
                    "1FFDC8A3A03472C9DBBC44F410046962",
                    "642BF70B5F7E26C95B0B0D72FC7D55D8",
                    "59856D6C86D2AE41FE6FA9133D4BA596",
                    "707BBB73D64D54A3CB7A65DD253CECCC",
                    "E4369984B5394C1208452272A38C20BC",
                    "1F87DB2740BE5719B81D92C5D7DFB77A",
                    "F74194CF8D30A56EC3621FE0F1637AE4",
                    "156FB8F00C50564C7468E17C1FC133C9",
                    "5EEE1674CCDA19F7D371FC495CD3BBB4",
                    "CDF59D8D8CB488AA017A6A90BBBB5DF2",
                    "9E1E34322EB7C4E90B401AB34ED7E693",
                    "C2F1FEFD912EE96ADA31621472F482D7",
                    "A5612BDE555EBF49ECF97FAB3CC0F330",
                    "7067F502BB1848ADA3CBE4CAF95980FA",
                    "8C640DEF25E17A62A1A8623C89C87E78",
                    "9698D1986A7AB5D4B1DB7F3E5C9D7478",
                    "B906EFDE8555E30F750F16CCDAADB4F7",
                    "D8D27BCB53F87A9D090EC2ACAEC31641",
                    "236B9FAD9A7CA838F0300CC8998D8977",
                    "C1129A7A857AEA0622937A6940B4E79D",
                    "DC69D72612304AB8AFBA456AF0148D24",
                    "DAF6651A0E0FF277159E3F9F03F921B1",
                    "F8B70B4CBB50489F3102E01293ACE04F",
                    "716978D4457983FF920D7B7E430BD32B",
                    "871CF5BF2BCDCE5F1D15FC0AD1634CF5",
                    "04FEB5C4145759E4EBA0E586DE314B5D",
                    "C3E7ED00B490E5888C353A9BB6800E15",
                    "B4C07516950BB064028C6206C6FA5AA6",
                    "DAC9DB06F9999E8569B93BC78AEE2F67",
                    "E53D008D960FCBD06E1098CCB3882732",
                    "B23A2D382E8CF108A416E474937DF421",
                    "CA4B3182D78F2ECBCF24B6C01782254F"
                )
            val builder = RequestConfiguration.Builder().setTestDeviceIds(deviceIds)
            val configuration = builder.build()
            MobileAds.setRequestConfiguration(configuration)
        }

    private val initRemoteConfig: Unit
        get() {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            // Defaults go in first so that lookups return these values until fetched values are
            // activated, and also when a fetch fails.
            remoteConfig.setDefaultsAsync(RemoteConfigDefaults.defaults)
            // Fetch at most once an hour, then apply the fetched values
            remoteConfig.fetch(3600L).addOnCompleteListener { activateRemoteConfig(remoteConfig, it) }
        }

    /**
     * Runs whether the fetch succeeded or failed. activate makes the last fetched values visible
     * to later reads, and when nothing new was fetched the active values stay unchanged.
     */
    private fun activateRemoteConfig(remoteConfig: FirebaseRemoteConfig, task: Task<*>) {
        remoteConfig.activate()
    }

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * WorkManager reads this when it initializes, so workers are built by the Hilt factory and can
     * receive injected dependencies. workerFactory must already be injected at that point.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        return Configuration.Builder().setWorkerFactory(workerFactory).build()
    }

    @Inject
    lateinit var mediaSessionConnection: PlaybackConnection

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var radioRepository: RadioRepository

    override fun onCreate() {
        // The lateinit fields below are read only after this call, and reading one that was never
        // injected throws UninitializedPropertyAccessException.
        super.onCreate()
        val mode = AppPreferences.getNightMode(applicationContext)
        // The theme mode is applied before any UI exists, so the first screen already uses the
        // saved setting.
        ThemeManager.applyThemeMode(mode)
        try {
            // JobManager.create can throw JobManagerCreateException. The exception is caught and
            // its message logged, and startup goes on with no job creators registered.
            val jobManager = JobManager.create(applicationContext)
            jobManager.addJobCreator(
                RadioJobCreator(
                    mediaSessionConnection,
                    gson,
                    radioRepository
                )
            )
            jobManager.addJobCreator(SleepTimerJobCreator(mediaSessionConnection))
        } catch (ex: JobManagerCreateException) {
            Log.e(TAG, "Not able to start Jobs " + ex.message)
        }
        // These bare reads run the getters above: first the test devices are set, then the remote
        // config fetch starts.
        configureTestDevices
        initRemoteConfig
    }

    companion object {
        private val TAG = App::class.java.simpleName
    }
}
