package app.api.signing;

import androidx.hilt.work.WorkerAssistedFactory;

import com.calteto.core.work.PodcastSyncWorker;

/**
 * Builds PodcastSyncWorker with the context and parameters WorkManager gives it.
 */
public interface PodcastSyncWorkerFactory extends WorkerAssistedFactory<PodcastSyncWorker> {
}
