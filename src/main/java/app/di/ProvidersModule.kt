/*
 * Provides app-wide singletons: one Gson, one playback connection aimed at MediaService, and one
 * OkHttpClient with fixed timeouts.
 */
package app.di

import android.content.ComponentName
import android.content.Context
import com.google.gson.Gson
import app.playback.PlaybackConnection
import com.calteto.core.service.MediaService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class ProvidersModule {
    @Provides
    @Singleton
    fun provideGson(): Gson {
        return Gson()
    }

    @Singleton
    @Provides
    fun providePlaybackConnection(context: Context): PlaybackConnection {
        // The component name identifies MediaService and is passed to getOrCreate as the
        // connection's target.
        val sessionToken =
            ComponentName(context, MediaService::class.java)
        return PlaybackConnection.getOrCreate(context, sessionToken)
    }

    @Provides
    @Singleton
    fun provideHttpClient(): OkHttpClient {
        // Connecting and reading each give up after 10 seconds, while writing a request body is
        // allowed 20.
        return OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()
    }

}
