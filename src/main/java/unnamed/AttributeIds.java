/*
 * Holds static integer tables that a static initializer sets once: attributeIds with 14 entries,
 * extraAttributeIds with 6, named int positions and a zero fallbackId.
 */
package unnamed;

/**
 * The fields are public, static and not final, so other code can reassign them after the
 * initializer runs.
 */
public final class AttributeIds {
    public static int fallbackId;
    public static int indexOne;
    public static int indexEight;
    public static int indexNine;
    public static int indexTen;
    public static int indexEleven;
    public static int indexTwelve;
    public static int indexThirteen;
    public static int[] attributeIds;
    public static int[] extraAttributeIds;

    
    static {
        // indexOne and indexEight through indexThirteen all fall within attributeIds, whose
        // indexes run from 0 to 13, so indexThirteen names its last entry.
        indexOne = 1;
        indexEight = 8;
        indexNine = 9;
        indexTen = 10;
        indexEleven = 11;
        indexTwelve = 12;
        indexThirteen = 13;
        attributeIds = new int[] {16842948, 16842964, 2130969417, 2130969983, 2130970090, 2130970360, 2130970407, 2130970408,
                2130970638, 2130970639, 2130970640, 2130970641, 2130970642, 2130970643};
        fallbackId = 0;
        extraAttributeIds = new int[] {2130970830, 2130970831, 2130970832, 2130970833, 2130970834, 2130970835};
    }
}
