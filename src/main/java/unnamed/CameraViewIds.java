/*
 * Lists integer view resource ids as public static fields. They are not final, so they are not
 * compile-time constants: they cannot serve as switch case labels, and any code can reassign them
 * at runtime. Values rise strictly from viewA to VIEW_V.
 */
package unnamed;

public final class CameraViewIds {
  public static int viewA = 2131362145;

  public static int viewB = 2131362514;

  public static int viewC = 2131362526;

  public static int viewD = 2131362528;

  public static int viewE = 2131362547;

  public static int viewF = 2131362548;

  public static int viewG = 2131363444;

  public static int viewH = 2131364118;

  public static int viewI = 2131364119;

  public static int viewJ = 2131364124;

  public static int viewK = 2131364125;

  public static int viewL = 2131364132;

  public static int viewM = 2131364189;

  public static int viewN = 2131364429;

  public static int viewO = 2131364459;

  public static int viewP = 2131364554;

  public static int viewQ = 2131364599;

  public static int viewR = 2131364844;

  public static int viewS = 2131364845;

  public static int viewT = 2131364902;

  public static int viewU = 2131364965;

  public static int viewV = 2131365233;

  public static int viewW = 2131365234;

  public static int viewX = 2131365235;

  public static int viewY = 2131365242;

  public static int viewZ = 2131365774;

  /**
   * The uppercase names carry on the same ascending sequence after viewZ.
   */
  public static int VIEW_A = 2131366309;

  public static int VIEW_B = 2131366335;

  public static int VIEW_C = 2131366734;

  public static int VIEW_D = 2131367400;

  public static int VIEW_E = 2131367401;

  public static int VIEW_F = 2131367402;

  public static int VIEW_G = 2131367404;

  public static int VIEW_H = 2131367407;

  public static int VIEW_I = 2131367635;

  public static int VIEW_J = 2131367638;

  public static int VIEW_K = 2131367794;

  public static int VIEW_L = 2131367795;

  /**
   * Holds the same value as SdCardViewIds.viewH, so both fields name one view id.
   */
  public static int VIEW_M = 2131367890;

  public static int VIEW_N = 2131368057;

  public static int VIEW_O = 2131368058;

  public static int VIEW_P = 2131368415;

  public static int VIEW_Q = 2131368575;

  public static int VIEW_R = 2131368603;

  public static int VIEW_S = 2131368604;

  public static int VIEW_T = 2131368608;

  public static int VIEW_U = 2131368610;

  public static int VIEW_V = 2131368617;

}
