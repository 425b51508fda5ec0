/*
 * The key-value pairs that a mini app stores at once.
 */
package com.calverex.smart.plugin.tunistoragemanager.bean;

import java.util.List;

public class BatchSetStorageBean {
    public List<StorageDataBean> kvList;
}
