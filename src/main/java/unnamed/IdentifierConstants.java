/*
 * Holds a single mutable static class-name string marked for Dagger identifier handling.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class IdentifierConstants {

    public static String className = "exf";
}
