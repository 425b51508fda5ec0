/*
 * Keeps the identifier name string t5m in a static field marked as Dagger-generated.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class IdentifierNameHolder2 {

  public static String identifierName = "t5m";
}
