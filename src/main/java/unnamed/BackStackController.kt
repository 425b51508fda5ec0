/*
 * Keeps an ordered back stack of NavBackStackEntry entries and a set of entries still in transition, each held
 * in a MutableStateFlow and exposed read-only through asStateFlow. Subclasses create entries with
 * createBackStackEntry and change the stack with push, popUpTo and replaceTop. Each change assigns
 * a whole new list, so collectors see every step. push, popUpTo and replaceTop run under one fair
 * lock, while the transitioning flag is a plain field.
 */
package unnamed

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.RestrictTo
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class BackStackController {
@field:RestrictTo
private var transitioning = false
private val lock = ReentrantLock(true)
private val mutableBackStack: MutableStateFlow<List<NavBackStackEntry>> = MutableStateFlow(emptyList())
val backStack: StateFlow<List<NavBackStackEntry>> = mutableBackStack.asStateFlow()
private val mutableTransitioningEntries: MutableStateFlow<Set<NavBackStackEntry>> = MutableStateFlow(emptySet())
val transitioningEntries: StateFlow<Set<NavBackStackEntry>> = mutableTransitioningEntries.asStateFlow()

// Swaps the current top entry for the given one.
@CallSuper
public open fun replaceTop(backStackEntry: NavBackStackEntry) {
// last() throws NoSuchElementException on an empty stack, so a top entry must already exist.
lock.withLock {
val old = mutableBackStack.value.last()
mutableBackStack.value = mutableBackStack.value - old + backStackEntry
}
}

// Keeps only the entries below the given one.
public open fun popUpTo(popUpTo: NavBackStackEntry, saveState: Boolean) {
lock.withLock {
// takeWhile stops at the first entry equal to popUpTo and drops it along with everything above it:
// [A, B, C] popped up to B gives [A]. If the entry is absent, the list stays the same.
mutableBackStack.value = mutableBackStack.value.takeWhile {
it != popUpTo
}
}
}

public open fun push(backStackEntry: NavBackStackEntry) {
lock.withLock {
mutableBackStack.value = mutableBackStack.value + backStackEntry
}
}

public fun isTransitioning(): Boolean = transitioning

public fun setIsTransitioning(isTransitioning: Boolean) {
transitioning = isTransitioning
}

public open fun markTransitionComplete(entry: NavBackStackEntry) {
mutableTransitioningEntries.value = mutableTransitioningEntries.value - entry
}

public abstract fun createBackStackEntry(
destination: NavDestination,
arguments: Bundle?,
): NavBackStackEntry
}
