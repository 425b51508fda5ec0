/*
 * A Dagger factory for a CoroutineScope. get delegates to the static provideCoroutineScope, which
 * passes the module's a() result through CoroutineScopeUtils.c.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CoroutineScopeFactory implements Factory<CoroutineScope> {
  private final CoroutineScopeProvider module;

  public CoroutineScopeFactory(CoroutineScopeProvider module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    // This calls the provider on every get, and nothing is cached here.
    return provideCoroutineScope(module);
  }

  public static CoroutineScope provideCoroutineScope(CoroutineScopeProvider module) {
    return CoroutineScopeUtils.c(module.a());
  }
}
