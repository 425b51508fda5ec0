/*
 * Supplies the neighbor function for a depth-first walk over class descriptors. getNeighbors casts
 * the node to ClassDescriptor and returns the Iterable that a LazyJavaStaticClassScope accessor
 * gives for it. One stateless instance is shared through INSTANCE, so the same object can serve
 * every walk.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS
import unnamed.Tracer

/**
 * Generic over Any? so it fits DFS helpers that take untyped nodes, but at run time only
 * ClassDescriptor nodes are accepted.
 */
internal class LazyJavaStaticClassScopeLambda3 : DFS.Neighbors<Any?> {

    /**
     * The Tracer calls before the lookup touch neither o nor the result.
     */
    override fun getNeighbors(o: Any?): Iterable<Any?> {
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        // Throws on null or on a node that is not a ClassDescriptor; an empty Iterable from the
        // accessor gives this node no neighbors to visit.
        return LazyJavaStaticClassScope.`accessor$LazyJavaStaticClassScope$lambda3`(o as ClassDescriptor)
    }

    companion object {
        /**
         * Plain static field for the shared instance, assigned before the init block below runs.
         */
        @JvmField
        val INSTANCE = LazyJavaStaticClassScopeLambda3()

        /**
         * Runs once at companion initialization, after INSTANCE is assigned.
         */
        init {
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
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
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
        }
    }
}
