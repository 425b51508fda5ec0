/*
 * Copies five extra view ids from R.id into reassignable public static fields when the class is
 * initialized.
 */
package unnamed;

public final class ExtraResourceIds2 {
    public static int idExtraA = R.id.idextraA;
    public static int idExtraB = R.id.idextraB;
    public static int idExtraC = R.id.idextraC;
    public static int idExtraD = R.id.idextraD;
    public static int idExtraE = R.id.idextraE;
}
