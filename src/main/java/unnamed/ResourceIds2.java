/*
 * Holds fifteen public static int fields, each set to a fixed integer when the class loads; none
 * is final, so any code can reassign them, and the class itself does nothing else and cannot be
 * subclassed.
 */
package unnamed;

public final class ResourceIds2 {
    public static int deviceRestart = com.calverex.smart.R.string.camera_device_restart;
    public static int resourceIdA = 2131362387;
    public static int resourceIdB = 2131363260;
    public static int resourceIdC = 2131364006;
    public static int resourceIdD = 2131364020;
    public static int resourceIdE = 2131364043;
    public static int resourceIdF = 2131364044;
    public static int resourceIdG = 2131364098;
    public static int resourceIdH = 2131364233;
    public static int resourceIdI = 2131365166;
    public static int resourceIdJ = 2131366317;
    public static int resourceIdK = 2131367166;
    public static int resourceIdL = 2131367245;
    public static int resourceIdM = 2131367246;
    public static int resourceIdN = 2131367266;
    public static int resourceIdO = 2131367267;

    // The fields below came with a second copy of this class (754 values).
    /*
     * Holds 754 public static int values, each named by a letter plus an optional digit or letter
     * suffix, which other code reads directly as fields. There are no methods, so nothing runs here
     * beyond class initialization. The fields are declared in ASCII name order, uppercase before
     * lowercase, but their values rise strictly along another order: bare a–z then A–Z, then those 52
     * letters with suffix 0, then suffixes 1 through 9, then a, b and c, and last a–z with d. Because
     * no field is final, code reads whatever value is current, and an assignment elsewhere changes it
     * for all later readers.
     */
    /**
     * The class is final, so it cannot be subclassed. With no constructor declared, Java supplies a
     * public no-argument one, but an instance would carry no state because every member is static.
     * These fields are not final, so they are not compile-time constants and are never inlined into
     * other classes. The first read of any of them from outside triggers initialization of this class,
     * which assigns all 754 values.
     */

