/*
 * Groups public static int resource ids under letter-suffixed names. The fields are not final, so
 * any class can reassign them at run time, and readers always see the current value because the
 * compiler does not inline them.
 */
package unnamed;

public final class ResourceIds14 {
    /**
     * Uppercase-suffixed series from A to K, eleven ids, rising with the letter.
     */
    public static int resIdA = 2131367541;
    public static int resIdB = 2131367556;
    public static int resIdC = 2131367724;
    public static int resIdD = 2131367926;
    public static int resIdE = 2131368043;
    public static int resIdF = 2131368044;
    public static int resIdG = 2131368074;
    public static int resIdH = 2131368101;
    public static int resIdI = 2131368206;
    public static int resIdJ = 2131368243;
    public static int resIdK = 2131368441;
    /**
     * Lowercase-suffixed series covers every letter from a to z and also rises with the letter;
     * all of its values are below those of the uppercase series.
     */
    public static int resIdLowerA = 2131362003;
    public static int resIdLowerB = 2131363635;
    public static int resIdLowerC = 2131363910;
    public static int resIdLowerD = 2131363912;
    public static int resIdLowerE = 2131363913;
    public static int resIdLowerF = 2131363914;
    public static int resIdLowerG = 2131363982;
    public static int resIdLowerH = 2131364051;
    public static int resIdLowerI = 2131364150;
    public static int resIdLowerJ = 2131364659;
    public static int resIdLowerK = 2131364669;
    public static int resIdLowerL = 2131364674;
    public static int resIdLowerM = 2131364695;
    public static int resIdLowerN = 2131364782;
    public static int resIdLowerO = 2131364851;
    public static int resIdLowerP = 2131364874;
    public static int resIdLowerQ = 2131365937;
    public static int resIdLowerR = 2131365938;
    public static int resIdLowerS = 2131365946;
    public static int resIdLowerT = 2131365947;
    public static int resIdLowerU = 2131365974;
    public static int resIdLowerV = 2131365990;
    public static int resIdLowerW = 2131366037;
    public static int resIdLowerX = 2131366697;
    public static int resIdLowerY = 2131366851;
    /**
     * Last field, with the largest value of the lowercase series, still smaller than resIdA.
     */
    public static int resIdLowerZ = 2131367362;
}
