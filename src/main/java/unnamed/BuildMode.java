/*
 * Converts between the string codes "0", "1" and "2" and three mode constants. Each constant keeps
 * its code in type, getType returns it, and getByValue goes the other way by scanning values() for
 * the constant whose code equals the given string. isEnableOrDisable separates the two toggle
 * modes, DISABLE and ENABLE, from EXEC. The constants hold no other state, and each method
 * computes its result into a local or returns it directly, so the Tracer calls around that work
 * never change what a method returns.
 */
package unnamed;

import androidx.annotation.Nullable;

/**
 * The codes must stay distinct, because getByValue returns the first constant whose code matches.
 * Reusing a code would make the later constant unreachable by lookup.
 */
public enum BuildMode {
    /**
     * The code string, not the ordinal, is the value exchanged with callers. Reordering the
     * constants changes ordinal() and the scan order of getByValue, but not which constant a code
     * maps to.
     */
    DISABLE("0"),
    ENABLE("1"),
    EXEC("2");
    
    /**
     * The string code given to the constructor, set once and final. getByValue compares against it
     * and getType hands it out.
     */
    private final String type;

    static {
        // Java creates the three constants before this static block runs. The block calls only
        // Tracer and reads or writes nothing in this enum, so no constant depends on it.
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
    }

    /**
     * Stores the code as given, without checking it. Keeping the codes distinct is left to the
     * constant declarations.
     */
    BuildMode(String type) {
        this.type = type;
    }

    /**
     * Returns the constant whose code equals value exactly, with case and whitespace counted. For
     * example, "2" gives EXEC, while "3", " 2" and null give null. values() returns a new array on
     * each call, so each lookup allocates a three-element copy before scanning it.
     */
    @Nullable
    public static BuildMode getByValue(String value) {
        for (BuildMode buildMode : values()) {
            // equals is called on the constant's own code, never on value. A null argument therefore
            // just fails to match every constant and does not throw.
            if (buildMode.getType().equals(value)) {
                Tracer.markValue(0);
                Tracer.mark();
                Tracer.markValue(0);
                Tracer.markValue(0);
                Tracer.mark();
                Tracer.markValue(0);
                Tracer.markValue(0);
                Tracer.mark();
                Tracer.markValue(0);
                Tracer.markValue(0);
                Tracer.mark();
                Tracer.markValue(0);
                Tracer.mark();
                Tracer.markValue(0);
                Tracer.mark();
                Tracer.markValue(0);
                Tracer.mark();
                Tracer.markValue(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markValue(0);
                Tracer.markValue(0);
                Tracer.mark();
                // Returns on the first match in declaration order; with distinct codes there is at
                // most one match. For "1" the scan checks DISABLE, then matches ENABLE and returns
                // it.
                return buildMode;
            }
        }
        // Reached only when no code matched, including a null argument.
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        // Callers must check for null before using the result, as the @Nullable annotation on this
        // method warns.
        return null;
    }

    /**
     * Copies the field into a local first. The value returned is that local, and the Tracer calls
     * that follow cannot alter it.
     */
    public String getType() {
        String type = this.type;
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        return type;
    }

    /**
     * Returns true for the two toggle modes and false for EXEC. Any constant added later will also
     * get false unless it is listed in the comparison below.
     */
    public boolean isEnableOrDisable() {
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        // Identity comparison is enough because each enum constant is a single instance. DISABLE
        // and ENABLE give true; EXEC gives false.
        boolean enableOrDisable = this == ENABLE || this == DISABLE;
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        // Returns the flag computed above. The Tracer calls between the comparison and this return
        // do not touch enableOrDisable.
        return enableOrDisable;
    }
}
