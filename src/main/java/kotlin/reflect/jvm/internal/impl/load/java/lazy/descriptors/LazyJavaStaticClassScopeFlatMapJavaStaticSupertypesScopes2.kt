/*
 * Handles nodes of a depth-first walk over class descriptors that starts from a root, collecting
 * into a caller-owned set what a callback returns for each Java static scope it reaches. The DFS
 * calls beforeChildren for each node: the untyped override casts the node and forwards it to the
 * typed one, which decides whether to descend. resultSet is shared with the caller and filled in
 * place, while result() returns only Unit, so the caller reads the collected values from its own
 * set after the walk.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.DFS
import unnamed.Tracer

/**
 * Collects the results of [onJavaStaticScope] for the static scopes of supertypes that are Java static scopes,
 * without descending below them.
 */
class LazyJavaStaticClassScopeFlatMapJavaStaticSupertypesScopes2 internal constructor(
    @JvmField internal val root: ClassDescriptor,
    @JvmField internal val resultSet: MutableSet<Any?>,
    @JvmField internal val onJavaStaticScope: Function1<Any?, Any?>
) : DFS.AbstractNodeHandler<Any?, Any?>() {

    /**
     * Bridge from the untyped DFS callback. The cast selects the ClassDescriptor overload; without
     * it this call would resolve to itself and recurse forever.
     */
    override fun beforeChildren(o: Any?): Boolean {
        val beforeChildren = beforeChildren(o as ClassDescriptor)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        // true lets the walk go on to this node's neighbors, and false stops it at this node.
        return beforeChildren
    }

    /**
     * Returns Unit rather than the set, so the collected values are reachable only through
     * resultSet.
     */
    override fun result(): Any? {
        computeResult()
        return Unit
    }

    /**
     * Example: root C has supertypes A, with a Java static scope, and B, with another kind, and B
     * has supertype D, with a Java static scope. C gives true; A adds callback(A's scope) and
     * gives false; B gives true; D adds its results and gives false. The set ends up holding both
     * results.
     */
    fun beforeChildren(current: ClassDescriptor): Boolean {
        // The root's own static scope is never passed to the callback, but returning true still
        // lets the walk reach its supertypes.
        if (current === root) {
            return true
        }
        val staticScope: MemberScope = current.staticScope
        // Only scopes of this exact kind trigger collection; any other scope falls through to
        // continue the walk.
        if (staticScope is LazyJavaStaticScope) {
            @Suppress("UNCHECKED_CAST")
            resultSet.addAll(onJavaStaticScope.invoke(staticScope) as Collection<Any?>)
            // Nodes below a Java static scope are not visited from this path.
            return false
        }
        // Neither the root nor a Java static scope, so the walk keeps descending.
        return true
    }

    /**
     * Only calls Tracer; it neither reads nor adds to resultSet.
     */
    fun computeResult() {
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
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
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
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
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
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
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
    }
}
