/*
 * Answers which state of type T applies to a fully qualified name, drawing on a fixed map given at
 * construction. A call to get goes through a per-instance memoized function. Only the first
 * request for a given name reaches lookUpState, which forwards to findMostSpecificState, which
 * asks findValueForMostSpecificFqname to pick a value from the map. Later requests for the same
 * name are answered from the cache, and null is an allowed answer. The storage manager must exist
 * before the cache is built, and its property initializer ensures this.
 */
package kotlin.reflect.jvm.internal.impl.load.java

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.findValueForMostSpecificFqname
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNullable

import unnamed.Tracer

/**
 * T is bounded by Any, so the non-null states held in the map can be told apart from the null
 * returned when nothing applies.
 */
class NullabilityAnnotationStatesImpl<T : Any> : NullabilityAnnotationStates<T> {
    /**
     * Holds the caller's map as passed, with no copy made here. Every cached lookup reads from it,
     * so a later change to that map need not show for names already looked up.
     */
    private val states: Map<FqName, T>
    /**
     * Created per instance in a property initializer, which runs before the constructor body, so
     * it is ready when the cache is created from it.
     */
    private val storageManager: LockBasedStorageManager = LockBasedStorageManager("Java nullability annotation states")
    /**
     * Maps each queried name to its state or to null. It is assigned once in the constructor and
     * never replaced.
     */
    private val cache: MemoizedFunctionToNullable<FqName, T>

    constructor(states: Map<FqName, T>) {
        this.states = states
        // The lambda captures this but reads states only when it is first invoked for a name, so
        // it always sees the map assigned on the line above.
        this.cache = storageManager.createMemoizedFunctionWithNullableValues { fqName: FqName -> lookUpState(this, fqName) }
    }

    /**
     * Returns the state for fqName, or null when none applies. The Tracer calls around the lookup
     * take no input and their return values are not used, so the result comes only from the cache.
     */
    override fun get(fqName: FqName): T? {
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        // For example, two get calls with the same name run lookUpState only once. The second call
        // gets the stored answer without searching the map again.
        val state = this.cache.invoke(fqName)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        // Passed back unchanged, null included.
        return state
    }

    companion object {
        /**
         * Called only from the cache's compute lambda, once per distinct name. It takes the
         * instance explicitly because it lives in the companion and has no instance of its own.
         */
        private fun <T : Any> lookUpState(impl: NullabilityAnnotationStatesImpl<T>, fqName: FqName): T? {
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            // The Tracer calls above touch neither impl nor fqName, so the answer is exactly what
            // findMostSpecificState returns.
            return findMostSpecificState(impl, fqName)
        }

        /**
         * Reads the private states field of the given instance, which a companion function is
         * allowed to do. The parameter is named states, but it holds the whole instance.
         */
        private fun <T : Any> findMostSpecificState(states: NullabilityAnnotationStatesImpl<T>, fqName: FqName): T? {
            // The search runs first and the Tracer calls come after it. If the search throws, the
            // exception leaves this method before any of the calls below run.
            val state = findValueForMostSpecificFqname(fqName, states.states)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            // Whatever the search picked, possibly null, is what the cache keeps for fqName.
            return state
        }
    }

}
