/*
 * Holds integer view resource ids as public static, non-final fields, in ascending order from
 * viewA to viewJ, and the views of a service row by name.
 */
package unnamed;

public final class SdCardViewIds {
  public static int viewA = 2131364262;

  public static int viewB = 2131365613;

  public static int viewC = 2131365794;

  public static int viewD = 2131365989;

  public static int viewE = 2131367077;

  public static int viewF = 2131367581;

  public static int viewG = 2131367843;

  public static int viewH = 2131367890;

  public static int viewI = 2131367924;

  public static int viewJ = 2131367925;

  /** The title, icon and discount tag of a service row (MoreServiceAdapter). */
  public static int titleTextId = R.id.more_service_title;

  public static int iconImageId = R.id.more_service_icon;

  public static int discountTagId = R.id.more_service_discount;
}
