/*
 * Holds a flat table of public static int fields, each set when the class is initialized to the
 * same integer that appears in its own name, with no methods that read or write them. Other code
 * gets a value just by naming the field: ResourceIds19.resId2131956270 yields 2131956270. No field
 * is final, so any code can reassign one, and every later reader of that field sees the new value
 * because all readers share the one static slot. The fields are not sorted by value, so nothing
 * may rely on neighbouring fields being numerically adjacent.
 */
package unnamed;

// Raw Android resource ids.
public final class ResourceIds19 {
    /**
     * Each name repeats its starting value, but the name stays accurate only while nobody assigns
     * a different number. After a write such as resId2131956270 = 0, the name would describe a
     * value the field no longer holds.
     */
    public static int resId2131956270 = 2131956270;

    /**
     * This is a non-final static, so it is not a compile-time constant. It cannot serve as a case
     * label in a switch, and each use reads the field at run time instead of having the number
     * copied into the calling code.
     */
    public static int resId2131956590 = 2131956590;

    /**
     * The enclosing class declares no constructor, so Java supplies a public no-argument one. An
     * instance can be created but carries nothing of its own, because every field is static and
     * shared.
     */
    public static int resId2131956877 = 2131956877;

    /**
     * Read four at a time, the early fields form four interleaved rising sequences. This group
     * ends with 2131957330 and the next group ends with 2131957334, so a sorted view needs an
     * explicit sort rather than file order.
     */
    public static int resId2131957330 = 2131957330;

    /**
     * Fields are initialized in textual order when the class is first initialized. Each
     * initializer is a literal, so that order has no effect on the resulting values.
     */
    public static int resId2131956286 = 2131956286;

    public static int resId2131956599 = 2131956599;

    public static int resId2131956900 = 2131956900;

    public static int resId2131957334 = 2131957334;

    public static int resId2131956288 = 2131956288;

    public static int resId2131956603 = 2131956603;

    public static int resId2131956908 = 2131956908;

    public static int resId2131957336 = 2131957336;

    public static int resId2131956289 = 2131956289;

    public static int resId2131956608 = 2131956608;

    public static int resId2131956909 = 2131956909;

    public static int resId2131957337 = 2131957337;

    public static int resId2131956290 = 2131956290;

    public static int resId2131956613 = 2131956613;

    public static int resId2131956910 = 2131956910;

    public static int resId2131957368 = 2131957368;

    public static int resId2131956313 = 2131956313;

    public static int resId2131956614 = 2131956614;

    public static int resId2131956911 = 2131956911;

    public static int resId2131957369 = 2131957369;

    public static int resId2131956314 = 2131956314;

    public static int resId2131956619 = 2131956619;

    public static int resId2131956913 = 2131956913;

    public static int resId2131957370 = 2131957370;

    public static int resId2131956315 = 2131956315;

    public static int resId2131956662 = 2131956662;

    public static int resId2131956915 = 2131956915;

    public static int resId2131957371 = 2131957371;

    public static int resId2131956317 = 2131956317;

    public static int resId2131956663 = 2131956663;

    public static int resId2131956918 = 2131956918;

    public static int resId2131957373 = 2131957373;

    public static int resId2131956318 = 2131956318;

    public static int resId2131956664 = 2131956664;

    public static int resId2131956938 = 2131956938;

    public static int resId2131957374 = 2131957374;

    public static int resId2131956319 = 2131956319;

    public static int resId2131956676 = 2131956676;

    public static int resId2131956943 = 2131956943;

    public static int resId2131957375 = 2131957375;

    public static int resId2131956321 = 2131956321;

    public static int resId2131956677 = 2131956677;

    public static int resId2131956945 = 2131956945;

    /**
     * These fields are neither final nor volatile. A reassignment made on one thread is therefore
     * not guaranteed to be seen by another thread unless some other synchronization orders the two
     * accesses.
     */
    public static int resId2131957378 = 2131957378;

    public static int resId2131956338 = 2131956338;

    public static int resId2131956703 = 2131956703;

    public static int resId2131956947 = 2131956947;

    public static int resId2131957379 = 2131957379;

    public static int resId2131956339 = 2131956339;

    public static int resId2131956762 = 2131956762;

    public static int resId2131956948 = 2131956948;

    public static int resId2131957380 = 2131957380;

    public static int resId2131956340 = 2131956340;

    public static int resId2131956764 = 2131956764;

    public static int resId2131956982 = 2131956982;

    public static int resId2131957381 = 2131957381;

