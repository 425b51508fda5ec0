/*
 * Exposes five view resource ids as mutable static fields, read from R when the class initializes.
 */
package unnamed;

public final class ResourceIds3 {

    public static int idOne = R.id.controlIndicatorView;
    public static int idTwo = R.id.controlSimpleDraweeView;
    public static int idThree = R.id.dataLayout;
    public static int idFour = R.id.productInfoTv;
    public static int idFive = R.id.productInfoTv2;
}
