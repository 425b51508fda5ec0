/*
 * Exposes view ids from the generated R.id class as public static int fields, split into an upper
 * group and a lower group. Each field is copied once, when the class is initialized. The fields
 * are not final, so any code can reassign one, and every later reader sees the new value instead
 * of the R.id entry.
 */
package unnamed;

/**
 * Callers read ids through these fields rather than through R.id directly, so a reassigned field
 * changes the id everywhere it is read.
 */
public final class ResourceIds28 {
    /**
     * The upper group runs from A to V, twenty-two fields, each paired with the R.id entry of the
     * same letter.
     */
    public static int idGroupUpperA = R.id.groupUpperA;
    public static int idGroupUpperB = R.id.groupUpperB;
    public static int idGroupUpperC = R.id.groupUpperC;
    public static int idGroupUpperD = R.id.groupUpperD;
    public static int idGroupUpperE = R.id.groupUpperE;
    public static int idGroupUpperF = R.id.groupUpperF;
    public static int idGroupUpperG = R.id.groupUpperG;
    public static int idGroupUpperH = R.id.groupUpperH;
    public static int idGroupUpperI = R.id.groupUpperI;
    public static int idGroupUpperJ = R.id.groupUpperJ;
    public static int idGroupUpperK = R.id.groupUpperK;
    public static int idGroupUpperL = R.id.groupUpperL;
    public static int idGroupUpperM = R.id.groupUpperM;
    public static int idGroupUpperN = R.id.groupUpperN;
    public static int idGroupUpperO = R.id.groupUpperO;
    public static int idGroupUpperP = R.id.groupUpperP;
    public static int idGroupUpperQ = R.id.groupUpperQ;
    public static int idGroupUpperR = R.id.groupUpperR;
    public static int idGroupUpperS = R.id.groupUpperS;
    public static int idGroupUpperT = R.id.groupUpperT;
    public static int idGroupUpperU = R.id.groupUpperU;
    public static int idGroupUpperV = R.id.groupUpperV;

    /**
     * The lower group covers all twenty-six letters from A to Z, four more entries than the upper
     * group above, which ends at V.
     */
    public static int idGroupLowerA = R.id.groupLowerA;
    public static int idGroupLowerB = R.id.groupLowerB;
    public static int idGroupLowerC = R.id.groupLowerC;
    public static int idGroupLowerD = R.id.groupLowerD;
    public static int idGroupLowerE = R.id.groupLowerE;
    public static int idGroupLowerF = R.id.groupLowerF;
    public static int idGroupLowerG = R.id.groupLowerG;
    public static int idGroupLowerH = R.id.groupLowerH;
    public static int idGroupLowerI = R.id.groupLowerI;
    public static int idGroupLowerJ = R.id.groupLowerJ;
    public static int idGroupLowerK = R.id.groupLowerK;
    public static int idGroupLowerL = R.id.groupLowerL;
    public static int idGroupLowerM = R.id.groupLowerM;
    public static int idGroupLowerN = R.id.groupLowerN;
    public static int idGroupLowerO = R.id.groupLowerO;
    public static int idGroupLowerP = R.id.groupLowerP;
    public static int idGroupLowerQ = R.id.groupLowerQ;
    public static int idGroupLowerR = R.id.groupLowerR;
    public static int idGroupLowerS = R.id.groupLowerS;
    public static int idGroupLowerT = R.id.groupLowerT;
    public static int idGroupLowerU = R.id.groupLowerU;
    public static int idGroupLowerV = R.id.groupLowerV;
    public static int idGroupLowerW = R.id.groupLowerW;
    public static int idGroupLowerX = R.id.groupLowerX;
    public static int idGroupLowerY = R.id.groupLowerY;
    /**
     * This is the last field of the lower group; a new letter needs a matching entry in R.id or
     * the class will not compile.
     */
    public static int idGroupLowerZ = R.id.groupLowerZ;
}
