/*
 * Hilt module that binds the offline-reminder repository interface to an implementation built from
 * the injected DeviceBusiness; @Singleton keeps one shared instance for the application component.
 */
package unnamed

import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class OfflineReminderModule {

    @Singleton
    @Provides
    fun provideRepository(business: DeviceBusiness): IOfflineReminderRepository {
        return DeviceOfflineReminderRepositoryImpl(business)
    }

}
