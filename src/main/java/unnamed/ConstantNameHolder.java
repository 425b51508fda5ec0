/*
 * Holds a single public static String field, tag, marked for Dagger as an identifier name string.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class ConstantNameHolder {
    public static String tag = "v6l";
}
