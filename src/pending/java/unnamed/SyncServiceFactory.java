/*
 * Dagger factory whose static method gets a SyncService from the given CoroutineScopeProvider's
 * provide() and returns it through CoroutineScopeUtils.checkNotNull.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SyncServiceFactory implements Factory<SyncService> {
    private final CoroutineScopeProvider scopeProvider;

    public SyncServiceFactory(CoroutineScopeProvider scopeProvider) {
        this.scopeProvider = scopeProvider;
    }

    @Override
    public SyncService get() {
        return provideSyncService(scopeProvider);
    }

    public static SyncService provideSyncService(CoroutineScopeProvider scopeProvider) {
        return CoroutineScopeUtils.checkNotNull(scopeProvider.provide());
    }
}
