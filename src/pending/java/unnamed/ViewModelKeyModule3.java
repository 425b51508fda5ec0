/*
 * Hilt module that adds an entry to the HiltViewModelMap key set through a static @Provides
 * @IntoMap method keyed with @LazyClassKey. The method always returns true.
 */
package unnamed;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.Module
@InstallIn
public final class ViewModelKeyModule3 {
    @Provides
    @IntoMap
    @LazyClassKey
    @HiltViewModelMap.KeySet
    public static boolean provideKeySetEnabled() {
        return true;
    }
}
