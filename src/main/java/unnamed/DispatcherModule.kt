/*
 * Registers a Hilt singleton-component binding that serves the IO-qualified CoroutineDispatcher, so
 * every injection site asking for it shares one instance.
 */
package unnamed

import com.calverex.smart.device.offlinereminder.usecase.api.di.qualifiers.IoDispatcher

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Dagger Module to supply the IO [CoroutineDispatcher].
 */
@Module
@InstallIn(SingletonComponent::class)
class DispatcherModule {

    /**
     * Provides a singleton-scoped [CoroutineDispatcher] for IO-bound operations,
     * taken from [DispatcherProvider.io].
     *
     * @return The IO [CoroutineDispatcher].
     */
    @Provides
    @Singleton
    @IoDispatcher
    fun provideIoDispatcher(): CoroutineDispatcher {
        // Delegates to DispatcherProvider.io(); @Singleton keeps the first returned value for all
        // later injections.
        return DispatcherProvider.io()
    }
}
