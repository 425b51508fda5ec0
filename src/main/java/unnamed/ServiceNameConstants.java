/*
 * Holds one mutable static service name string, marked with Dagger annotations.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class ServiceNameConstants
{
    public static String serviceName = "hs9";

}
