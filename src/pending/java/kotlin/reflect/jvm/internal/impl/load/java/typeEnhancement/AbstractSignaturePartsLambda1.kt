/*
 * Presents a TypeEnhancementInfo and an array of nullable JavaTypeQualifiers as a function from an
 * Int index to qualifiers, usable wherever a (Int) -> JavaTypeQualifiers? is expected. Each call
 * runs a fixed series of Tracer calls, then passes both captured values and the index to
 * AbstractSignatureParts and returns its answer.
 */
package kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement

import unnamed.Tracer

internal class AbstractSignaturePartsLambda1(
  private val info: TypeEnhancementInfo,
  private val qualifiers: Array<JavaTypeQualifiers?>
) : Function1<Int, JavaTypeQualifiers?> {
  /**
   * The index is not range-checked here; any bounds handling is left to AbstractSignatureParts.
   */
  override operator fun invoke(index: Int): JavaTypeQualifiers? {
    // These calls get only the constant 0 or no argument, so they never depend on index, info or
    // qualifiers.
    Tracer.mark()
    Tracer.record(0)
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
    Tracer.mark()
    Tracer.mark()
    Tracer.record(0)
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
    Tracer.record(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.mark()
    Tracer.record(0)
    Tracer.record(0)
    Tracer.mark()
    Tracer.mark()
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
    Tracer.record(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.record(0)
    Tracer.mark()
    Tracer.record(0)
    // A null result is returned unchanged.
    return AbstractSignatureParts.`accessor$AbstractSignatureParts$lambda1`(info, qualifiers, index)
  }
}
