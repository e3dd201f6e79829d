package com.calteto.core.work;

import androidx.hilt.work.WorkerAssistedFactory;

/**
 * Builds RadioSyncWorker with the context and parameters WorkManager gives it.
 */
public interface RadioSyncWorkerFactory extends WorkerAssistedFactory<RadioSyncWorker> {
}
