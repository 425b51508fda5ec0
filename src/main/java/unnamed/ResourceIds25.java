/*
 * Holds a flat table of int resource ids, one public static field each, for other code to read by
 * name. Each field's name is "id" followed by the eight hex digits of its own value, so a name and
 * its value must always change together. The fields are not final, so they are not compile-time
 * constants: readers fetch them at run time, they cannot serve as switch case labels, and an
 * assignment anywhere changes what every later reader sees. There are no methods and no state
 * beyond these fields.
 */
package unnamed;

/**
 * 资源 ID 常量类。
 */
public final class ResourceIds25 {

    /**
     * Worked check of the naming rule: 0x7f0a05b5 is 0x7f0a0000 (2131361792) plus 0x05b5 (1461),
     * giving 2131363253.
     */
    public static int id7f0a05b5 = 2131363253;

    /**
     * Same rule: 0x0ce3 is 3299, and 2131361792 + 3299 = 2131365091; nothing checks the pairing,
     * so a typo in either the name or the value goes unnoticed.
     */
    public static int id7f0a0ce3 = 2131365091;

    /**
     * Declaration order is not value order: rows run through interleaved ranges (0x05.., 0x0c..,
     * 0x14.., 0x18.. at the start), so neighbours in the source are not neighbours in value.
     */
    public static int id7f0a14ed = 2131367149;

    /**
     * 0x1852 is 6226, so the value is 2131361792 + 6226 = 2131368018, the largest of this first
     * row of four.
     */
    public static int id7f0a1852 = 2131368018;

    public static int id7f0a05bb = 2131363259;

    public static int id7f0a0ce4 = 2131365092;

    public static int id7f0a14fb = 2131367163;

    public static int id7f0a189b = 2131368091;

    public static int id7f0a05c3 = 2131363267;

    public static int id7f0a0ce5 = 2131365093;

    public static int id7f0a1503 = 2131367171;

    public static int id7f0a18a7 = 2131368103;

    public static int id7f0a05cb = 2131363275;

    public static int id7f0a0ce6 = 2131365094;

    public static int id7f0a1526 = 2131367206;

    public static int id7f0a18b2 = 2131368114;

    public static int id7f0a0615 = 2131363349;

    public static int id7f0a0ce7 = 2131365095;

    public static int id7f0a1528 = 2131367208;

    public static int id7f0a18b4 = 2131368116;

    public static int id7f0a0616 = 2131363350;

    public static int id7f0a0ce8 = 2131365096;

    public static int id7f0a1540 = 2131367232;

    public static int id7f0a18b7 = 2131368119;

    public static int id7f0a0617 = 2131363351;

    public static int id7f0a0ce9 = 2131365097;

    public static int id7f0a1541 = 2131367233;

    public static int id7f0a18b8 = 2131368120;

    public static int id7f0a0619 = 2131363353;

    public static int id7f0a0d50 = 2131365200;

    public static int id7f0a1543 = 2131367235;

    public static int id7f0a18b9 = 2131368121;

    public static int id7f0a061a = 2131363354;

    public static int id7f0a0d51 = 2131365201;

    public static int id7f0a1545 = 2131367237;

    public static int id7f0a18ba = 2131368122;

    public static int id7f0a061c = 2131363356;

    public static int id7f0a0d52 = 2131365202;

    public static int id7f0a1547 = 2131367239;

    public static int id7f0a18bb = 2131368123;

    public static int id7f0a06e3 = 2131363555;

    public static int id7f0a0d58 = 2131365208;

    public static int id7f0a1548 = 2131367240;

    public static int id7f0a18bc = 2131368124;

    public static int id7f0a06e6 = 2131363558;

    public static int id7f0a0d8b = 2131365259;

    public static int id7f0a1549 = 2131367241;

    public static int id7f0a18bf = 2131368127;

    public static int id7f0a075a = 2131363674;

    public static int id7f0a0d8c = 2131365260;

    public static int id7f0a1555 = 2131367253;

    public static int id7f0a18c0 = 2131368128;

    public static int id7f0a07be = 2131363774;

    public static int id7f0a0eae = 2131365550;

    public static int id7f0a1565 = 2131367269;

    public static int id7f0a18c1 = 2131368129;

    public static int id7f0a07f4 = 2131363828;

    public static int id7f0a0eb5 = 2131365557;

    public static int id7f0a1566 = 2131367270;

    public static int id7f0a18d0 = 2131368144;

