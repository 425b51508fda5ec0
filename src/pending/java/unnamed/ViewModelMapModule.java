/*
 * Dagger module whose one provider contributes the literal true into a Hilt view-model key map
 * through IntoMap and LazyClassKey; the Tracer calls before the return cannot alter that value.
 */
package unnamed;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.Module
@InstallIn
public final class ViewModelMapModule {
  @Provides
  @IntoMap
  @LazyClassKey
  @HiltViewModelMap.KeySet
  public static boolean provideEnabled() {
    Tracer.mark();
    Tracer.markCode(0);
    Tracer.markCode(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markCode(0);
    Tracer.markCode(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markCode(0);
    Tracer.markCode(0);
    return true;
  }
}
