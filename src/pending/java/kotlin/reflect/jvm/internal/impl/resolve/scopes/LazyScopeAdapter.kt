/*
 * Provides a MemberScope whose construction is postponed until it is first needed, and exposes it
 * as the worker scope that AbstractScopeAdapter works through. The supplied getScope function is
 * wrapped in a lazy value made by the given storage manager, so reading workerScope is the only
 * way the scope gets built. Later reads return the cached result instead of calling getScope
 * again.
 */
package kotlin.reflect.jvm.internal.impl.resolve.scopes

import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import unnamed.Tracer

class LazyScopeAdapter @JvmOverloads constructor(
        storageManager: StorageManager = LockBasedStorageManager.NO_LOCKS,
        getScope: () -> MemberScope
) : AbstractScopeAdapter() {
    // A scope that is itself an adapter is unwrapped to the scope it delegates to
    private val lazyScope: NotNullLazyValue<MemberScope> = storageManager.createLazyValue {
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        // getScope runs here, on the first lazyScope() call, and not when the adapter is
        // constructed.
        val scope = getScope()
        // Unwrapping goes one hop. If getScope returns adapter B, the cached value is whatever
        // B.actualScope yields. If it returns a plain scope C, C itself is cached.
        val actualScope = if (scope is AbstractScopeAdapter) scope.actualScope else scope
        Tracer.tick()
        Tracer.mark(0)
        actualScope
    }

    /**
     * Every read calls lazyScope(). The first read computes and caches the scope, and each later
     * read gets that same cached object back.
     */
    override val workerScope: MemberScope
        get() {
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            val scope = lazyScope()
            Tracer.tick()
            return scope
        }
}
