/*
 * A Dagger factory that builds an IOfflineReminderRepository by asking an OfflineReminderModule to
 * create one from a DeviceBusiness. The result passes through CoroutineScopeUtils.requireNonNull
 * before it is returned.
 */
package unnamed;

import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class OfflineReminderRepositoryFactory implements Factory<IOfflineReminderRepository> {
  private final OfflineReminderModule module;

  private final Provider<DeviceBusiness> deviceBusinessProvider;

  public OfflineReminderRepositoryFactory(OfflineReminderModule module,
      Provider<DeviceBusiness> deviceBusinessProvider) {
    this.module = module;
    this.deviceBusinessProvider = deviceBusinessProvider;
  }

  @Override
  public IOfflineReminderRepository get() {
    return provideOfflineReminderRepository(module, deviceBusinessProvider.get());
  }

  public static IOfflineReminderRepository provideOfflineReminderRepository(
      OfflineReminderModule module, DeviceBusiness deviceBusiness) {
    return CoroutineScopeUtils.requireNonNull(module.provideRepository(deviceBusiness));
  }
}