    public static int id7f0a083a = 2131363898;

    public static int id7f0a0eb7 = 2131365559;

    public static int id7f0a156f = 2131367279;

    public static int id7f0a18f7 = 2131368183;

    public static int id7f0a083c = 2131363900;

    public static int id7f0a0ee9 = 2131365609;

    public static int id7f0a1593 = 2131367315;

    public static int id7f0a191b = 2131368219;

    public static int id7f0a083d = 2131363901;

    public static int id7f0a103d = 2131365949;

    public static int id7f0a1595 = 2131367317;

    public static int id7f0a191c = 2131368220;

    public static int id7f0a083e = 2131363902;

    public static int id7f0a103e = 2131365950;

    public static int id7f0a1597 = 2131367319;

    public static int id7f0a194c = 2131368268;

    public static int id7f0a083f = 2131363903;

    public static int id7f0a103f = 2131365951;

    public static int id7f0a1599 = 2131367321;

    public static int id7f0a194f = 2131368271;

    public static int id7f0a0841 = 2131363905;

    public static int id7f0a1040 = 2131365952;

    public static int id7f0a159b = 2131367323;

    /**
     * Largest value in the table: 0x198f is 6543, giving 2131368335; every field lies between
     * 2131361861 and this, all sharing the upper half 0x7f0a, and all stay below Integer.MAX_VALUE
     * (2147483647), so each is a positive int.
     */
    public static int id7f0a198f = 2131368335;

    public static int id7f0a084c = 2131363916;

    public static int id7f0a1043 = 2131365955;

    public static int id7f0a159c = 2131367324;

    /**
     * From here some rows hold three fields instead of four, so a field's position in the source
     * does not map to a fixed hex column.
     */
    public static int id7f0a08d0 = 2131364048;

    public static int id7f0a1046 = 2131365958;

    public static int id7f0a15a3 = 2131367331;

    public static int id7f0a08d7 = 2131364055;

    public static int id7f0a1047 = 2131365959;

    public static int id7f0a15a6 = 2131367334;

    public static int id7f0a08ec = 2131364076;

    public static int id7f0a1072 = 2131366002;

    public static int id7f0a15cc = 2131367372;

    public static int id7f0a08f0 = 2131364080;

    public static int id7f0a10b7 = 2131366071;

    public static int id7f0a15f4 = 2131367412;

    /**
     * Smallest value in the table: 0x0045 is 69, so 2131361792 + 69 = 2131361861, yet it appears
     * well after larger ids such as id7f0a05b5, so search the whole class rather than assuming
     * sorted order.
     */
    public static int id7f0a0045 = 2131361861;

    public static int id7f0a08f9 = 2131364089;

    public static int id7f0a10c3 = 2131366083;

    public static int id7f0a1640 = 2131367488;

    public static int id7f0a004f = 2131361871;

    public static int id7f0a0926 = 2131364134;

    public static int id7f0a10fa = 2131366138;

    public static int id7f0a1643 = 2131367491;

    public static int id7f0a0096 = 2131361942;

    public static int id7f0a0930 = 2131364144;

    public static int id7f0a110e = 2131366158;

    public static int id7f0a1669 = 2131367529;

    public static int id7f0a0097 = 2131361943;

    public static int id7f0a095f = 2131364191;

    public static int id7f0a1116 = 2131366166;

    public static int id7f0a166e = 2131367534;

    public static int id7f0a0098 = 2131361944;

    public static int id7f0a097b = 2131364219;

    public static int id7f0a1117 = 2131366167;

    public static int id7f0a1675 = 2131367541;

    /**
     * 0x0099 is 153, giving 2131361945; the five fields id7f0a0096 to id7f0a009a are one apart in
     * value even though three other fields sit between each of them in the source.
     */
    public static int id7f0a0099 = 2131361945;

    public static int id7f0a098a = 2131364234;

    public static int id7f0a1138 = 2131366200;

    public static int id7f0a1683 = 2131367555;

    public static int id7f0a009a = 2131361946;

    public static int id7f0a098c = 2131364236;

    public static int id7f0a1139 = 2131366201;

    public static int id7f0a16b0 = 2131367600;

    /**
     * The column starting here climbs by one per row, from 2131362038 to 2131362046 for 0x00f6 to
     * 0x00fe.
     */
    public static int id7f0a00f6 = 2131362038;

    public static int id7f0a0993 = 2131364243;

    public static int id7f0a113a = 2131366202;