    /**
     * In the value order, A comes right after z: z holds 2131953758 and A holds 2131953759,
     * exactly one more. The bare uppercase letters therefore continue the bare lowercase run with
     * no gap at the hand-off.
     */
    public static int A = 2131953759;
    /**
     * A0, at 2131956132, is one above z0 at 2131956131, so within the 0 suffix the uppercase names
     * again follow the lowercase ones. The same order holds for every suffix through c, but the
     * gap is not always one: z4 to A4 is 3 (2131956675 to 2131956678) and zc to Ac is 29
     * (2131959736 to 2131959765).
     */
    public static int A0 = 2131956132;
    public static int A1 = 2131956250;
    public static int A2 = 2131956423;
    public static int A3 = 2131956541;
    public static int A4 = 2131956678;
    public static int A5 = 2131956796;
    public static int A6 = 2131956969;
    public static int A7 = 2131957075;
    public static int A8 = 2131957140;
    public static int A9 = 2131957212;
    public static int Aa = 2131957289;
    /**
     * Ab, at 2131958347, is one above zb at 2131958346, and Aa, at 2131957289, is one above za at
     * 2131957288. The letter suffixes a and b keep the same lowercase-then-uppercase order as the
     * digit suffixes.
     */
    public static int Ab = 2131958347;
    /**
     * No uppercase name carries the d suffix. After the uppercase c-suffixed names end with Zc,
     * the order returns to lowercase with ad.
     */
    public static int Ac = 2131959765;
    /**
     * B, at 2131953762, is 3 above A, at 2131953759. The values are ordered but not contiguous, so
     * a field's value cannot be found from a neighbour by adding a fixed step.
     */
    public static int B = 2131953762;
    public static int B0 = 2131956137;
    public static int B1 = 2131956251;
    public static int B2 = 2131956424;
    public static int B3 = 2131956544;
    public static int B4 = 2131956679;
    public static int B5 = 2131956797;
    public static int B6 = 2131956972;
    public static int B7 = 2131957076;
    public static int B8 = 2131957141;
    public static int B9 = 2131957213;
    public static int Ba = 2131957290;
    public static int Bb = 2131958438;
    public static int Bc = 2131959807;
    public static int C = 2131953763;
    public static int C0 = 2131956140;
    public static int C1 = 2131956252;
    public static int C2 = 2131956425;
    public static int C3 = 2131956545;
    public static int C4 = 2131956683;
    public static int C5 = 2131956799;
    public static int C6 = 2131956973;
    public static int C7 = 2131957078;
    public static int C8 = 2131957142;
    public static int C9 = 2131957214;
    public static int Ca = 2131957291;
    public static int Cb = 2131958449;
    /**
     * Cc, at 2131959965, is 158 above Bc, at 2131959807, while Bc is 42 above Ac. Steps inside the
     * c suffix vary widely from one letter to the next.
     */
    public static int Cc = 2131959965;
    public static int D = 2131953764;
    public static int D0 = 2131956141;
    public static int D1 = 2131956255;
    public static int D2 = 2131956428;
    public static int D3 = 2131956546;
    public static int D4 = 2131956692;
    public static int D5 = 2131956800;
    public static int D6 = 2131956974;
    public static int D7 = 2131957080;
    public static int D8 = 2131957143;
    public static int D9 = 2131957215;
    public static int Da = 2131957301;
    public static int Db = 2131958450;
    public static int Dc = 2131960003;
    public static int E = 2131953772;
    public static int E0 = 2131956155;
    public static int E1 = 2131956257;
    public static int E2 = 2131956431;
    public static int E3 = 2131956547;
    public static int E4 = 2131956694;
    public static int E5 = 2131956804;
    public static int E6 = 2131956975;
    public static int E7 = 2131957083;
    public static int E8 = 2131957144;
    public static int E9 = 2131957216;
    public static int Ea = 2131957302;
    public static int Eb = 2131958451;
    public static int Ec = 2131960009;
    public static int F = 2131953773;
    public static int F0 = 2131956158;
    public static int F1 = 2131956258;
    public static int F2 = 2131956443;
    public static int F3 = 2131956548;
    public static int F4 = 2131956695;
    public static int F5 = 2131956808;
    public static int F6 = 2131956976;
    public static int F7 = 2131957084;
    public static int F8 = 2131957145;
    public static int F9 = 2131957217;
    public static int Fa = 2131957308;
    public static int Fb = 2131958452;
    public static int Fc = 2131960030;
    /**
     * From D through N with no suffix, the values rise by exactly one per letter except D to E,
     * which differs by 8 (2131953764 to 2131953772). E through N then run from 2131953772 to
     * 2131953781.
     */
    public static int G = 2131953774;
    public static int G0 = 2131956163;
    public static int G1 = 2131956259;
    public static int G2 = 2131956444;
    public static int G3 = 2131956552;
    public static int G4 = 2131956696;
    public static int G5 = 2131956809;
    public static int G6 = 2131956977;
    public static int G7 = 2131957085;
    public static int G8 = 2131957146;
    public static int G9 = 2131957218;
    public static int Ga = 2131957309;
    public static int Gb = 2131958453;
    public static int Gc = 2131960036;
    public static int H = 2131953775;
    public static int H0 = 2131956166;
    public static int H1 = 2131956260;
    public static int H2 = 2131956446;
    public static int H3 = 2131956554;
    public static int H4 = 2131956697;
    public static int H5 = 2131956811;
    public static int H6 = 2131956978;
    public static int H7 = 2131957087;
    public static int H8 = 2131957147;
    public static int H9 = 2131957220;
    public static int Ha = 2131957310;
    public static int Hb = 2131958454;
    public static int Hc = 2131960061;
    public static int I = 2131953776;
    public static int I0 = 2131956167;
    public static int I1 = 2131956261;
    public static int I2 = 2131956451;
    public static int I3 = 2131956560;
    public static int I4 = 2131956698;
    public static int I5 = 2131956812;
    public static int I6 = 2131956979;
    public static int I7 = 2131957088;
    public static int I8 = 2131957148;
    public static int I9 = 2131957221;
    public static int Ia = 2131957314;
    public static int Ib = 2131958455;
    public static int Ic = 2131960063;
    public static int J = 2131953777;
    public static int J0 = 2131956168;
    public static int J1 = 2131956262;
    public static int J2 = 2131956458;
    public static int J3 = 2131956561;
    public static int J4 = 2131956701;
    public static int J5 = 2131956814;
    public static int J6 = 2131956981;
    public static int J7 = 2131957089;
    public static int J8 = 2131957149;
    public static int J9 = 2131957223;
    public static int Ja = 2131957320;
    public static int Jb = 2131958457;
    public static int Jc = 2131960089;
    public static int K = 2131953778;
    public static int K0 = 2131956169;
    public static int K1 = 2131956263;
    public static int K2 = 2131956466;
    public static int K3 = 2131956562;
    public static int K4 = 2131956702;
    public static int K5 = 2131956815;
    public static int K6 = 2131956984;
    public static int K7 = 2131957090;
    public static int K8 = 2131957150;
    public static int K9 = 2131957225;
    public static int Ka = 2131957324;
    public static int Kb = 2131958461;
    public static int Kc = 2131960099;
    public static int L = 2131953779;
    public static int L0 = 2131956176;
    public static int L1 = 2131956264;
    public static int L2 = 2131956467;
    public static int L3 = 2131956564;
    public static int L4 = 2131956703;
    public static int L5 = 2131956817;
    public static int L6 = 2131956985;
    public static int L7 = 2131957091;
    public static int L8 = 2131957151;
    public static int L9 = 2131957227;
    public static int La = 2131957341;
    public static int Lb = 2131958462;
    public static int Lc = 2131960161;
    public static int M = 2131953780;
    public static int M0 = 2131956181;
    public static int M1 = 2131956266;
    public static int M2 = 2131956471;
    public static int M3 = 2131956565;
    public static int M4 = 2131956706;
    public static int M5 = 2131956818;
    public static int M6 = 2131956986;
    public static int M7 = 2131957092;
    public static int M8 = 2131957152;
    public static int M9 = 2131957228;
    public static int Ma = 2131957342;
    public static int Mb = 2131958463;
    public static int Mc = 2131960167;
    public static int N = 2131953781;
    public static int N0 = 2131956196;
    public static int N1 = 2131956267;
    public static int N2 = 2131956472;
    public static int N3 = 2131956566;
    public static int N4 = 2131956707;
    public static int N5 = 2131956826;
    public static int N6 = 2131956987;
    public static int N7 = 2131957093;
    public static int N8 = 2131957153;
    public static int N9 = 2131957229;
    public static int Na = 2131957343;
    public static int Nb = 2131958469;
    public static int Nc = 2131960175;
    /**
     * O, at 2131953784, is 3 above N, and P, at 2131953795, is 11 above O. Even where runs look
     * dense, single gaps appear between neighbouring letters.
     */
    public static int O = 2131953784;
    public static int O0 = 2131956200;
    public static int O1 = 2131956286;
    public static int O2 = 2131956473;
    public static int O3 = 2131956567;
    public static int O4 = 2131956708;
    public static int O5 = 2131956827;
    public static int O6 = 2131956988;
    public static int O7 = 2131957098;
    public static int O8 = 2131957157;
    public static int O9 = 2131957230;
    public static int Oa = 2131957344;
    public static int Ob = 2131958470;
    public static int Oc = 2131960176;
    public static int P = 2131953795;
    public static int P0 = 2131956201;
    public static int P1 = 2131956290;
    public static int P2 = 2131956474;
    public static int P3 = 2131956568;
    public static int P4 = 2131956710;
    public static int P5 = 2131956828;
    public static int P6 = 2131956989;
    public static int P7 = 2131957099;
    public static int P8 = 2131957160;
    public static int P9 = 2131957231;
    public static int Pa = 2131957345;
    public static int Pb = 2131958471;
    public static int Pc = 2131960243;
    public static int Q = 2131953796;
    public static int Q0 = 2131956202;
    public static int Q1 = 2131956303;
    public static int Q2 = 2131956475;
    public static int Q3 = 2131956569;
    public static int Q4 = 2131956711;
    public static int Q5 = 2131956830;
    public static int Q6 = 2131956990;
    public static int Q7 = 2131957100;
    public static int Q8 = 2131957161;
    public static int Q9 = 2131957233;
    public static int Qa = 2131957346;
    public static int Qb = 2131958476;
    public static int Qc = 2131960282;
    /**
     * R, at 2131953868, is 72 above Q, at 2131953796, which is one of several large steps among
     * the bare uppercase names. V minus U is also 72, and Z minus Y is 73.
     */
    public static int R = 2131953868;
    public static int R0 = 2131956203;
    public static int R1 = 2131956304;
    public static int R2 = 2131956476;
    public static int R3 = 2131956573;
    public static int R4 = 2131956714;
    public static int R5 = 2131956831;
    public static int R6 = 2131956993;
    public static int R7 = 2131957101;
    public static int R8 = 2131957162;
    public static int R9 = 2131957234;
    public static int Ra = 2131957347;
    public static int Rb = 2131958477;
    public static int Rc = 2131960311;
    public static int S = 2131953879;
    public static int S0 = 2131956204;
    public static int S1 = 2131956305;
    public static int S2 = 2131956477;
    public static int S3 = 2131956574;
    public static int S4 = 2131956717;
    public static int S5 = 2131956832;
    public static int S6 = 2131956994;
    public static int S7 = 2131957102;
    public static int S8 = 2131957163;
    public static int S9 = 2131957236;
    public static int Sa = 2131957348;
    public static int Sb = 2131958488;
    public static int Sc = 2131960326;
    public static int T = 2131953888;
    public static int T0 = 2131956205;
    public static int T1 = 2131956307;
    public static int T2 = 2131956478;
    public static int T3 = 2131956575;
    public static int T4 = 2131956718;
    public static int T5 = 2131956839;
    public static int T6 = 2131956995;
    public static int T7 = 2131957103;
    public static int T8 = 2131957164;
    public static int T9 = 2131957237;
    public static int Ta = 2131957349;
    public static int Tb = 2131958497;
    public static int Tc = 2131960335;
    /**
     * U, at 2131953912, is 24 above T, at 2131953888. The bare uppercase run grows sparser toward
     * the end of the alphabet.
     */
    public static int U = 2131953912;
    public static int U0 = 2131956206;
    public static int U1 = 2131956308;
    public static int U2 = 2131956481;
    public static int U3 = 2131956576;
    public static int U4 = 2131956719;
    public static int U5 = 2131956841;
    public static int U6 = 2131957000;
    public static int U7 = 2131957104;
    public static int U8 = 2131957166;
    public static int U9 = 2131957240;
    public static int Ua = 2131957350;
    public static int Ub = 2131958498;
    /**
     * Uc, at 2131960536, is 201 above Tc, at 2131960335, and Vc, at 2131960695, is 159 above Uc.
     * The c-suffixed values near the end of the uppercase run are spread far apart.
     */
    public static int Uc = 2131960536;
    public static int V = 2131953984;
    public static int V0 = 2131956209;
    public static int V1 = 2131956309;
    public static int V2 = 2131956482;
    public static int V3 = 2131956578;
    public static int V4 = 2131956730;
    public static int V5 = 2131956851;
    public static int V6 = 2131957001;
    public static int V7 = 2131957105;
    public static int V8 = 2131957167;
    public static int V9 = 2131957244;
    public static int Va = 2131957352;
    public static int Vb = 2131958507;
    public static int Vc = 2131960695;
    /**
     * W, at 2131954049, is 65 above V, at 2131953984. X and Y then follow at steps of one,
     * 2131954050 and 2131954051.
     */
    public static int W = 2131954049;
    public static int W0 = 2131956210;
    public static int W1 = 2131956310;
    public static int W2 = 2131956500;
    public static int W3 = 2131956580;
    public static int W4 = 2131956731;
    public static int W5 = 2131956853;
    public static int W6 = 2131957002;
    public static int W7 = 2131957107;
    public static int W8 = 2131957168;
    public static int W9 = 2131957245;
    public static int Wa = 2131957354;
    public static int Wb = 2131958542;
    public static int Wc = 2131960776;
    public static int X = 2131954050;
    public static int X0 = 2131956215;
    public static int X1 = 2131956314;
    public static int X2 = 2131956501;
    public static int X3 = 2131956581;
    public static int X4 = 2131956733;
    public static int X5 = 2131956854;
    public static int X6 = 2131957003;
    public static int X7 = 2131957108;
    public static int X8 = 2131957169;
    public static int X9 = 2131957246;
    public static int Xa = 2131957356;
    public static int Xb = 2131958543;
    public static int Xc = 2131960828;
    public static int Y = 2131954051;
    public static int Y0 = 2131956217;
    public static int Y1 = 2131956315;
    public static int Y2 = 2131956502;
    public static int Y3 = 2131956583;
    public static int Y4 = 2131956736;
    public static int Y5 = 2131956855;
    public static int Y6 = 2131957004;
    public static int Y7 = 2131957109;
    public static int Y8 = 2131957170;
    public static int Y9 = 2131957247;
    public static int Ya = 2131957359;
    public static int Yb = 2131958572;
    public static int Yc = 2131960965;
    /**
     * Z, at 2131954124, holds the largest value of any name without a suffix. The next value in
     * the order is a0, at 2131954128, four higher, which opens the 0-suffixed run.
     */
    public static int Z = 2131954124;
    /**
     * Z0, at 2131956218, closes the 0-suffixed run, and a1, at 2131956219, opens the 1-suffixed
     * one. Each suffix thus fills its own band of values, and no band overlaps the next.
     */
    public static int Z0 = 2131956218;
    public static int Z1 = 2131956317;
    public static int Z2 = 2131956503;
    public static int Z3 = 2131956584;
    public static int Z4 = 2131956737;
    public static int Z5 = 2131956857;
    public static int Z6 = 2131957005;
    public static int Z7 = 2131957110;
    public static int Z8 = 2131957174;
    public static int Z9 = 2131957248;
    public static int Za = 2131957360;
    public static int Zb = 2131958573;
    /**
     * Zc, at 2131961054, closes the c band, which starts at ac, 2131958574, and spans 2480. That
     * makes it the widest of the suffix bands, compared with 98 for suffix 1, from a1 at
     * 2131956219 to Z1 at 2131956317.
     */
    public static int Zc = 2131961054;
    /**
     * a holds the smallest value in the class, 2131951630, and zd, the last field, holds the
     * largest, 2131962491. Every other field lies strictly between them, across a span of 10861
     * that the 754 fields fill only in part. Because the order rises strictly, no two fields share
     * a value, so each value identifies exactly one field.
     */
    public static int a = 2131951630;
    /**
     * a0 through z0 run from 2131954128 to 2131956131. The step from g0, at 2131954829, to h0, at
     * 2131956002, is 1173, the largest inside this run, while most neighbouring letters differ by
     * only a few.
     */
    public static int a0 = 2131954128;
    public static int a1 = 2131956219;
    public static int a2 = 2131956318;
    public static int a3 = 2131956504;
    public static int a4 = 2131956586;
    public static int a5 = 2131956738;
    public static int a6 = 2131956861;
    public static int a7 = 2131957006;
    public static int a8 = 2131957111;
    public static int a9 = 2131957175;
    public static int aa = 2131957249;
    public static int ab = 2131957361;
    public static int ac = 2131958574;
    /**
     * ad, at 2131961056, starts the only run with a d suffix, and that run exists only for
     * lowercase letters. It begins two above Zc, at 2131961054, so it still follows the c band
     * without overlap.
     */
    public static int ad = 2131961056;
    /**
     * b, at 2131951656, is 26 above a. The bare lowercase letters are spread widely: c, at
     * 2131951811, is 155 above b.
     */
    public static int b = 2131951656;
    public static int b0 = 2131954129;
    public static int b1 = 2131956220;
    public static int b2 = 2131956319;
    public static int b3 = 2131956505;
    public static int b4 = 2131956587;
    public static int b5 = 2131956739;
    public static int b6 = 2131956862;
    public static int b7 = 2131957009;
    public static int b8 = 2131957113;
    public static int b9 = 2131957176;
    public static int ba = 2131957250;
    public static int bb = 2131957381;
    public static int bc = 2131958575;
    public static int bd = 2131961174;
    public static int c = 2131951811;
    public static int c0 = 2131954132;
    public static int c1 = 2131956221;
    public static int c2 = 2131956321;
    public static int c3 = 2131956507;
    public static int c4 = 2131956588;
    public static int c5 = 2131956740;
    public static int c6 = 2131956865;
    public static int c7 = 2131957010;
    public static int c8 = 2131957114;
    public static int c9 = 2131957179;
    public static int ca = 2131957251;
    public static int cb = 2131957385;
    public static int cc = 2131958610;
    public static int cd = 2131961386;
    public static int d = 2131951812;
    public static int d0 = 2131954140;
    public static int d1 = 2131956222;
    public static int d2 = 2131956324;
    public static int d3 = 2131956509;
    public static int d4 = 2131956590;
    public static int d5 = 2131956746;
    public static int d6 = 2131956866;
    public static int d7 = 2131957012;
    public static int d8 = 2131957116;
    public static int d9 = 2131957180;
    public static int da = 2131957257;
    public static int db = 2131957389;
    public static int dc = 2131958611;
    public static int dd = 2131961555;
    /**
     * e, at 2131951886, is followed by f at 2131952560, a step of 674. That is the largest gap
     * among the bare lowercase letters, and g adds a further 416 on top of f.
     */
    public static int e = 2131951886;
    public static int e0 = 2131954649;
    public static int e1 = 2131956223;
    public static int e2 = 2131956327;
    public static int e3 = 2131956510;
    public static int e4 = 2131956597;
    public static int e5 = 2131956749;
    public static int e6 = 2131956875;
    public static int e7 = 2131957013;
    public static int e8 = 2131957117;
    public static int e9 = 2131957181;
    public static int ea = 2131957259;
    /**
     * eb, at 2131957587, is 198 above db, at 2131957389. Later gaps in the b suffix are also
     * large: jb is 215 above ib, and lb is 118 above kb.
     */
    public static int eb = 2131957587;
    public static int ec = 2131958612;
    public static int ed = 2131961587;
    public static int f = 2131952560;
    public static int f0 = 2131954653;
    public static int f1 = 2131956224;
    public static int f2 = 2131956328;
    public static int f3 = 2131956512;
    public static int f4 = 2131956598;
    public static int f5 = 2131956756;
    public static int f6 = 2131956876;
    public static int f7 = 2131957015;
    public static int f8 = 2131957118;
    public static int f9 = 2131957183;
    public static int fa = 2131957261;
    public static int fb = 2131957591;
    public static int fc = 2131958625;
    public static int fd = 2131961591;
    public static int g = 2131952976;
    public static int g0 = 2131954829;
    public static int g1 = 2131956225;
    public static int g2 = 2131956329;
    public static int g3 = 2131956514;
    public static int g4 = 2131956599;
    public static int g5 = 2131956757;
    public static int g6 = 2131956878;
    public static int g7 = 2131957020;
    public static int g8 = 2131957119;
    public static int g9 = 2131957184;
    public static int ga = 2131957262;
    public static int gb = 2131957748;
    public static int gc = 2131958664;
    public static int gd = 2131961602;
    public static int h = 2131953002;
    public static int h0 = 2131956002;
    public static int h1 = 2131956226;
    public static int h2 = 2131956330;
    public static int h3 = 2131956519;
    public static int h4 = 2131956605;
    public static int h5 = 2131956758;
    public static int h6 = 2131956879;
    public static int h7 = 2131957021;
    public static int h8 = 2131957120;
    public static int h9 = 2131957187;
    public static int ha = 2131957263;
    public static int hb = 2131957756;
    public static int hc = 2131958684;
    public static int hd = 2131961652;
    public static int i = 2131953119;
    public static int i0 = 2131956086;
    public static int i1 = 2131956227;
    public static int i2 = 2131956331;
    public static int i3 = 2131956521;
    public static int i4 = 2131956606;
    public static int i5 = 2131956760;
    public static int i6 = 2131956891;
    public static int i7 = 2131957034;
    public static int i8 = 2131957121;
    public static int i9 = 2131957188;
    public static int ia = 2131957264;
    public static int ib = 2131957772;
    public static int ic = 2131958688;
    public static int id = 2131961683;
    public static int j = 2131953127;
    public static int j0 = 2131956090;
    public static int j1 = 2131956228;
    public static int j2 = 2131956334;
    public static int j3 = 2131956523;
    public static int j4 = 2131956607;
    public static int j5 = 2131956762;
    public static int j6 = 2131956896;
    public static int j7 = 2131957041;
    public static int j8 = 2131957122;
    public static int j9 = 2131957189;
    public static int ja = 2131957265;
    public static int jb = 2131957987;
    public static int jc = 2131958735;
    public static int jd = 2131961799;
    public static int k = 2131953128;
    public static int k0 = 2131956094;
    public static int k1 = 2131956229;
    public static int k2 = 2131956338;
    public static int k3 = 2131956524;
    public static int k4 = 2131956608;
    public static int k5 = 2131956764;
    public static int k6 = 2131956897;
    public static int k7 = 2131957046;
    public static int k8 = 2131957123;
    public static int k9 = 2131957190;
    public static int ka = 2131957266;
    public static int kb = 2131957991;
    public static int kc = 2131958736;
    public static int kd = 2131961886;
    public static int l = 2131953129;
    public static int l0 = 2131956095;
    public static int l1 = 2131956230;
    public static int l2 = 2131956339;
    public static int l3 = 2131956525;
    public static int l4 = 2131956611;
    public static int l5 = 2131956765;
    public static int l6 = 2131956898;
    public static int l7 = 2131957047;
    public static int l8 = 2131957124;
    public static int l9 = 2131957191;
    public static int la = 2131957267;
    public static int lb = 2131958109;
    public static int lc = 2131958739;
    public static int ld = 2131961952;
    public static int m = 2131953140;
    public static int m0 = 2131956100;
    public static int m1 = 2131956231;
    public static int m2 = 2131956340;
    public static int m3 = 2131956526;
    public static int m4 = 2131956613;
    public static int m5 = 2131956769;
    public static int m6 = 2131956899;
    public static int m7 = 2131957048;
    public static int m8 = 2131957125;
    public static int m9 = 2131957192;
    public static int ma = 2131957268;
    public static int mb = 2131958110;
    public static int mc = 2131958871;
    public static int md = 2131961967;
    public static int n = 2131953141;
    public static int n0 = 2131956102;
    public static int n1 = 2131956232;
    public static int n2 = 2131956342;
    public static int n3 = 2131956528;
    public static int n4 = 2131956614;
    public static int n5 = 2131956770;
    public static int n6 = 2131956900;
    public static int n7 = 2131957049;
    public static int n8 = 2131957126;
    public static int n9 = 2131957193;
    public static int na = 2131957269;
    public static int nb = 2131958113;
    public static int nc = 2131958875;
    public static int nd = 2131961972;
    public static int o = 2131953142;
    public static int o0 = 2131956104;
    public static int o1 = 2131956233;
    public static int o2 = 2131956343;
    public static int o3 = 2131956529;
    public static int o4 = 2131956619;
    public static int o5 = 2131956771;
    public static int o6 = 2131956927;
    public static int o7 = 2131957050;
    public static int o8 = 2131957127;
    public static int o9 = 2131957198;
    public static int oa = 2131957270;
    public static int ob = 2131958114;
    /**
     * oc, at 2131958966, is 91 above nc, at 2131958875, and rc, at 2131959155, is 152 above qc.
     * The lowercase c-suffixed values widen in uneven jumps.
     */
    public static int oc = 2131958966;
    public static int od = 2131961978;
    public static int p = 2131953144;
    public static int p0 = 2131956105;
    public static int p1 = 2131956234;
    public static int p2 = 2131956344;
    public static int p3 = 2131956530;
    public static int p4 = 2131956621;
    public static int p5 = 2131956772;
    public static int p6 = 2131956928;
    public static int p7 = 2131957051;
    public static int p8 = 2131957128;
    public static int p9 = 2131957199;
    public static int pa = 2131957272;
    public static int pb = 2131958137;
    public static int pc = 2131958978;
    public static int pd = 2131961996;
    public static int q = 2131953158;
    public static int q0 = 2131956108;
    public static int q1 = 2131956236;
    public static int q2 = 2131956345;
    public static int q3 = 2131956531;
    public static int q4 = 2131956641;
    public static int q5 = 2131956773;
    public static int q6 = 2131956929;
    public static int q7 = 2131957056;
    public static int q8 = 2131957129;
    public static int q9 = 2131957200;
    public static int qa = 2131957273;
    public static int qb = 2131958158;
    public static int qc = 2131959003;
    public static int qd = 2131962003;
    public static int r = 2131953166;
    public static int r0 = 2131956109;
    public static int r1 = 2131956237;
    public static int r2 = 2131956346;
    public static int r3 = 2131956532;
    public static int r4 = 2131956649;
    public static int r5 = 2131956775;
    public static int r6 = 2131956930;
    public static int r7 = 2131957059;
    public static int r8 = 2131957130;
    public static int r9 = 2131957201;
    public static int ra = 2131957274;
    public static int rb = 2131958174;
    public static int rc = 2131959155;
    public static int rd = 2131962011;
    public static int s = 2131953169;
    public static int s0 = 2131956110;
    public static int s1 = 2131956238;
    public static int s2 = 2131956352;
    public static int s3 = 2131956533;
    public static int s4 = 2131956654;
    public static int s5 = 2131956777;
    public static int s6 = 2131956932;
    public static int s7 = 2131957060;
    public static int s8 = 2131957131;
    public static int s9 = 2131957204;
    public static int sa = 2131957275;
    public static int sb = 2131958175;
    public static int sc = 2131959175;
    public static int sd = 2131962012;
    public static int t = 2131953282;
    public static int t0 = 2131956122;
    public static int t1 = 2131956239;
    public static int t2 = 2131956354;
    public static int t3 = 2131956534;
    public static int t4 = 2131956655;
    public static int t5 = 2131956786;
    public static int t6 = 2131956959;
    public static int t7 = 2131957067;
    public static int t8 = 2131957133;
    public static int t9 = 2131957205;
    public static int ta = 2131957276;
    public static int tb = 2131958176;
    public static int tc = 2131959203;
    public static int td = 2131962020;
    public static int u = 2131953285;
    public static int u0 = 2131956123;
    public static int u1 = 2131956242;
    public static int u2 = 2131956368;
    public static int u3 = 2131956535;
    public static int u4 = 2131956658;
    public static int u5 = 2131956788;
    public static int u6 = 2131956961;
    public static int u7 = 2131957069;
    public static int u8 = 2131957134;
    public static int u9 = 2131957206;
    public static int ua = 2131957277;
    public static int ub = 2131958188;
    public static int uc = 2131959207;
    /**
     * ud, at 2131962368, is 348 above td, at 2131962020. That is the largest step in the
     * d-suffixed run, after which vd, wd and xd differ by one each.
     */
    public static int ud = 2131962368;
    public static int v = 2131953474;
    public static int v0 = 2131956124;
    public static int v1 = 2131956244;
    public static int v2 = 2131956371;
    public static int v3 = 2131956536;
    public static int v4 = 2131956663;
    public static int v5 = 2131956790;
    public static int v6 = 2131956962;
    public static int v7 = 2131957070;
    public static int v8 = 2131957135;
    public static int v9 = 2131957207;
    public static int va = 2131957281;
    public static int vb = 2131958189;
    public static int vc = 2131959243;
    public static int vd = 2131962408;
    public static int w = 2131953580;
    public static int w0 = 2131956125;
    public static int w1 = 2131956245;
    public static int w2 = 2131956373;
    public static int w3 = 2131956537;
    public static int w4 = 2131956664;
    public static int w5 = 2131956791;
    public static int w6 = 2131956963;
    public static int w7 = 2131957071;
    public static int w8 = 2131957136;
    public static int w9 = 2131957208;
    public static int wa = 2131957283;
    public static int wb = 2131958190;
    /**
     * wc, at 2131959425, is 182 above vc, at 2131959243, and xc and yc follow about a hundred
     * apart. This is part of why the c band is the widest.
     */
    public static int wc = 2131959425;
    public static int wd = 2131962409;
    public static int x = 2131953592;
    public static int x0 = 2131956126;
    public static int x1 = 2131956247;
    public static int x2 = 2131956384;
    public static int x3 = 2131956538;
    public static int x4 = 2131956666;
    public static int x5 = 2131956793;
    public static int x6 = 2131956964;
    public static int x7 = 2131957072;
    public static int x8 = 2131957137;
    public static int x9 = 2131957209;
    public static int xa = 2131957285;
    public static int xb = 2131958191;
    public static int xc = 2131959535;
    public static int xd = 2131962410;
    public static int y = 2131953684;
    public static int y0 = 2131956129;
    public static int y1 = 2131956248;
    public static int y2 = 2131956420;
    public static int y3 = 2131956539;
    public static int y4 = 2131956667;
    public static int y5 = 2131956794;
    public static int y6 = 2131956965;
    public static int y7 = 2131957073;
    public static int y8 = 2131957138;
    public static int y9 = 2131957210;
    public static int ya = 2131957286;
    public static int yb = 2131958207;
    public static int yc = 2131959641;
    public static int yd = 2131962490;
    /**
     * z, at 2131953758, is 74 above y. The bare lowercase letters span 2128, from a to z, before
     * the bare uppercase run starts at A.
     */
    public static int z = 2131953758;
    public static int z0 = 2131956131;
    public static int z1 = 2131956249;
    public static int z2 = 2131956422;
    public static int z3 = 2131956540;
    public static int z4 = 2131956675;
    public static int z5 = 2131956795;
    public static int z6 = 2131956966;
    public static int z7 = 2131957074;
    public static int z8 = 2131957139;
    public static int z9 = 2131957211;
    public static int za = 2131957288;
    public static int zb = 2131958346;
    public static int zc = 2131959736;
    /**
     * zd, the final declaration, is one above yd, at 2131962490. Its value, 2131962491, is the
     * largest in the class and lies below Integer.MAX_VALUE (2147483647), so every value here is
     * positive.
     */
    public static int zd = 2131962491;
}
