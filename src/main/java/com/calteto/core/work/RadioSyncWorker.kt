/*
 * Runs as a background WorkManager job that refreshes the local radio data from the remote API.
 * doWork checks that the database is open and enforces a one-hour minimum gap stored in
 * PreferenceStore. It then sends one blocking request from ApiRequestFactory, and on HTTP 200
 * parses the body with Gson and syncs the radio list through DatabaseSyncer in a single
 * transaction. HTTP 204 is a success with no changes, while request exceptions, other statuses, a
 * missing body or an empty list are logged, reported to AnalyticsEvents and return failure.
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
import com.calteto.core.data.json.api.RadiosResponseAPI
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Response

@HiltWorker
class RadioSyncWorker @AssistedInject constructor(
  @Assisted context: Context,
  @Assisted workerParameters: WorkerParameters,
  val appDatabase: AppDatabase,
  val gson: Gson,
  private val okHttpClient: OkHttpClient
) : Worker(context, workerParameters) {

  companion object {
    private val TAG = RadioSyncWorker::class.java.simpleName
  }

  override fun doWork(): Result {
    if(appDatabase.isOpen == false) {
      Log.w(TAG, "Database is not opened or initialized, we cannot run the sync worker")
      return Result.failure()
    }

    // Skip the request while the minimum refresh interval has not passed
    val now = System.currentTimeMillis()
    val radioLastRefreshed = PreferenceStore.getRadioLastRefreshed(applicationContext)
    // 3600 seconds is 3,600,000 ms, or one hour. A last refresh 45 minutes ago gives 2,700,000 ms,
    // which is below the limit, so no request is made and the run still reports success.
    if(now - radioLastRefreshed < TimeUnit.SECONDS.toMillis(3600L)) {
      Log.w(TAG, "Refresh interval 3600 seconds not yet reached")
      return Result.success()
    }
    // Storing the time before the request means that a failed request still holds off further
    // attempts for an hour.
    PreferenceStore.setRadioLastRefreshed(applicationContext, now)

    var response: Response
    try {
      val call = okHttpClient.newCall(ApiRequestFactory(applicationContext).buildRadioRequest())
      // This is a synchronous call on the worker's background thread, and any failure is caught
      // below and reported as request_exception.
      response = call.execute()
    } catch (exception: Exception) {
      Log.e(TAG, "Error executing the RADIO API request, " + exception.message)
      AnalyticsEvents.logApiError("get_radios", "request_exception")
      return Result.failure()
    }

    if (response.code == 200) { // Success
      val responseBody = response.body

      if (responseBody == null) {
        Log.e(TAG, "Something went wrong with API response")
        AnalyticsEvents.logApiError("get_radios", "unknown")
        return Result.failure()
      }

      val streamIn = responseBody.byteStream()
      val json = AppUtils.readStream(streamIn)
      // The body is closed after it has been read and before parsing, while the 204 and error
      // branches close the whole response instead.
      responseBody.close()

      val radiosResponseAPI = gson.fromJson(json, RadiosResponseAPI::class.java)

      // An empty list from a 200 response is reported as json_exception, and nothing is written to
      // the database.
      if (!radiosResponseAPI.radios.isEmpty()) {
        // The transaction makes the radio sync all-or-nothing, because an exception inside it
        // rolls back every change.
        appDatabase.runInTransaction {
          persistRadios(radiosResponseAPI)
        }

        // The publish time is recorded only after the radios have been committed.
        PreferenceStore.setRadioPublishTimestamp(applicationContext, radiosResponseAPI.updateTime)

        return Result.success()
      } else {
        Log.e(TAG, "Error processing JSON with an empty list of radios")
        AnalyticsEvents.logApiError("get_radios", "json_exception")
        return Result.failure()
      }
    } else if (response.code == 204) { // If no content
      Log.w(TAG, "HTTP 204 - Nothing to update")
      response.close()
      return Result.success()
    } else {
      Log.e(TAG, "Cannot handle the response with HTTP " + response.code)
      AnalyticsEvents.logApiError("get_radios", "http_error")
      response.close()
      return Result.failure()
    }
  }

  /**
   * This keeps only the database work inside the transaction opened in doWork.
   */
  private fun persistRadios(radiosResponseAPI: RadiosResponseAPI) {
    DatabaseSyncer.syncRadios(appDatabase, radiosResponseAPI.radios)
  }
}
