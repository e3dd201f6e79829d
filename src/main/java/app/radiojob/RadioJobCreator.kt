package app.radiojob

import app.playback.PlaybackConnection
import app.podcast.RadioRepository
import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator
import com.google.gson.Gson

class RadioJobCreator(
    private val mediaSessionConnection: PlaybackConnection,
    private val gson: Gson,
    private val radioRepository: RadioRepository
) : JobCreator {
    /**
     * Only the alarm's tag yields a job; other tags are left to other creators.
     */
    override fun create(tag: String): Job? {
        return when (tag) {
            // A new RadioJob for each call, sharing this creator's connection, Gson and
            // repository; any other tag gets null.
            RadioJob.TAG -> RadioJob(mediaSessionConnection, gson, radioRepository)

            else -> null
        }
    }
}
