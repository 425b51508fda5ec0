/*
 * One key and the string value that a mini app stores under it.
 */
package com.calverex.smart.plugin.tunistoragemanager.bean;

public class StorageDataBean {
    public String key;
    public String data;
}
