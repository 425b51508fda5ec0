/*
 * Maps hex-named fields to Android resource identifier ints, and each field's decimal value equals
 * the hex in its name: id7f130fc3 holds 2131955651, which is 0x7f130fc3. In Android's packed id
 * layout, the top byte 0x7f marks the app package, the next byte 0x13 the resource type, and the
 * low 16 bits the entry, so every field here shares one type.
 */
package unnamed;

// Android resource identifiers.
public final class ResourceIds29 {
    /**
     * These fields are public, static and not final, so code can overwrite an id at runtime, and
     * readers then get the last value stored.
     */
    public static int id7f130fc3 = 2131955651;

    public static int id7f130fc4 = 2131955652;

    public static int id7f130fc5 = 2131955653;

    public static int id7f130fc6 = 2131955654;

    public static int id7f131012 = 2131955730;

    public static int id7f131013 = 2131955731;

    public static int id7f131014 = 2131955732;

    public static int id7f131015 = 2131955733;

    public static int id7f131061 = 2131955809;

    public static int id7f13106a = 2131955818;

    public static int id7f13106b = 2131955819;

    public static int id7f13106e = 2131955822;

    public static int id7f131b9d = 2131958685;

    public static int id7f13209d = 2131959965;

    public static int id7f1321fb = 2131960315;

    /**
     * From here the values drop back to lower ids, so the fields are not in numeric order. Find an
     * entry by its name, not by its position.
     */
    public static int id7f13060e = 2131953166;

    public static int id7f130c1f = 2131954719;

    public static int id7f130d7c = 2131955068;

    public static int id7f130d7d = 2131955069;

    public static int id7f130d80 = 2131955072;

    public static int id7f130d81 = 2131955073;

    public static int id7f130d82 = 2131955074;

    public static int id7f130d85 = 2131955077;

    public static int id7f130d87 = 2131955079;

    public static int id7f130d89 = 2131955081;

    public static int id7f130d8e = 2131955086;

    public static int id7f130da4 = 2131955108;

    public static int id7f130da5 = 2131955109;

    public static int id7f130da6 = 2131955110;

    public static int id7f130da9 = 2131955113;

    public static int id7f130daa = 2131955114;

    public static int id7f130e1c = 2131955228;

    public static int id7f130e6e = 2131955310;

    public static int id7f130e72 = 2131955314;

    public static int id7f130eb0 = 2131955376;

    public static int id7f130ed2 = 2131955410;

    public static int id7f130ed3 = 2131955411;

    public static int id7f130ed4 = 2131955412;

    public static int id7f130ed5 = 2131955413;

    public static int id7f130f69 = 2131955561;

    /**
     * This entry comes last, yet its value, 2131955650, is one below id7f130fc3 at the top of the
     * class.
     */
    public static int id7f130fc2 = 2131955650;
}
