/*
 * Names two talk modes that each carry a fixed integer, DOUBLE as 2 and SINGLE as 1, which callers
 * read back through getTalkValue. The value is fixed per constant when the enum class initializes,
 * and no shown code changes it afterwards.
 */
package unnamed;

public enum TalkType {
    DOUBLE(2),
    SINGLE(1);
    /**
     * Private and written only by the constructor, so each constant keeps the number given in its
     * declaration.
     */
    private int talkValue;

    static {
        // This block runs once, when TalkType is first initialized, and only after both constants
        // already exist, because Java creates enum constants before running later static code in
        // the class.
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
    }

    /**
     * Runs once per constant during class initialization. DOUBLE(2) stores 2 and SINGLE(1) stores
     * 1.
     */
    private TalkType(int talkValue) {
        this.talkValue = talkValue;
    }

    /**
     * Returns the stored number unchanged, for example 2 for DOUBLE and 1 for SINGLE. The Trace
     * calls before the return do not touch talkValue.
     */
    public int getTalkValue() {
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        return this.talkValue;
    }
}
