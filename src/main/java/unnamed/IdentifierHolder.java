/*
 * Holds one public static string, with Dagger's generated and identifier-name annotations, that
 * other code can read or reassign.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class IdentifierHolder {
    /**
     * Not final, so any class may replace this value. The static block below runs once at class
     * initialization and does not assign it.
     */
    public static String identifier = "whm";

    static {
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
    }
}