    public static int resId2131956342 = 2131956342;

    public static int resId2131956765 = 2131956765;

    public static int resId2131957014 = 2131957014;

    public static int resId2131957385 = 2131957385;

    public static int resId2131956344 = 2131956344;

    public static int resId2131956766 = 2131956766;

    public static int resId2131957015 = 2131957015;

    /**
     * The fourth column jumps here from 2131957385 to 2131958109, a gap of 724. Values are not
     * evenly spaced, so code must not compute one id from another by adding an offset.
     */
    public static int resId2131958109 = 2131958109;

    public static int resId2131956345 = 2131956345;

    public static int resId2131956767 = 2131956767;

    public static int resId2131957039 = 2131957039;

    public static int resId2131958175 = 2131958175;

    public static int resId2131956346 = 2131956346;

    public static int resId2131956769 = 2131956769;

    public static int resId2131957041 = 2131957041;

    public static int resId2131958176 = 2131958176;

    public static int resId2131956347 = 2131956347;

    public static int resId2131956770 = 2131956770;

    public static int resId2131957042 = 2131957042;

    public static int resId2131958413 = 2131958413;

    public static int resId2131956348 = 2131956348;

    public static int resId2131956771 = 2131956771;

    public static int resId2131957043 = 2131957043;

    public static int resId2131958416 = 2131958416;

    public static int resId2131956349 = 2131956349;

    public static int resId2131956772 = 2131956772;

    public static int resId2131957044 = 2131957044;

    public static int resId2131958438 = 2131958438;

    public static int resId2131956350 = 2131956350;

    public static int resId2131956773 = 2131956773;

    public static int resId2131957045 = 2131957045;

    public static int resId2131958457 = 2131958457;

    public static int resId2131956351 = 2131956351;

    public static int resId2131956775 = 2131956775;

    public static int resId2131957052 = 2131957052;

    public static int resId2131958461 = 2131958461;

    public static int resId2131956355 = 2131956355;

    public static int resId2131956777 = 2131956777;

    public static int resId2131957053 = 2131957053;

    public static int resId2131958462 = 2131958462;

    public static int resId2131956356 = 2131956356;

    public static int resId2131956786 = 2131956786;

    public static int resId2131957054 = 2131957054;

    public static int resId2131958463 = 2131958463;

    /**
     * The value 2131951630 is smaller than every earlier field, which breaks the four-column
     * rhythm above. From here the groups hold five entries each, with a new fifth column led by
     * 2131958488 just below.
     */
    public static int resId2131951630 = 2131951630;

    public static int resId2131956357 = 2131956357;

    public static int resId2131956788 = 2131956788;

    public static int resId2131957055 = 2131957055;

    public static int resId2131958488 = 2131958488;

    public static int resId2131951812 = 2131951812;

    public static int resId2131956360 = 2131956360;

    public static int resId2131956791 = 2131956791;

    public static int resId2131957056 = 2131957056;

    public static int resId2131958498 = 2131958498;

    public static int resId2131951817 = 2131951817;

    public static int resId2131956361 = 2131956361;

    public static int resId2131956793 = 2131956793;

    public static int resId2131957059 = 2131957059;

    public static int resId2131958625 = 2131958625;

    public static int resId2131953002 = 2131953002;

    public static int resId2131956362 = 2131956362;

    public static int resId2131956794 = 2131956794;

    public static int resId2131957060 = 2131957060;

    public static int resId2131958739 = 2131958739;

    public static int resId2131953083 = 2131953083;

    public static int resId2131956363 = 2131956363;

    public static int resId2131956795 = 2131956795;

    public static int resId2131957061 = 2131957061;

    /**
     * The fifth column grows in uneven steps: 431 from 2131959534 to 2131959965, then only 38 to
     * 2131960003. No fixed stride can be assumed when walking these ids.
     */
    public static int resId2131959534 = 2131959534;

    public static int resId2131953084 = 2131953084;

    public static int resId2131956365 = 2131956365;

    public static int resId2131956796 = 2131956796;

    public static int resId2131957062 = 2131957062;

    public static int resId2131959965 = 2131959965;

    public static int resId2131953085 = 2131953085;

    public static int resId2131956369 = 2131956369;

    public static int resId2131956797 = 2131956797;

    public static int resId2131957063 = 2131957063;

    public static int resId2131960003 = 2131960003;

    public static int resId2131953086 = 2131953086;

    public static int resId2131956383 = 2131956383;

    public static int resId2131956799 = 2131956799;

