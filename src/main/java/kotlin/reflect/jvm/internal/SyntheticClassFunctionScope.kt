/*
 * Supplies a member scope for a runtime-built class descriptor whose declared function list is
 * always empty. The constructor only forwards the owner class and storage manager to
 * GivenFunctionsMemberScope. This subclass decides nothing except what the inherited
 * computeDeclaredFunctions hook returns. The Tracer calls in that method receive only a constant
 * and have no effect on the result.
 */
package kotlin.reflect.jvm.internal

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ClassDescriptorImpl
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import unnamed.Tracer

/**
 * The argument order flips here: the constructor takes ownerClass first, but the superclass
 * receives storageManager first.
 */
class SyntheticClassFunctionScope internal constructor(ownerClass: ClassDescriptorImpl, storageManager: StorageManager) :
    GivenFunctionsMemberScope(storageManager, ownerClass)  {
    /**
     * Always yields an empty list, whatever ownerClass describes, so this scope adds no declared
     * functions of its own.
     */
    override fun computeDeclaredFunctions(): List<FunctionDescriptor> {
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        // emptyList gives a read-only list, so nothing can be added to the result afterwards.
        return emptyList<FunctionDescriptor>()
    }
}
