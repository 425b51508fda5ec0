/*
 * Maps a declaration to the declaration that directly contains it. It is a function object, so it
 * can be passed wherever a (DeclarationDescriptor) -> DeclarationDescriptor? is expected, for
 * example to step outward through nested containers one level per call. invoke reads
 * containingDeclaration once, makes a run of Tracer calls, and then returns the value it read. The
 * object holds no fields, so repeated calls with the same descriptor depend only on that
 * descriptor.
 */
package kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import unnamed.Tracer

/**
 * The return type is nullable, so the selector yields null whenever containingDeclaration gives
 * null. A caller that walks outward has to treat that null as the end of the chain.
 */
internal object DeclarationOwnerSelector : (DeclarationDescriptor) -> DeclarationDescriptor? {
  /**
   * Runs once, on first access to the object and before the first invoke. It only makes a fixed
   * sequence of Tracer calls and stores nothing.
   */
  init {
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
  }

  /**
   * Moves exactly one step outward, with no filtering or skipping. To reach a container two levels
   * up, the caller applies the selector twice, feeding the first non-null result back in.
   */
  override fun invoke(descriptor: DeclarationDescriptor): DeclarationDescriptor? {
    // The owner is read first and kept in a local val. Because of this, the Tracer calls that
    // follow cannot change which reference is returned.
    val owner = descriptor.containingDeclaration
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    // Returns the owner read at the start, unchanged. A null owner is passed through as null.
    return owner
  }
}
