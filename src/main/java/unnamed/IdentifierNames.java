/*
 * Holds a single public, non-final string that the static initializer sets once when the class is
 * first initialised.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class IdentifierNames {
    public static String identifierName;

    static {
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        identifierName = "dhe";
    }
}
