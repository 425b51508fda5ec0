/*
 * Builds the Main dispatcher through a factory and turns any failure into a thrown error. A
 * creation failure is rethrown as it is, and with no cause the fixed missing-Main message is
 * raised. An extension also reports whether a dispatcher's immediate form is a MissingDispatcher.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * Rethrows [cause] when one is given; otherwise fails with the missing Main dispatcher error.
 */
private fun createMissingDispatcher(cause: Throwable? = null, errorHint: String? = null): MissingDispatcher {
    // A non-null cause means creation itself failed, so the original exception reaches the caller
    // instead of the generic message.
    if (cause != null) {
        throw cause
    }
    missingMainError()
}

/**
 * Checks whether the immediate dispatcher of this dispatcher is a [MissingDispatcher].
 */
@InternalCoroutinesApi
public fun MainDispatcher.isMissingDispatcher(): Boolean = immediate is MissingDispatcher

public fun missingMainError(): Nothing = error(MISSING_DISPATCHER_ERROR)

/**
 * Creates the Main dispatcher through this factory; a failure is handed to [createMissingDispatcher]
 * together with the factory's hint.
 */
@InternalCoroutinesApi
public fun MainDispatcherFactory.createMainDispatcher(factories: List<MainDispatcherFactory>): MainDispatcher =
    try { createDispatcher(factories) } catch (e: Throwable) { createMissingDispatcher(e, hintOnError()) }

private const val MISSING_DISPATCHER_ERROR = "Module with the Main dispatcher is missing. " +
        "Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
        "and ensure it has the same version as 'kotlinx-coroutines-core'"
