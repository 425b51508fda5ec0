/*
 * Holds two drawable resource IDs in static fields that other code reads at runtime.
 */
package com.calverex.smart.biometric.finger;

public final class R$drawable {
  public static int biometric_finger_default_icon = 0x7f0801e1;

  public static int drawable_biometric_finger_dialog_bg = 0x7f08059b;

  private R$drawable() {}
}
