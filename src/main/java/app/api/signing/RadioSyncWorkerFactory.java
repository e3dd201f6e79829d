package app.api.signing;

import androidx.hilt.work.WorkerAssistedFactory;

import com.calteto.core.work.RadioSyncWorker;

/**
 * Builds RadioSyncWorker with the context and parameters WorkManager gives it.
 */
public interface RadioSyncWorkerFactory extends WorkerAssistedFactory<RadioSyncWorker> {
}
