/*
 * The value read for one key (null when the key holds none).
 */
package com.calverex.smart.plugin.tunistoragemanager.bean;

public class StorageCallback {
    public String data;
}
