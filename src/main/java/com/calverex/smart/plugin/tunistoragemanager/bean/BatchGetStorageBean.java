/*
 * The keys that a mini app reads at once.
 */
package com.calverex.smart.plugin.tunistoragemanager.bean;

import java.util.List;

public class BatchGetStorageBean {
    public List<String> keyList;
}
