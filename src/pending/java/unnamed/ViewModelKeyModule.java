/*
 * Hilt module that adds one entry to the HiltViewModelMap key set through a map multibinding. The
 * entry's value is always true. It only marks that a ViewModel key is present, while the key
 * itself comes from @LazyClassKey.
 */
package unnamed;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

// Marks the ViewModel key as present in the Hilt key set
@Module
@InstallIn
public final class ViewModelKeyModule {
	@Provides
	@IntoMap
	@LazyClassKey
	@HiltViewModelMap.KeySet
	public static boolean provide() {
		Checkpoint.mark(0);
		Checkpoint.pass();
		Checkpoint.mark(0);
		Checkpoint.pass();
		Checkpoint.pass();
		Checkpoint.pass();
		Checkpoint.pass();
		Checkpoint.mark(0);
		Checkpoint.pass();
		Checkpoint.pass();
		Checkpoint.mark(0);
		Checkpoint.pass();
		Checkpoint.mark(0);
		Checkpoint.pass();
		Checkpoint.pass();
		Checkpoint.mark(0);
		Checkpoint.pass();
		Checkpoint.mark(0);
		Checkpoint.pass();
		Checkpoint.mark(0);
		Checkpoint.mark(0);
		Checkpoint.mark(0);
		Checkpoint.pass();
		Checkpoint.mark(0);
		Checkpoint.mark(0);
		Checkpoint.pass();
		Checkpoint.pass();
		Checkpoint.mark(0);
		// Always returns true; the map's keys carry the information and this value does not vary.
		return true;
	}
}
