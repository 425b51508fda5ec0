/*
 * Holds eleven public static int fields with fixed hexadecimal values; because they are not final,
 * any code can reassign them at runtime, and readers get the current value.
 */
package unnamed;

/** Android resource ids. */
public final class ResourceIds5
{
    public static int resourceId1 = 0x7f06008e;
    public static int resourceId2 = 0x7f06009f;
    public static int resourceId3 = 0x7f06042c;
    public static int resourceId4 = 0x7f0604e4;
    public static int resourceId5 = 0x7f060522;
    public static int resourceId6 = 0x7f060524;
    public static int resourceId7 = 0x7f060543;
    public static int resourceId8 = 0x7f06056d;
    public static int resourceId9 = 0x7f060572;
    public static int resourceId10 = 0x7f060590;
    public static int resourceId11 = 0x7f060749;
}
