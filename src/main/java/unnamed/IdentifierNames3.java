/*
 * Holds one public string and runs a fixed series of Tracer marks once, when the JVM initializes
 * the class.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class IdentifierNames3 {
  static {
    // Runs as part of class initialization, which the first read of identifierName triggers
    // because the field is not final and so is not a compile-time constant. The marks therefore
    // finish before that read returns, and they run only once per class loader.
    Tracer.mark();
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark(0);
    Tracer.mark();
    Tracer.mark(0);
    Tracer.mark();
  }

  /**
   * Not final, so any code can reassign it after initialization.
   */
  public static String identifierName = "p7e";
}
