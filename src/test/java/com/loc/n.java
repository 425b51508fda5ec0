/* Test helper: the location SDK class whose static field v holds the MAC address that MacAddressResetter zeroes. */
package com.loc;

public class n {
    public static String v;
}
