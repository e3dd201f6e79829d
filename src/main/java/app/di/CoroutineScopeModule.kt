/*
 * Provides one app-wide coroutine scope that runs on the injected default dispatcher.
 */
package app.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
object CoroutineScopeModule {

    /**
     * SupervisorJob keeps one failing child from cancelling the scope and its other children.
     */
    @Provides
    @Singleton
    fun provideAppScope(defaultDispatcher: CoroutineDispatcher): CoroutineScope = CoroutineScope(
        SupervisorJob() + defaultDispatcher
    )
}
