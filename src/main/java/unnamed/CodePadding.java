/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class CodePadding {
    private CodePadding() {
    }

    public static void step() {
    }

    public static void stepBy(int value) {
    }
}