    public static int id7f0a16ba = 2131367610;

    public static int id7f0a00f7 = 2131362039;

    public static int id7f0a09a3 = 2131364259;

    public static int id7f0a116a = 2131366250;

    public static int id7f0a16ef = 2131367663;

    public static int id7f0a00f8 = 2131362040;

    public static int id7f0a09bd = 2131364285;

    public static int id7f0a116c = 2131366252;

    public static int id7f0a16f0 = 2131367664;

    public static int id7f0a00f9 = 2131362041;

    public static int id7f0a09e2 = 2131364322;

    public static int id7f0a1189 = 2131366281;

    public static int id7f0a16f1 = 2131367665;

    public static int id7f0a00fa = 2131362042;

    public static int id7f0a09ec = 2131364332;

    public static int id7f0a118a = 2131366282;

    public static int id7f0a16f3 = 2131367667;

    public static int id7f0a00fb = 2131362043;

    public static int id7f0a0a25 = 2131364389;

    public static int id7f0a1205 = 2131366405;

    public static int id7f0a1706 = 2131367686;

    public static int id7f0a00fc = 2131362044;

    public static int id7f0a0a4b = 2131364427;

    public static int id7f0a122d = 2131366445;

    public static int id7f0a174a = 2131367754;

    public static int id7f0a00fd = 2131362045;

    public static int id7f0a0a4c = 2131364428;

    public static int id7f0a126f = 2131366511;

    public static int id7f0a174b = 2131367755;

    public static int id7f0a00fe = 2131362046;

    public static int id7f0a0a77 = 2131364471;

    public static int id7f0a1271 = 2131366513;

    public static int id7f0a1756 = 2131367766;

    /**
     * 0x0100 is 256, giving 2131362048; the step from id7f0a00fe (2131362046) passes over 0x00ff,
     * so values need not be consecutive.
     */
    public static int id7f0a0100 = 2131362048;

    public static int id7f0a0a87 = 2131364487;

    public static int id7f0a12b4 = 2131366580;

    public static int id7f0a1762 = 2131367778;

    public static int id7f0a0311 = 2131362577;

    public static int id7f0a0aba = 2131364538;

    public static int id7f0a12b7 = 2131366583;

    public static int id7f0a1778 = 2131367800;

    /**
     * 0x037c is 892, so 2131361792 + 892 = 2131362684; the next entry in this column, id7f0a037e,
     * is two higher at 2131362686.
     */
    public static int id7f0a037c = 2131362684;

    public static int id7f0a0ac0 = 2131364544;

    public static int id7f0a136e = 2131366766;

    public static int id7f0a178c = 2131367820;

    public static int id7f0a037e = 2131362686;

    public static int id7f0a0af2 = 2131364594;

    public static int id7f0a136f = 2131366767;

    public static int id7f0a178d = 2131367821;

    public static int id7f0a0422 = 2131362850;

    public static int id7f0a0b28 = 2131364648;

    public static int id7f0a1493 = 2131367059;

    public static int id7f0a179b = 2131367835;

    public static int id7f0a0513 = 2131363091;

    public static int id7f0a0b29 = 2131364649;

    public static int id7f0a1494 = 2131367060;

    public static int id7f0a179c = 2131367836;

    public static int id7f0a0514 = 2131363092;

    public static int id7f0a0b97 = 2131364759;

    public static int id7f0a14c8 = 2131367112;

    public static int id7f0a179d = 2131367837;

    public static int id7f0a0562 = 2131363170;

    public static int id7f0a0c40 = 2131364928;

    public static int id7f0a14cd = 2131367117;

    public static int id7f0a17a0 = 2131367840;

    /**
     * 0x05a8 is 1448, giving 2131363240, lower than id7f0a05b5 at the top of the class, which
     * shows again that the fields wrap around rather than sort.
     */
    public static int id7f0a05a8 = 2131363240;

    public static int id7f0a0ca1 = 2131365025;

    public static int id7f0a14eb = 2131367147;

    public static int id7f0a1849 = 2131368009;

    public static int id7f0a05ac = 2131363244;

    public static int id7f0a0ce1 = 2131365089;

    public static int id7f0a14ec = 2131367148;

    /**
     * Last field: 0x184b is 6219, so 2131361792 + 6219 = 2131368011; a new id can go anywhere in
     * the class because nothing relies on order, but its name must match its value the same way.
     */
    public static int id7f0a184b = 2131368011;

}
