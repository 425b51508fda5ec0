/*
 * Holds int resource identifiers as public static fields, split into an upper-case-suffix group
 * and a lower-case-suffix group, for other code to read by name.
 */
package unnamed;

/**
 * Declared final, so it cannot be subclassed; it has no instance state and is used only through
 * its static fields.
 */
public final class ResourceIds6 {
    /**
     * The fields are not final, so they are not compile-time constants: each read loads the
     * current value, and an assignment anywhere changes what every reader sees.
     */
    public static int resIdA = 2131956659;
    public static int resIdB = 2131956660;
    public static int resIdC = 2131956661;
    public static int resIdD = 2131957034;
    public static int resIdE = 2131957035;
    public static int resIdF = 2131957036;
    public static int resIdG = 2131957287;
    public static int resIdH = 2131957290;
    public static int resIdI = 2131957291;
    public static int resIdJ = 2131958139;
    public static int resIdK = 2131958545;
    public static int resIdL = 2131959203;
    /**
     * Second group, named by lower-case suffix; as in the first group, its values rise with the
     * suffix letter.
     */
    public static int resIdLowerA = 2131952560;
    public static int resIdLowerB = 2131952976;
    public static int resIdLowerC = 2131953122;
    public static int resIdLowerD = 2131953592;
    public static int resIdLowerE = 2131953888;
    public static int resIdLowerF = 2131953984;
    public static int resIdLowerG = 2131955294;
    public static int resIdLowerH = 2131956018;
    public static int resIdLowerI = 2131956281;
    public static int resIdLowerJ = 2131956282;
    public static int resIdLowerK = 2131956290;
    public static int resIdLowerL = 2131956520;
    public static int resIdLowerM = 2131956613;
    public static int resIdLowerN = 2131956642;
    public static int resIdLowerO = 2131956643;
    public static int resIdLowerP = 2131956644;
    public static int resIdLowerQ = 2131956645;
    public static int resIdLowerR = 2131956646;
    public static int resIdLowerS = 2131956647;
    public static int resIdLowerT = 2131956648;
    public static int resIdLowerU = 2131956650;
    public static int resIdLowerV = 2131956651;
    public static int resIdLowerW = 2131956652;
    public static int resIdLowerX = 2131956653;
    public static int resIdLowerY = 2131956656;
    public static int resIdLowerZ = 2131956657;
}
