/*
 * The place for hooks that must be in place before the rest of the start runs. The part of the app
 * in this repository installs none.
 */
package unnamed;

public final class StartupHooks {
    private StartupHooks() {
    }

    public static void install() {
    }
}
