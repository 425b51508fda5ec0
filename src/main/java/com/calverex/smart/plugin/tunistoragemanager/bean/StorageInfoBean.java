/*
 * A mini app's storage report: its keys, and the used and allowed size in KiB.
 */
package com.calverex.smart.plugin.tunistoragemanager.bean;

import java.util.List;

public class StorageInfoBean {
    public List<String> keys;
    public int currentSize;
    public int limitSize;
}
