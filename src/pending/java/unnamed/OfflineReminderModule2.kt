/*
 * Registers a Hilt binding in the singleton component, so every request for
 * IDevOfflineReminderUsecase gets one shared OfflineReminderUsecaseImpl.
 */
package unnamed

import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository
import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class OfflineReminderModule2 {

    @Provides
    @Singleton
    fun provideOfflineReminderUsecase(
        repository: IOfflineReminderRepository
    ): IDevOfflineReminderUsecase {
        // Hilt must be able to supply IOfflineReminderRepository for this call to resolve.
        return OfflineReminderUsecaseImpl(repository)
    }
}
