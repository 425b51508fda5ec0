/*
 * A Hilt module installed in the ViewModel component that contributes a lazily class-keyed true
 * entry to the HiltViewModelMap key set.
 */
package unnamed;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.Module
@InstallIn({ViewModelComponent.class})
public final class ViewModelKeyModule2 {

  @Provides
  @IntoMap
  @LazyClassKey
  @HiltViewModelMap.KeySet
  public static boolean provideViewModelKey() {
    return true;
  }
}
