/*
 * Exposes one public static string, identifierName, which the class's static initializer sets to a
 * fixed literal. The class has no methods and carries two dagger.internal annotations, so the
 * field is its only use.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

/**
 * Both annotations come from dagger.internal, and nothing in this class reads them.
 */
@DaggerGenerated
@IdentifierNameString
public final class IdentifierNameHolder {
   /**
    * Not final, so it isn't a compile-time constant. Every read goes through the class and
    * triggers its initialization first, and any code can overwrite the value afterwards.
    */
   public static String identifierName;

   static {
      // The JVM runs this block once, on first initialization of the class, before a read of
      // identifierName from another class completes. If a call here throws, initialization fails,
      // and later uses of the class get NoClassDefFoundError.
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      // This is the only assignment in the class, and until it runs the field holds its default
      // null. The calls before it run while the field is still null, and the calls after it run
      // with the literal already in place.
      identifierName = "muq";
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
      FlowStub.enter();
      FlowStub.enter();
      FlowStub.step(0);
   }
}
