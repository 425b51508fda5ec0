/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

/**
 * A static holder of empty hook methods, plus two helpers with real bodies: newTraceId and isPad.
 * The overloads that take an int ignore it, so a call site pays only for the call and its
 * argument.
 */
public final class Tracer {
    /**
     * The private constructor stops instances; every member is static.
     */
    private Tracer() {
    }

    /** A new random id that links the events of one user action. */
    public static String newTraceId() {
        // Each call draws a fresh type-4 random UUID, so two calls give different ids in practice;
        // the string has the 36-character form with hyphens.
        return java.util.UUID.randomUUID().toString();
    }

    /** True on a tablet-sized screen (smallest width of 600dp or more). */
    public static boolean isPad() {
        // Resources.getSystem needs no app context, so this works from static code. The smallest
        // width is the shorter side of the screen and doesn't change with rotation, so a phone in
        // landscape still gives false. For example, a screen 411dp on its short side gives false
        // and one 800dp on its short side gives true.
        return android.content.res.Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static void start() {
    }

    public static void a() {
    }

    public static void advance(int value) {
    }

    public static void b(int value) {
    }

    public static void check(int value) {
    }

    public static void checkpoint(int value) {
    }

    public static void count(int value) {
    }

    public static void enter() {
    }

    public static void enter(int value) {
    }

    public static void exit() {
    }

    public static void flag(int value) {
    }

    public static void flush() {
    }

    public static void mark() {
    }

    public static void mark(int value) {
    }

    public static void markAt(int value) {
    }

    public static void markCode(int value) {
    }

    public static void markLevel(int value) {
    }

    public static void markValue(int value) {
    }

    public static void markWith(int value) {
    }

    public static void note(int value) {
    }

    public static void probe() {
    }

    public static void probe(int value) {
    }

    public static void pulse() {
    }

    public static void pulse(int value) {
    }

    public static void record(int value) {
    }

    public static void stamp() {
    }

    public static void step() {
    }

    public static void step(int value) {
    }

    public static void stepBy(int value) {
    }

    public static void tick() {
    }

    public static void tick(int value) {
    }

    public static void tickBy(int value) {
    }

    public static void touch() {
    }

    public static void touch(int value) {
    }

    public static void touchLevel(int value) {
    }

    public static void trace() {
    }

    public static void trace(int value) {
    }

    public static void traceAt(int value) {
    }

    public static void traceCode(int value) {
    }

    public static void traceFlag(int value) {
    }

    public static void traceInt(int value) {
    }

    public static void traceLevel(int value) {
    }

    public static void traceValue(int value) {
    }
}
