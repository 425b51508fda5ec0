/*
 * Holds the integer resource IDs of the app's drawables as static fields, one field per drawable
 * name, for passing to Android APIs that take a drawable resource ID. The class has no behaviour:
 * nothing is computed, and callers read the fields directly by name. The fields are not final, so
 * they are not compile-time constants. That means they cannot be case labels in a switch and must
 * be compared with if statements instead.
 */
package com.calverex.sample;

/**
 * The values rise in the same alphabetical order as the field names, but the sequence has gaps,
 * for example from 2131231020 straight to 2131231189. No ID can be computed from a neighbour's.
 */
public final class R$drawable {
    public static int android_preview = 2131231020;
    public static int bg_splash_drawable = 2131231189;
    public static int bg_splash_pad = 2131231190;
    public static int bg_text_bts = 2131231191;
    /**
     * The 100 entries with this prefix take the unbroken run from 2131232331 to 2131232430, one ID
     * each in name order: 2131232430 - 2131232331 + 1 = 100.
     */
    public static int fncfb891314f5axaco898074w22 = 2131232331;
    public static int fncfb891314f5baumv898102ac52 = 2131232332;
    public static int fncfb891314f5bkkmc898075y24 = 2131232333;
    public static int fncfb891314f5brpuw898143md90 = 2131232334;
    public static int fncfb891314f5bvkfn898103bc53 = 2131232335;
    public static int fncfb891314f5cnxwp898090pb41 = 2131232336;
    public static int fncfb891314f5cqwtn898121sc70 = 2131232337;
    public static int fncfb891314f5ctpwd898073r17 = 2131232338;
    public static int fncfb891314f5deelx898079eb30 = 2131232339;
    public static int fncfb891314f5dhwvj898131cd80 = 2131232340;
    public static int fncfb891314f5dmdam898086lb37 = 2131232341;
    public static int fncfb891314f5dvdfa898067e4 = 2131232342;
    public static int fncfb891314f5ecsve898146pd93 = 2131232343;
    public static int fncfb891314f5eunag898127yc76 = 2131232344;
    public static int fncfb891314f5fczsi898119qc68 = 2131232345;
    public static int fncfb891314f5fhmzc898110ic60 = 2131232346;
    public static int fncfb891314f5fhpej898124vc73 = 2131232347;
    public static int fncfb891314f5fvssn898067c2 = 2131232348;
    public static int fncfb891314f5fxefh898068g6 = 2131232349;
    public static int fncfb891314f5gdgcl898067f5 = 2131232350;
    public static int fncfb891314f5gdpji898096ub46 = 2131232351;
    public static int fncfb891314f5gfknz898123uc72 = 2131232352;
    public static int fncfb891314f5gjhiy898125wc74 = 2131232353;
    public static int fncfb891314f5grusf898071k10 = 2131232354;
    public static int fncfb891314f5gtxql898076ab26 = 2131232355;
    public static int fncfb891314f5gxrmv898149sd96 = 2131232356;
    public static int fncfb891314f5hhmuh898088nb39 = 2131232357;
    public static int fncfb891314f5hscuc898101zb51 = 2131232358;
    public static int fncfb891314f5idgbo898095tb45 = 2131232359;
    public static int fncfb891314f5iicgy898083ib34 = 2131232360;
    public static int fncfb891314f5indrz898072o14 = 2131232361;
    public static int fncfb891314f5ipacx898085kb36 = 2131232362;
    public static int fncfb891314f5isdfu898134ed82 = 2131232363;
    public static int fncfb891314f5issga898087mb38 = 2131232364;
    public static int fncfb891314f5jibcl898069h7 = 2131232365;
    public static int fncfb891314f5kajry898136gd84 = 2131232366;
    public static int fncfb891314f5kibti898089ob40 = 2131232367;
    public static int fncfb891314f5larri898074v21 = 2131232368;
    public static int fncfb891314f5lbpdh898115nc65 = 2131232369;
    public static int fncfb891314f5lnsbr898153vd99 = 2131232370;
    public static int fncfb891314f5lnwkg898151td97 = 2131232371;
    public static int fncfb891314f5lturt898073u20 = 2131232372;
    public static int fncfb891314f5lwpup898132dd81 = 2131232373;
    public static int fncfb891314f5lxhfr898073t19 = 2131232374;
    public static int fncfb891314f5lxwzx898112kc62 = 2131232375;
    public static int fncfb891314f5mcfnr898065b1 = 2131232376;
    public static int fncfb891314f5mmuwk898128zc77 = 2131232377;
    public static int fncfb891314f5nmmuo898080fb31 = 2131232378;
    public static int fncfb891314f5nugzv898144nd91 = 2131232379;
    public static int fncfb891314f5nzzjm898140jd87 = 2131232380;
    public static int fncfb891314f5oefqo898137hd85 = 2131232381;
    public static int fncfb891314f5ogwqw898077cb28 = 2131232382;
    public static int fncfb891314f5omwok898076z25 = 2131232383;
    public static int fncfb891314f5oonch898147qd94 = 2131232384;
    public static int fncfb891314f5osvlw898076bb27 = 2131232385;
    public static int fncfb891314f5oydnl898057a0 = 2131232386;
    public static int fncfb891314f5pblqp898107fc57 = 2131232387;
    public static int fncfb891314f5pexko898117pc67 = 2131232388;
    public static int fncfb891314f5pfedm898105dc55 = 2131232389;
    public static int fncfb891314f5pgaps898152ud98 = 2131232390;
    public static int fncfb891314f5phehm898139id86 = 2131232391;
    public static int fncfb891314f5pqumo898074x23 = 2131232392;
    public static int fncfb891314f5pzzww898111jc61 = 2131232393;
    public static int fncfb891314f5qbsme898071j9 = 2131232394;
    public static int fncfb891314f5qkfya898104cc54 = 2131232395;
    public static int fncfb891314f5qrjqa898113lc63 = 2131232396;
    public static int fncfb891314f5rbcae898141kd88 = 2131232397;
    public static int fncfb891314f5rdfck898073p15 = 2131232398;
    public static int fncfb891314f5rmiem898106ec56 = 2131232399;
    public static int fncfb891314f5rnnhr898073q16 = 2131232400;
    public static int fncfb891314f5smkjl898081gb32 = 2131232401;
    public static int fncfb891314f5sqdqk898130bd79 = 2131232402;
    public static int fncfb891314f5svqrw898097vb47 = 2131232403;
    public static int fncfb891314f5swlef898078db29 = 2131232404;
    public static int fncfb891314f5sxzdi898126xc75 = 2131232405;
    public static int fncfb891314f5tiefj898067d3 = 2131232406;
    public static int fncfb891314f5txkqn898092qb42 = 2131232407;
    public static int fncfb891314f5tyjrp898082hb33 = 2131232408;
    public static int fncfb891314f5ubpvs898122tc71 = 2131232409;
    public static int fncfb891314f5ubvur898099xb49 = 2131232410;
    public static int fncfb891314f5uxvsx898073s18 = 2131232411;
    public static int fncfb891314f5vjjit898116oc66 = 2131232412;
    public static int fncfb891314f5vkcqi898148rd95 = 2131232413;
    public static int fncfb891314f5vkhfn898072n13 = 2131232414;
    public static int fncfb891314f5vmhik898098wb48 = 2131232415;
    public static int fncfb891314f5vqewe898072l11 = 2131232416;
    public static int fncfb891314f5vvpzd898145od92 = 2131232417;
    public static int fncfb891314f5vwzjv898072m12 = 2131232418;
    public static int fncfb891314f5vznsd898120rc69 = 2131232419;
    public static int fncfb891314f5whrdd898100yb50 = 2131232420;
    public static int fncfb891314f5wnxiz898109hc59 = 2131232421;
    public static int fncfb891314f5xambc898093rb43 = 2131232422;
    public static int fncfb891314f5xtfvo898084jb35 = 2131232423;
    public static int fncfb891314f5ypfks898094sb44 = 2131232424;
    public static int fncfb891314f5yueli898114mc64 = 2131232425;
    public static int fncfb891314f5zgbzw898129ad78 = 2131232426;
    public static int fncfb891314f5zgckr898071i8 = 2131232427;
    public static int fncfb891314f5ztgwr898108gc58 = 2131232428;
    public static int fncfb891314f5zvlbt898142ld89 = 2131232429;
    public static int fncfb891314f5zvpxi898135fd83 = 2131232430;
    /**
     * ic_launcher and ic_launcher_48 are distinct resources with adjacent IDs 2131232855 and
     * 2131232856; each must be referenced by its own field.
     */
    public static int ic_launcher = 2131232855;
    public static int ic_launcher_48 = 2131232856;
    /**
     * The back and fore launcher entries also sit next to each other, at 2131233102 and
     * 2131233103, yet they are separate drawables that must be used individually.
     */
    public static int ic_thing_launcher_back = 2131233102;
    public static int ic_thing_launcher_fore = 2131233103;
    public static int login_logo = 2131233719;
    /**
     * Tab icons come in normal and selected pairs. This pair differs by 1, but the support pair
     * differs by 2, so code must name each state's field rather than add an offset to the other.
     */
    public static int message_new_tab_normal = 2131233858;
    public static int message_new_tab_selected = 2131233859;
    public static int notification_icon = 2131234123;
    /**
     * pad_thing_device_bg and thing_device_bg are separate IDs, 2131234172 and 2131235133; which
     * one is shown is decided by the code that reads them.
     */
    public static int pad_thing_device_bg = 2131234172;
    public static int personal_user_icon_default = 2131234386;
    /**
     * 2131234975 and the selected state's 2131234977 are two apart, unlike the other tab pairs.
     */
    public static int support_tab_normal = 2131234975;
    public static int support_tab_selected = 2131234977;
    public static int thing_device_bg = 2131235133;
    public static int thing_light_scene_tab_normal = 2131235167;
    public static int thing_light_scene_tab_selected = 2131235168;
    public static int thing_list_empty = 2131235169;
    /**
     * Last and largest ID in the class. Like every field here it is public and static but not
     * final, so any code can overwrite it and all readers would see the new value.
     */
    public static int umeng_push_notification_default_small_icon = 2131235445;

    /**
     * Private, so the class cannot be instantiated and serves only as a holder of static IDs.
     */
    private R$drawable() {
    }
}
