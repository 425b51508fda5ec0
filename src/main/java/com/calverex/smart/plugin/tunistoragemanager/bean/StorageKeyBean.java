/*
 * The key that a mini app reads or removes.
 */
package com.calverex.smart.plugin.tunistoragemanager.bean;

public class StorageKeyBean {
    public String key;
}
