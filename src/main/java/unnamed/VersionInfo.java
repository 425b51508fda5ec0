/*
 * Supplies a fixed version string through a single static method. The method runs a long,
 * unconditional sequence of AnnotatedLines.step() and stepBy(0) calls, none of which receives or
 * yields a value used here, and then returns a literal. Every call therefore gives the same
 * string.
 */
package unnamed;

/**
 * There is no instance state, so nothing has to be constructed or set up before getVersion is
 * called.
 */
public class VersionInfo {
    /**
     * The result never depends on call order or on how many times the method has already run. All
     * the AnnotatedLines calls run before the return on every call, so whatever they do is
     * repeated each time.
     */
    public static String getVersion() {
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        // The literal has three dot-separated numeric parts, so compare versions part by part as
        // numbers. Whole-string comparison ranks 3.53.35 below 3.6.0, because the character 5
        // sorts before 6, even though 53 is numerically greater than 6.
        return "3.53.35";
    }
}
