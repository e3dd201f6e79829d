/*
 * Runs as a background WorkManager job that refreshes the local podcast data from the remote API.
 * doWork first checks that the database is open and enforces a four-hour minimum gap using a
 * timestamp kept in PreferenceStore. It then sends one blocking request built by
 * ApiRequestFactory, and on HTTP 200 reads the whole body as text, parses it with Gson and hands
 * the podcast list to DatabaseSyncer inside one transaction. HTTP 204 counts as success with
 * nothing written. Any other status, a thrown request error, a missing body or an empty list is
 * logged, reported to AnalyticsEvents and returns failure.
 */
package com.calteto.core.work

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.api.signing.ApiRequestFactory
import app.helpers.AppUtils
import app.helpers.PreferenceStore
import app.sync.DatabaseSyncer
import app.telemetry.AnalyticsEvents
import com.google.gson.Gson
import com.calteto.core.data.database.AppDatabase
import com.calteto.core.data.json.api.PodcastsResponseAPI
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Response

@HiltWorker
class PodcastSyncWorker @AssistedInject constructor(
  @Assisted context: Context,
  @Assisted workerParameters: WorkerParameters,
  val appDatabase: AppDatabase,
  val gson: Gson,
  private val okHttpClient: OkHttpClient
) : Worker(context, workerParameters) {

  companion object {
    private val TAG = PodcastSyncWorker::class.java.simpleName
  }

  override fun doWork(): Result {
    if(!appDatabase.isOpen) {
      Log.w(TAG, "Database is not opened or initialized, we cannot run the sync worker")
      return Result.failure()
    }

    // Skip the request while the minimum refresh interval has not passed
    val now = System.currentTimeMillis()
    val podcastLastRefreshed = PreferenceStore.getPodcastLastRefreshed(applicationContext)
    // 14400 seconds is 14,400,000 ms, or four hours. For example, a last refresh three hours ago
    // gives a gap of 10,800,000 ms, so the worker returns success without any network call.
    if(now - podcastLastRefreshed < TimeUnit.SECONDS.toMillis(14400L)) {
      Log.w(TAG, "Refresh interval 14400 seconds not yet reached")
      return Result.success()
    }
    // The timestamp is stored before the request is sent, so a run whose request then fails still
    // counts as a refresh, and the next run within four hours is skipped.
    PreferenceStore.setPodcastLastRefreshed(applicationContext, now)

    var response: Response
    try {
      val call = okHttpClient.newCall(ApiRequestFactory(applicationContext).buildPodcastRequest())
      // execute() blocks until the response arrives, which is acceptable because Worker.doWork
      // runs off the main thread.
      response = call.execute()
    } catch (exception: Exception) {
      Log.e(TAG, "Error executing the PODCAST API request, " + exception.message)
      AnalyticsEvents.logApiError("get_podcasts", "request_exception")
      return Result.failure()
    }

    if (response.code == 200) {
      val responseBody = response.body

      if (responseBody == null) {
        Log.e(TAG, "Something went wrong with API response")
        AnalyticsEvents.logApiError("get_podcasts", "unknown")
        return Result.failure()
      }

      val streamIn: InputStream = responseBody.byteStream()
      // The whole body is read into one string, so the full response is held in memory before Gson
      // parses it.
      val json: String = AppUtils.readStream(streamIn)
      // The body is closed once it has been read, before parsing; the 204 and error paths close
      // the response.
      responseBody.close()

      val podcastsResponseAPI: PodcastsResponseAPI =
        gson.fromJson(json, PodcastsResponseAPI::class.java)

      // An empty list is treated as an error rather than as nothing to update, so a 200 response
      // with no podcasts never reaches the syncer.
      if (!podcastsResponseAPI.podcasts.isEmpty()) {
        // Running the sync in one transaction means that an exception part way through rolls back,
        // leaving the previous podcast data in place.
        appDatabase.runInTransaction {
          persistPodcasts(podcastsResponseAPI)
        }

        // The payload's publish time is saved only after the transaction returns, so it is
        // recorded only for data that was written.
        PreferenceStore.setPodcastPublishTimestamp(applicationContext, podcastsResponseAPI.updateTime)
        return Result.success()
      } else {
        Log.e(TAG, "Error processing JSON with an empty list of podcasts")
        AnalyticsEvents.logApiError("get_podcasts", "json_exception")
        return Result.failure()
      }
    } else if (response.code == 204) { // If no content
      Log.w(TAG, "HTTP 204 - Nothing to update")
      response.close()
      return Result.success()
    } else {
      Log.e(TAG, "Cannot handle the response with HTTP " + response.code)
      AnalyticsEvents.logApiError("get_podcasts", "http_error")
      response.close()
      return Result.failure()
    }
  }

  /**
   * This wraps the DatabaseSyncer call so that the transaction block in doWork covers only the
   * database work.
   */
  private fun persistPodcasts(podcastsResponseAPI: PodcastsResponseAPI) {
    DatabaseSyncer.syncPodcasts(appDatabase, podcastsResponseAPI.podcasts)
  }
}