    public static int resId2131957064 = 2131957064;

    /**
     * The fifth column keeps growing unevenly, by 304 to 2131961886 and then by 482 to 2131962368,
     * which is the largest value in the table.
     */
    public static int resId2131961582 = 2131961582;

    public static int resId2131953090 = 2131953090;

    public static int resId2131956387 = 2131956387;

    public static int resId2131956800 = 2131956800;

    public static int resId2131957065 = 2131957065;

    public static int resId2131961886 = 2131961886;

    public static int resId2131953100 = 2131953100;

    public static int resId2131956388 = 2131956388;

    public static int resId2131956804 = 2131956804;

    public static int resId2131957066 = 2131957066;

    public static int resId2131962368 = 2131962368;

    /**
     * The fifth column has ended, so the groups return to four entries starting here with
     * 2131953119. Code that treats field positions as columns has to allow for the row width
     * changing more than once.
     */
    public static int resId2131953119 = 2131953119;

    public static int resId2131956416 = 2131956416;

    public static int resId2131956806 = 2131956806;

    public static int resId2131957087 = 2131957087;

    public static int resId2131953140 = 2131953140;

    public static int resId2131956420 = 2131956420;

    public static int resId2131956807 = 2131956807;

    public static int resId2131957253 = 2131957253;

    public static int resId2131953141 = 2131953141;

    public static int resId2131956431 = 2131956431;

    public static int resId2131956808 = 2131956808;

    public static int resId2131957254 = 2131957254;

    public static int resId2131953142 = 2131953142;

    public static int resId2131956470 = 2131956470;

    public static int resId2131956809 = 2131956809;

    public static int resId2131957281 = 2131957281;

    public static int resId2131953143 = 2131953143;

    public static int resId2131956506 = 2131956506;

    public static int resId2131956811 = 2131956811;

    public static int resId2131957285 = 2131957285;

    public static int resId2131953144 = 2131953144;

    public static int resId2131956538 = 2131956538;

    public static int resId2131956812 = 2131956812;

    public static int resId2131957287 = 2131957287;

    public static int resId2131953145 = 2131953145;

    public static int resId2131956539 = 2131956539;

    public static int resId2131956814 = 2131956814;

    public static int resId2131957288 = 2131957288;

    public static int resId2131953146 = 2131953146;

    public static int resId2131956540 = 2131956540;

    public static int resId2131956817 = 2131956817;

    public static int resId2131957289 = 2131957289;

    public static int resId2131953147 = 2131953147;

    public static int resId2131956541 = 2131956541;

    public static int resId2131956818 = 2131956818;

    public static int resId2131957290 = 2131957290;

    public static int resId2131953148 = 2131953148;

    public static int resId2131956542 = 2131956542;

    public static int resId2131956826 = 2131956826;

    public static int resId2131957291 = 2131957291;

    public static int resId2131953166 = 2131953166;

    public static int resId2131956543 = 2131956543;

    public static int resId2131956838 = 2131956838;

    public static int resId2131957300 = 2131957300;

    public static int resId2131953888 = 2131953888;

    public static int resId2131956544 = 2131956544;

    public static int resId2131956839 = 2131956839;

    public static int resId2131957322 = 2131957322;

    public static int resId2131953984 = 2131953984;

    public static int resId2131956554 = 2131956554;

    public static int resId2131956856 = 2131956856;

    public static int resId2131957324 = 2131957324;

    /**
     * The value 2131956082 opens the last stretch. With 2131956083 and 2131956084 further down,
     * these are consecutive integers, yet each sits four fields after the previous one. Closeness
     * in value says nothing about closeness in the file.
     */
    public static int resId2131956082 = 2131956082;

    public static int resId2131956578 = 2131956578;

    public static int resId2131956861 = 2131956861;

    public static int resId2131957327 = 2131957327;

    public static int resId2131956083 = 2131956083;

    public static int resId2131956580 = 2131956580;

    public static int resId2131956865 = 2131956865;

    public static int resId2131957328 = 2131957328;

    public static int resId2131956084 = 2131956084;

    public static int resId2131956581 = 2131956581;

    public static int resId2131956875 = 2131956875;

    /**
     * The last field holds 2131957329, one below the 2131957330 held near the top. The same
     * numeric range is spread across the whole table, so finding a field by its value means
     * checking every field rather than stopping at some point in the file.
     */
    public static int resId2131957329 = 2131957329;
    public static int cloudDeleteTip = R.string.cloud_delete_tip;

}
