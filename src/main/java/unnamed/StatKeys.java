/*
 * Builds a set of string keys when the class loads by joining one common prefix with fixed
 * suffixes, so every key starts with the same text. The static initializer runs a sequence of
 * InitMarker calls before and after the assignments. The keys receive their values only inside
 * that block, and Java runs the block on first access to the class.
 */
package unnamed;

public class StatKeys {
    /**
     * Assigned once in the static block before any key is built; each key copies its value at that
     * moment, so a later change to prefix would not alter existing keys.
     */
    private static String prefix;

    /**
     * Unlike the other keys, this one is not final, so any code can reassign it after the class
     * loads.
     */
    public static String isDebugKey;

    /**
     * Holds the prefix followed by "_install"; the version-name and start-time keys use the same
     * pattern with their own suffixes.
     */
    public static final String INSTALL_KEY;

    public static final String VERSION_NAME_KEY;

    public static final String START_TIME_KEY;

    static {
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.mark();
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.mark();
        InitMarker.mark();
        InitMarker.mark();
        InitMarker.mark();
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.markWith(0);
        InitMarker.mark();
        InitMarker.mark();
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.markWith(0);
        InitMarker.markWith(0);
        InitMarker.mark();
        InitMarker.mark();
        InitMarker.mark();
        InitMarker.mark();
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.mark();
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.mark();
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.markWith(0);
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.mark();
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.mark();
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.mark();
        InitMarker.markWith(0);
        InitMarker.markWith(0);
        InitMarker.mark();
        // All stat keys share a common prefix.
        prefix = "thingSmart_stat";
        // The prefix must be set before these concatenations; if they ran first, Java would render
        // the null prefix as the text "null" at the start of each key.
        isDebugKey = prefix + "_isdebug";
        INSTALL_KEY = prefix + "_install";
        VERSION_NAME_KEY = prefix + "_version_name";
        START_TIME_KEY = prefix + "_start_time";
        InitMarker.mark();
        InitMarker.markWith(0);
    }
}
