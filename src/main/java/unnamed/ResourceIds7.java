/*
 * Holds a flat table of int values in public static fields, with no methods or behaviour.
 */
package unnamed;

public final class ResourceIds7 {
    /**
     * These fields are not final, so any code can reassign them at run time. Because they are not
     * compile-time constants, other classes read the current value rather than a copy inlined when
     * they were compiled.
     */
    public static int idA = 2131366001;
    public static int idB = 2131366396;
    public static int idC = 2131366416;
    public static int idD = 2131366703;
    public static int idE = 2131367059;
    public static int idF = 2131367124;
    public static int idG = 2131367131;
    public static int idH = 2131367132;
    public static int idI = 2131367143;
    public static int idJ = 2131367174;
    public static int idK = 2131367205;
    public static int idL = 2131367218;
    public static int idM = 2131367226;
    public static int idN = 2131367227;
    public static int idO = 2131367254;
    public static int idP = 2131367305;
    public static int idQ = 2131367383;
    public static int idR = 2131367412;
    public static int idS = 2131367478;
    public static int idT = 2131367890;
    public static int idU = 2131367956;
    public static int idV = 2131368081;
    public static int idW = 2131368225;
    public static int idX = 2131368228;
    public static int idY = 2131368244;
    public static int idZ = 2131368253;
    /**
     * The lower-case group is declared after the upper-case one but holds smaller values. idLowerA
     * through idLowerJ alternate with their ...0 partners, and those partners continue upward from
     * just above idZ.
     */
    public static int idLowerA = 2131362380;
    public static int idLowerA0 = 2131368282;
    public static int idLowerB = 2131362417;
    public static int idLowerB0 = 2131368314;
    public static int idLowerC = 2131362421;
    public static int idLowerC0 = 2131368335;
    public static int idLowerD = 2131362568;
    public static int idLowerD0 = 2131368368;
    public static int idLowerE = 2131362750;
    public static int idLowerE0 = 2131368443;
    public static int idLowerF = 2131363241;
    public static int idLowerF0 = 2131368444;
    public static int idLowerG = 2131363242;
    public static int idLowerG0 = 2131368529;
    public static int idLowerH = 2131363866;
    public static int idLowerH0 = 2131368555;
    public static int idLowerI = 2131363869;
    public static int idLowerI0 = 2131368557;
    public static int idLowerJ = 2131363873;
    public static int idLowerJ0 = 2131368647;
    /**
     * From idLowerK on there is no ...0 partner, and the values keep rising up to idLowerZ, which
     * is still below idA. Every value in the table is distinct, though nothing here enforces that.
     */
    public static int idLowerK = 2131363887;
    public static int idLowerL = 2131364008;
    public static int idLowerM = 2131364042;
    public static int idLowerN = 2131364046;
    public static int idLowerO = 2131364076;
    public static int idLowerP = 2131364150;
    public static int idLowerQ = 2131364324;
    public static int idLowerR = 2131364410;
    public static int idLowerS = 2131364590;
    public static int idLowerT = 2131364619;
    public static int idLowerU = 2131364786;
    public static int idLowerV = 2131364796;
    public static int idLowerW = 2131364804;
    public static int idLowerX = 2131364981;
    public static int idLowerY = 2131365768;
    public static int idLowerZ = 2131365792;
    /** The scan-device sheet's root and close icon. */
    public static int cl_root = com.calverex.smart.R.id.cl_root;
    public static int iv_close = com.calverex.smart.R.id.iv_close;
}
