/*
 * Holds a set of resource identifier values as public static int fields that any code can read.
 * Because none is final, any code can also reassign them at runtime. The values rise strictly in
 * declaration order.
 */
package unnamed;

public final class ResourceIds10 {
  /**
   * Each slot field keeps the value it is initialised with unless some caller assigns a new one;
   * nothing in this class changes them.
   */
  public static int idSlot1 = 2131362022;
  public static int idSlot2 = 2131362118;
  public static int idSlot3 = 2131362190;
  public static int idSlot4 = 2131362583;
  public static int idSlot5 = 2131362585;
  public static int idSlot6 = 2131362588;
  public static int idSlot7 = 2131362590;
  public static int idSlot8 = 2131362596;
  public static int idSlot9 = 2131362850;
  public static int idSlot10 = 2131363200;
  public static int idSlot11 = 2131363621;
  public static int idSlot12 = 2131363627;
  public static int idSlot13 = 2131364094;
  public static int idSlot14 = 2131364262;
  public static int idSlot15 = 2131364580;
  public static int idSlot16 = 2131365349;
  public static int idSlot17 = 2131365351;
  public static int idSlot18 = 2131365447;
  public static int idSlot19 = 2131365448;
  public static int idSlot20 = 2131365449;
  public static int idSlot21 = 2131365969;
  public static int idSlot22 = 2131365978;
  public static int idSlot23 = 2131366000;
  public static int idSlot24 = 2131366003;
  public static int idSlot25 = 2131366007;
  public static int idSlot26 = 2131366706;
  /**
   * The extra fields continue the same ascending run, and idExtra1 is exactly one above idSlot26.
   */
  public static int idExtra1 = 2131366707;
  public static int idExtra2 = 2131367059;
  public static int idExtra3 = 2131367065;
  public static int idExtra4 = 2131367707;
  public static int idExtra5 = 2131367869;
  public static int idExtra6 = 2131367890;
  public static int idExtra7 = 2131367968;
  public static int idExtra8 = 2131368335;
}
