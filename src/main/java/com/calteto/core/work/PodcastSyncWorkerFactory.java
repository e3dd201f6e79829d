package com.calteto.core.work;

import androidx.hilt.work.WorkerAssistedFactory;

/**
 * Builds PodcastSyncWorker with the context and parameters WorkManager gives it.
 */
public interface PodcastSyncWorkerFactory extends WorkerAssistedFactory<PodcastSyncWorker> {
}
