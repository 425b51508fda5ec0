/*
 * Collects a flow fully into a caller-supplied collection, by default a new ArrayList, and returns
 * that collection.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

internal suspend fun <T, C : MutableCollection<in T>> Flow<T>.toList(destination: C): C = collect { value -> destination.add(value) }.let { destination }

internal suspend fun <T> Flow<T>.collectTo(destination: MutableList<T> = ArrayList()): List<T> =
    toList(destination)
