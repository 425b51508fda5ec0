/*
 * Colour resource ids of black at 10% to 90% opacity (alpha1 to alpha9).
 */
package unnamed;

/**
 * Holds nine colour resource ids in static fields that aren't final, so code anywhere can reassign
 * one, and every later reader then gets that new id rather than the original resource.
 */
public final class AlphaColorRes {
    public static int alpha1 = R.color.black_alpha_1;
    public static int alpha2 = R.color.black_alpha_2;
    public static int alpha3 = R.color.black_alpha_3;
    public static int alpha4 = R.color.black_alpha_4;
    public static int alpha5 = R.color.black_alpha_5;
    public static int alpha6 = R.color.black_alpha_6;
    public static int alpha7 = R.color.black_alpha_7;
    public static int alpha8 = R.color.black_alpha_8;
    public static int alpha9 = R.color.black_alpha_9;
}
