/*
 * Holds a single drawable resource ID, ic_launcher, in a class that cannot be instantiated.
 */
package com.calverex.smart.desktop.adorn;

public final class R$drawable {
  public static int ic_launcher = 2131232855;

  private R$drawable() {
  };
}
