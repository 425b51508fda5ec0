/*
 * Dagger-generated holder that exposes one identifier name string through a public mutable static
 * field.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class IdentifierNames2 {
    public static String identifier = "h6l";
}
