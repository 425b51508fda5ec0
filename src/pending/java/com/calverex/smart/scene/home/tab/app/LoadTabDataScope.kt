/*
 * Runs one coroutine body that starts seven tab loading jobs for a SceneAppTabFragment. invoke
 * goes through create, which makes a fresh copy holding the caller's CoroutineScope, and
 * invokeSuspend then launches every job into that scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.calverex.smart.scene.home.tab.app

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineLauncher

// Starts all tab loading jobs in the given scope without waiting for them.
internal class LoadTabDataScope(
    private val fragment: SceneAppTabFragment,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * Set only by create. invokeSuspend casts it to CoroutineScope, so an instance must come from
     * create before it runs.
     */
    private var scope: Any? = null

    /**
     * Launches TabLoadA through TabLoadG in that order, all with the same fragment. It ignores the
     * incoming result and returns Unit at once without suspending.
     */
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val `$this$launch` = scope as CoroutineScope
        CoroutineLauncher.launch(`$this$launch`, null, null, TabLoadA(fragment, null), 3, null)
        CoroutineLauncher.launch(`$this$launch`, null, null, TabLoadB(fragment, null), 3, null)
        CoroutineLauncher.launch(`$this$launch`, null, null, TabLoadC(fragment, null), 3, null)
        CoroutineLauncher.launch(`$this$launch`, null, null, TabLoadD(fragment, null), 3, null)
        CoroutineLauncher.launch(`$this$launch`, null, null, TabLoadE(fragment, null), 3, null)
        CoroutineLauncher.launch(`$this$launch`, null, null, TabLoadF(fragment, null), 3, null)
        CoroutineLauncher.launch(`$this$launch`, null, null, TabLoadG(fragment, null), 3, null)
        return Unit
    }

    /**
     * Each call builds its own copy, so separate calls never share the scope field.
     */
    override fun invoke(p1: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (create(p1, continuation) as LoadTabDataScope).invokeSuspend(Result.success(Unit))

    /**
     * The copy keeps this fragment and takes the given completion.
     */
    override fun create(scope: Any?, completion: Continuation<*>): Continuation<Unit> {
        val launchScope = LoadTabDataScope(fragment, completion as Continuation<Any?>)
        launchScope.scope = scope
        return launchScope as Continuation<Unit>
    }
}
