/*
 * The app's coroutine helpers: the dispatchers it runs work on, the jobs and scopes it makes, and
 * the launches it starts, over kotlinx.coroutines.
 */
package unnamed

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A coroutine's name, for its logs and debugging. */
typealias CoroutineTag = CoroutineName

object DispatcherProvider {
    /** Blocking work: files, databases, network. */
    @JvmStatic fun io(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic fun background(): CoroutineDispatcher = Dispatchers.IO

    /** Computation. */
    @JvmStatic fun dispatcher(): CoroutineDispatcher = Dispatchers.Default

    @JvmStatic fun getDispatcher(): CoroutineDispatcher = Dispatchers.Default

    /** The UI thread. */
    @JvmStatic fun main(): CoroutineDispatcher = Dispatchers.Main

    @JvmStatic fun mainDispatcher(): CoroutineDispatcher = Dispatchers.Main
}

object JobFactory {
    /** A job whose children fail alone, without cancelling it or each other. */
    @JvmStatic fun create(): CompletableJob = SupervisorJob()

    @JvmStatic fun createJob(): CompletableJob = SupervisorJob()

    @JvmStatic fun supervisorJob(): CompletableJob = SupervisorJob()
}

object ScopeFactory {
    /** A scope of its own job, on the computation dispatcher. */
    @JvmStatic fun create(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** A scope on the given context, with a job of its own when the context has none. */
    @JvmStatic fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @JvmStatic fun newScope(context: CoroutineContext): CoroutineScope = create(context)

    @JvmStatic fun mainScope(): CoroutineScope = MainScope()

    @JvmStatic fun plus(scope: CoroutineScope, context: CoroutineContext): CoroutineScope =
        CoroutineScope(scope.coroutineContext + context)

    @JvmStatic fun isActive(scope: CoroutineScope?): Boolean = scope?.isActive == true

    /** Cancels the scope and every coroutine in it. */
    @JvmStatic fun cancelScope(scope: CoroutineScope?) {
        if (scope?.coroutineContext?.get(Job) != null) {
            scope.cancel()
        }
    }
}

object CoroutineLauncher {
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit,
    ): Job = scope.launch(context, block = block)

    @JvmStatic
    fun launchIn(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    @JvmStatic
    fun <T> async(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): Deferred<T> =
        scope.async(block = block)

    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    suspend fun <T> runOn(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        withContext(context, block)
}

object LifecycleScopes {
    /** The scope that is cancelled when the owner is destroyed. */
    @JvmStatic fun of(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic fun scopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
}
